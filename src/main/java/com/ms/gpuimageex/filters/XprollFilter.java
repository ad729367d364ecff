/*
 * Gives a fixed cross-processed colour grade plus a vignette on the GPU through one fragment
 * shader.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The X-Pro II look: cross-processed, with yellow highlights, blue-green shadows, strong contrast and dark corners.
 */
public class XprollFilter extends GPUImageFilter {

    /**
     * Luma is taken before the 1.35 contrast stretch, so the added tint follows the original
     * brightness: from (-0.02, 0.04, 0.1) in black to (0.08, 0.06, -0.1) in white, and (0.03,
     * 0.05, 0.0) at luma 0.5. Corners keep about 0.63.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    color = (color - 0.5) * 1.35 + 0.5;\n"
            + "    color += mix(vec3(-0.02, 0.04, 0.1), vec3(0.08, 0.06, -0.1), luma);\n"
            + "    float dist = distance(textureCoordinate, vec2(0.5));\n"
            + "    color *= (1.0 - smoothstep(0.3, 0.85, dist)) * 0.45 + 0.55;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public XprollFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
