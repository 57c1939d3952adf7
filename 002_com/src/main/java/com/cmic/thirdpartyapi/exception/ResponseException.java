/*
 * Unchecked error carrying an integer code and a message, built from a local code or from a failed
 * BaseResponse. Its type stays null until ExceptionHandler sets it.
 */
package com.cmic.thirdpartyapi.exception;

import com.cmic.thirdpartyapi.common.BaseResponse;

public class ResponseException extends RuntimeException {

    private final int code;
    private final String message;
    /**
     * transient, so the reply is dropped if the exception is serialized; it is null for the
     * code-and-message constructor.
     */
    private final transient BaseResponse<?> response;

    public Type type;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
        this.response = null;
    }

    public ResponseException(BaseResponse<?> response) {
        super(getMessage(response));
        // The header code must be a decimal integer: "8402" becomes 8402, while a non-numeric or
        // null code throws NumberFormatException.
        this.code = Integer.valueOf(response.header.resultCode);
        this.message = response.header.description;
        this.response = response;
    }

    /**
     * Static so the null check can run inside the super(...) argument, before any field is
     * assigned.
     */
    private static String getMessage(BaseResponse<?> response) {
        if (response == null) {
            throw new NullPointerException("response == null");
        }

        return response.header.description;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public BaseResponse<?> response() {
        return response;
    }

    public enum Type {
        /**
         * 警告
         */
        WARRING,
        /**
         * 错误
         */
        ERROR,
    }
}
