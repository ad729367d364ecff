/*
 * Carries an outcome code and message for posting on EventBus. Code 0 means success, as success()
 * builds it and isSuccess checks it. failure accepts any code, and PostWriter passes -1.
 */
package com.ms.retro.data.remote.model;

public class Result<T> {

    private final int code;
    private final String message;

    private Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Result success() {
        return new Result(0, "success");
    }

    public static Result failure(int code, String msg) {
        return new Result(code, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return getCode() == 0;
    }
}
