/*
 * Converts a size in dp to whole pixels by scaling with the current display density and rounding,
 * e.g. 10 dp at density 1.5 gives 15.
 */
package com.ms.basepack.ui.util;

import com.ms.basepack.AppContext;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * AppContext.getResources().getDisplayMetrics().density);
    }
}
