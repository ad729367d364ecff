/*
 * Wraps Android debug and error logging, applying String.format only when arguments are passed.
 */
package com.ms.basepack.check;

import android.util.Log;

public final class Logger {

    public static void logDebug(String key, String msg, Object... args) {
        Log.d(key, format(msg, args));
    }

    public static void logError(String key, String msg, Object... args) {
        Log.e(key, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // With no arguments, a message containing a literal % is logged as-is rather than being
        // parsed as a format.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

}
