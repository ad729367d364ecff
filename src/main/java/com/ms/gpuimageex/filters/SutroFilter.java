/*
 * Gives a fixed muted colour grade plus a strong vignette on the GPU through one fragment shader.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Sutro look: muted purple-brown tones, deep shadows and heavily burnt corners.
 */
public class SutroFilter extends GPUImageFilter {

    /**
     * It keeps 55% saturation, cuts green and blue, then stretches contrast by 1.2 around a centre
     * of 0.45, which also darkens. Mid-grey 0.5 becomes about (0.45, 0.38, 0.42). The vignette
     * drops a corner to about 0.49.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    color = mix(vec3(luma), color, 0.55);\n"
            + "    color *= vec3(1.0, 0.88, 0.95);\n"
            + "    color = (color - 0.5) * 1.2 + 0.45;\n"
            + "    float dist = distance(textureCoordinate, vec2(0.5));\n"
            + "    color *= (1.0 - smoothstep(0.25, 0.8, dist)) * 0.55 + 0.45;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public SutroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
