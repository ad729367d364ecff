package com.ms.basepack.check;

/**
 * Static entry points taking a tag key, a message and format arguments.
 */
public final class Logger {

    public static void logDebug(String key, String msg, Object... args) { }

    public static void logError(String key, String msg, Object... args) { }

}
