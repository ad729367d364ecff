/*
 * Gives a fixed colour grade on the GPU through one fragment shader with no position-dependent
 * step.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The 1977 look: a pink cast, lifted blacks and a brighter, slightly faded picture.
 */
public class Filter1977 extends GPUImageFilter {

    /**
     * It tints with a pink gain and offset, keeps 80% of that tint, then scales by 0.9 and adds
     * 0.08 before clamping. Black rises to about (0.15, 0.11, 0.12), and white ends near (1.0,
     * 0.92, 0.97) once the clamp cuts red.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    vec3 tinted = color * vec3(1.05, 0.88, 0.92) + vec3(0.10, 0.04, 0.06);\n"
            + "    color = mix(color, tinted, 0.8);\n"
            + "    color = color * 0.9 + 0.08;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public Filter1977(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
