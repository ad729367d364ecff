/*
 * Gives a fixed faded colour grade plus a vignette on the GPU through one fragment shader.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Sierra look: faded, soft and slightly warm with darkened corners.
 */
public class SierraFilter extends GPUImageFilter {

    /**
     * Scaling by 0.8 with a warm offset maps black to (0.14, 0.11, 0.08) and white to (0.94, 0.91,
     * 0.88) before 85% saturation. The vignette leaves corners at about 0.83 and anything within
     * 0.4 of the centre at 1.0.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    color = color * 0.8 + vec3(0.14, 0.11, 0.08);\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    color = mix(vec3(luma), color, 0.85);\n"
            + "    float dist = distance(textureCoordinate, vec2(0.5));\n"
            + "    color *= (1.0 - smoothstep(0.4, 0.9, dist)) * 0.25 + 0.75;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public SierraFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
