/*
 * Gives a fixed colour grade plus a vignette on the GPU through one fragment shader; the vignette
 * is measured on texture coordinates from 0 to 1.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Earlybird look: a warm sepia-like fade with soft contrast and dark corners.
 */
public class EarlybirdFilter extends GPUImageFilter {

    /**
     * It blends 60% toward a luma-based sepia, scales by 0.85 and adds a warm offset, then darkens
     * by distance from the centre. The vignette factor is 1.0 within 0.35 of the centre, about
     * 0.72 at a corner (distance 0.707), and never below 0.65.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 sepia = vec3(luma) * vec3(1.12, 0.96, 0.74);\n"
            + "    color = mix(color, sepia, 0.6);\n"
            + "    color = color * 0.85 + vec3(0.10, 0.06, 0.02);\n"
            + "    float dist = distance(textureCoordinate, vec2(0.5));\n"
            + "    color *= (1.0 - smoothstep(0.35, 0.85, dist)) * 0.35 + 0.65;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public EarlybirdFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
