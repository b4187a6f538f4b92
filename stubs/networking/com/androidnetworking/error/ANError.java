/*
 * Replacement for Fast Android Networking's ANError, written for this project: a failed request
 * with its message and the reply body (null when no reply came).
 */
package com.androidnetworking.error;

/**
 * Error handed to ParsedRequestListener.onError.
 */
public class ANError extends Exception {

    /**
     * Lacks the library's getErrorCode and getErrorDetail.
     */
    private final String errorBody;

    public ANError(String message, String errorBody) {
        super(message);
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
