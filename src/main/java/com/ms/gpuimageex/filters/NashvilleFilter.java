/*
 * Gives a fixed colour grade on the GPU through one fragment shader with no position-dependent
 * step.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Nashville look: a peach-pink wash with faded blacks and a hint of blue in the shadows.
 */
public class NashvilleFilter extends GPUImageFilter {

    /**
     * A gain and offset tint, then 0.9 contrast flattening, then blue is raised more in dark
     * pixels by (1 - luma) * 0.08. Black ends near (0.16, 0.10, 0.19), while white gets almost no
     * blue lift.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    color = color * vec3(1.05, 0.92, 0.85) + vec3(0.12, 0.06, 0.08);\n"
            + "    color = (color - 0.5) * 0.9 + 0.5;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    color.b += (1.0 - luma) * 0.08;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public NashvilleFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
