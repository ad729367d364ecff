/*
 * Gives a fixed colour grade plus a vignette on the GPU through one fragment shader.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Hefe look: strong contrast and saturation, warm tones and dark corners.
 */
public class HefeFilter extends GPUImageFilter {

    /**
     * A mix weight of 1.3, above 1, pushes each channel away from luma, which boosts saturation: a
     * channel 0.1 above luma ends 0.13 above. That comes after a 1.3 contrast stretch and before a
     * warm tint. The corner factor is about 0.80, against 1.0 within 0.4 of the centre.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    color = (color - 0.5) * 1.3 + 0.5;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    color = mix(vec3(luma), color, 1.3);\n"
            + "    color *= vec3(1.08, 1.0, 0.86);\n"
            + "    float dist = distance(textureCoordinate, vec2(0.5));\n"
            + "    color *= (1.0 - smoothstep(0.4, 0.9, dist)) * 0.3 + 0.7;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public HefeFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
