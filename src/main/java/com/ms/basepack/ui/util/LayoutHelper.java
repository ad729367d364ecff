/*
 * Builds FrameLayout and LinearLayout parameter objects straight from pixel sizes, gravity,
 * margins and weight, so views can be placed in code without XML.
 */
package com.ms.basepack.ui.util;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Layout params built in code; sizes and margins are in pixels.
 */
public final class LayoutHelper {

    public static final int MATCH_PARENT = -1;

    private LayoutHelper() {
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity,
                                                       int left, int top, int right, int bottom) {
        // Width and height may each be MATCH_PARENT (-1) or a pixel size; the margins are applied
        // after construction, in left, top, right, bottom order.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight) {
        // A positive weight shares the leftover space of the LinearLayout among children in
        // proportion to their weights.
        return new LinearLayout.LayoutParams(width, height, weight);
    }
}
