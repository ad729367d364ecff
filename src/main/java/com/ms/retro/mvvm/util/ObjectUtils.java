/*
 * Compares two references null-safely; a null left side equals only null.
 */
package com.ms.retro.mvvm.util;

public final class ObjectUtils {
    public static boolean isEqual(Object lh, Object rh) {
        return lh == rh || (lh != null && lh.equals(rh));
    }
}
