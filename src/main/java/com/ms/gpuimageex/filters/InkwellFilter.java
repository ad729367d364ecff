/*
 * Turns the picture to greyscale on the GPU through one fragment shader, keeping alpha.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Inkwell look: black and white with a little extra contrast.
 */
public class InkwellFilter extends GPUImageFilter {

    /**
     * Luma uses 0.299/0.587/0.114 weights, then contrast is stretched by 1.2 around 0.5 and
     * clamped. Pure red (1, 0, 0) has luma 0.299 and ends as a grey of about 0.26.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    luma = clamp((luma - 0.5) * 1.2 + 0.5, 0.0, 1.0);\n"
            + "    color = vec3(luma);\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public InkwellFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
