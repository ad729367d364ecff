/*
 * Gives a fixed colour grade plus a heavy vignette on the GPU through one fragment shader.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Lomo look: saturated, contrasty colours in a strong dark vignette.
 */
public class LomoFilter extends GPUImageFilter {

    /**
     * It stretches contrast by 1.4, then a mix weight of 1.5 pushes colours 50% further from their
     * luma. The vignette begins at distance 0.2 and reaches 0.4 by 0.75, so a corner (distance
     * 0.707) keeps only about 0.41 of its value.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    color = (color - 0.5) * 1.4 + 0.5;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    color = mix(vec3(luma), color, 1.5);\n"
            + "    float dist = distance(textureCoordinate, vec2(0.5));\n"
            + "    color *= (1.0 - smoothstep(0.2, 0.75, dist)) * 0.6 + 0.4;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public LomoFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
