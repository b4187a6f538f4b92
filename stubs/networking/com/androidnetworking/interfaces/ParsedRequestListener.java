/*
 * Replacement for Fast Android Networking's ParsedRequestListener, written for this project.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Receives the parsed reply or the error, on the main thread.
 */
public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
