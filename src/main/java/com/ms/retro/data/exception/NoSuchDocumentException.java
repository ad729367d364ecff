/*
 * Checked exception with the fixed message "No such document."
 */
package com.ms.retro.data.exception;

/**
 * 无相应文档异常
 */

public class NoSuchDocumentException extends Exception {

    public NoSuchDocumentException() {
        super("No such document.");
    }
}
