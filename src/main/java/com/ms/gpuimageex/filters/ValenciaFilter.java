/*
 * Gives a fixed warm, faded colour grade on the GPU through one fragment shader with no
 * position-dependent step.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Valencia look: a faded, warm yellow tint with gently lowered saturation.
 */
public class ValenciaFilter extends GPUImageFilter {

    /**
     * It keeps 80% saturation, adds a warm gain and offset, then flattens contrast by 0.95.
     * Mid-grey 0.5 becomes about (0.59, 0.54, 0.45).
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    color = mix(vec3(luma), color, 0.8);\n"
            + "    color = color * vec3(1.06, 1.0, 0.86) + vec3(0.06, 0.04, 0.02);\n"
            + "    color = (color - 0.5) * 0.95 + 0.5;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public ValenciaFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
