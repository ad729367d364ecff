/*
 * Gives a fixed warm colour grade on the GPU through one fragment shader with no
 * position-dependent step.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Rise look: a soft, warm glow with lifted shadows and gentle contrast.
 */
public class RiseFilter extends GPUImageFilter {

    /**
     * It scales by 0.9 with a warm offset, flattens contrast by 0.92 around a centre of 0.52, then
     * warms with (1.04, 1.0, 0.92). Black lifts to about (0.18, 0.14, 0.10).
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    color = color * 0.9 + vec3(0.12, 0.09, 0.05);\n"
            + "    color = (color - 0.5) * 0.92 + 0.52;\n"
            + "    color *= vec3(1.04, 1.0, 0.92);\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public RiseFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
