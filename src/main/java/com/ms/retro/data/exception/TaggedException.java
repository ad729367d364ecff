/*
 * Checked exception that wraps a cause together with an arbitrary extra tag object.
 */
package com.ms.retro.data.exception;

/**
 *
 * 携带额外异常信息Tag的异常类
 */
public class TaggedException extends Exception {
    private Object tag;

    public TaggedException(Throwable e,Object tag) {
        super(e);
        this.tag = tag;
    }
}
