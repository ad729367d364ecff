/*
 * Assertion helpers: require throws IllegalStateException when a condition is false, and rethrow
 * wraps the innermost cause of a throwable in a RuntimeException.
 */
package com.ms.basepack.check;

public final class Preconditions {

    public static void require(boolean expected) {
        require(expected, "");
    }

    public static void require(boolean expected, String errorMessage) {
        if (!expected) {
            throw new IllegalStateException(errorMessage);
        }
    }


    public static void rethrow(Throwable throwable) {
        // For example, a RuntimeException caused by an IOException is rethrown as a new
        // RuntimeException that wraps the IOException.
        throwable = rootCause(throwable);
        throw new RuntimeException(throwable);
    }

    private static Throwable rootCause(Throwable throwable) {
        // Throwable.getCause() can return itself
        while ((throwable.getCause() != null) && (throwable != throwable.getCause())) {
            throwable = throwable.getCause();
        }
        return throwable;
    }
}
