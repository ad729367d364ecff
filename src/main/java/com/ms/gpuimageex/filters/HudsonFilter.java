/*
 * Gives a fixed cool colour grade plus a vignette on the GPU through one fragment shader.
 */
package com.ms.gpuimageex.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The Hudson look: a bright, cool blue picture with cold shadows and dark corners.
 */
public class HudsonFilter extends GPUImageFilter {

    /**
     * After a blue gain and offset, contrast is stretched by 1.1 around 0.5 while 0.55 is added,
     * which also brightens by 0.05. Mid-grey 0.5 becomes about (0.51, 0.57, 0.70). The vignette
     * leaves corners at about 0.87 and the centre at 1.0.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    color = color * vec3(0.92, 1.0, 1.15) + vec3(0.0, 0.02, 0.06);\n"
            + "    color = (color - 0.5) * 1.1 + 0.55;\n"
            + "    float dist = distance(textureCoordinate, vec2(0.5));\n"
            + "    color *= (1.0 - smoothstep(0.45, 0.95, dist)) * 0.25 + 0.75;\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    public HudsonFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
