// Stand-in for Adjust's LogLevel (com.adjust.sdk), not the real library.
package com.adjust.sdk;

public enum LogLevel {
    SUPRESS
}
