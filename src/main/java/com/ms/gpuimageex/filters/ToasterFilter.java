/*
 * Gives a fixed warm colour grade with a coloured vignette on the GPU through one fragment shader.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Toaster look: a burnt orange centre glow fading into dark red-brown corners.
 */
public class ToasterFilter extends GPUImageFilter {

    /**
     * The warm offset is scaled by 1 - 1.5 * dist, so it is full at the centre, zero at distance
     * 0.667 and slightly negative at corners. The last step multiplies by a colour that fades from
     * 1.0 at the centre to about (0.59, 0.41, 0.36) at a corner.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    float dist = distance(textureCoordinate, vec2(0.5));\n"
            + "    color = color * vec3(1.12, 0.95, 0.8) + vec3(0.1, 0.04, 0.0) * (1.0 - dist * 1.5);\n"
            + "    color = (color - 0.5) * 1.15 + 0.5;\n"
            + "    color *= mix(vec3(0.55, 0.35, 0.3), vec3(1.0), (1.0 - smoothstep(0.3, 0.8, dist)));\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public ToasterFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
