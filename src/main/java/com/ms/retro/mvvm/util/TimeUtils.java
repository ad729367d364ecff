package com.ms.retro.mvvm.util;

public class TimeUtils {

    public static long remainingMillis(long pageDisplayMillis, long pageStartMillis) {
        // Example: a display time of 3000 ms with a start 1000 ms ago leaves 2000. A start 5000 ms
        // ago gives minus 2000, which is clamped to 0.
        long remaining = pageDisplayMillis - (System.currentTimeMillis() - pageStartMillis);
        if (remaining < 0) {
            remaining = 0;
        }

        return remaining;
    }

    public static float computeProgress(long durationMillis, long elapsedMillis,
                                        float maxProgress) {
        // The division is done in float, so 500 of 1000 ms with a maximum of 100 gives 50. A zero
        // duration yields infinity or NaN instead of throwing.
        return maxProgress * elapsedMillis / durationMillis;
    }
}
