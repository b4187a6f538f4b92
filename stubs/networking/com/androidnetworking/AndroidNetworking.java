/*
 * Replacement for Fast Android Networking, written for this project: only the members the app
 * calls. Requests are handed on to okhttp3 and replies mapped with Gson (see ANRequest).
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

/**
 * Entry point: starts GET and POST request builders.
 */
public class AndroidNetworking {

    /**
     * Nothing to set up: the requests share one default OkHttpClient.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }
}
