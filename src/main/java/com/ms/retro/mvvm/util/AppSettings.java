/*
 * Persists three app preferences: whether the rating prompt was shown, a launch counter, and the
 * chosen fixed-lens filter name. It does this through static accessors over the PrefsStore
 * singleton. Each call fetches the store again, so AppContext must hold a context before any
 * accessor is used.
 */
package com.ms.retro.mvvm.util;

import com.ms.basepack.AppContext;

public class AppSettings {
    /**
     * Throws NullPointerException instead of returning when AppContext has no context yet.
     */
    private static PrefsStore getSettings() {
        if (AppContext.getAppContext() == null) {
            throw new NullPointerException("\nYou should init ContextManager first\n");
        }
        return PrefsStore.getInstance(AppContext.getAppContext());
    }

    public static boolean isRatingShown() {
        return getSettings().getBoolean("rating_showed", false);
    }

    public static void setRatingShown(boolean isShown) {
        getSettings().putBoolean("rating_showed", isShown);
    }

    public static int getLaunchTime() {
        return getSettings().getInt("launch_time", 0);
    }

    public static void incrementLaunchTime() {
        // Reads and writes through two separate store calls. A stored 3 becomes 4, and a missing
        // key counts as 0, so it becomes 1.
        getSettings().putInt("launch_time", getSettings().getInt("launch_time", 0) + 1);
    }

    public static String getFixedLenFilter() {
        // Returns filter_Earlybird until a filter has been saved.
        return getSettings().getString("fixed_len_filter", "filter_Earlybird");
    }

    public static void setFixedLenFilter(String filter) {
        getSettings().putString("fixed_len_filter", filter);
    }
}
