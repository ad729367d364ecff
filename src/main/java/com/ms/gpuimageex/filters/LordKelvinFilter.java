/*
 * Gives a fixed colour grade on the GPU through one fragment shader that works on each channel
 * alone.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Lord Kelvin look: a burnt orange-yellow cast with strong reds and washed blues.
 */
public class LordKelvinFilter extends GPUImageFilter {

    /**
     * Red is raised, green nearly kept and blue squeezed before a 1.1 contrast stretch. Mid-grey
     * 0.5 becomes about (0.70, 0.56, 0.39), and blue can only land between 0.06 and 0.72.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    color.r = color.r * 1.2 + 0.08;\n"
            + "    color.g = color.g * 1.02 + 0.04;\n"
            + "    color.b = color.b * 0.6 + 0.1;\n"
            + "    color = (color - 0.5) * 1.1 + 0.5;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public LordKelvinFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
