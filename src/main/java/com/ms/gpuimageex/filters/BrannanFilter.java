/*
 * Gives a fixed colour grade on the GPU: GPUImage draws each pixel through the fragment shader
 * below, over the library's pass-through vertex shader.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Brannan look: high contrast, less colour and a cool metallic yellow-green cast.
 */
public class BrannanFilter extends GPUImageFilter {

    /**
     * Per pixel it stretches contrast by 1.35 around mid-grey, keeps 60% of the colour against its
     * luma, tints by (1.05, 1.03, 0.88) and clamps, and alpha passes through. A grey of 0.8
     * becomes 0.905, then about (0.95, 0.93, 0.80).
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    color = (color - 0.5) * 1.35 + 0.5;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    color = mix(vec3(luma), color, 0.6);\n"
            + "    color *= vec3(1.05, 1.03, 0.88);\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public BrannanFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
