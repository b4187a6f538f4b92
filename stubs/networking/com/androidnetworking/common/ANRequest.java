/*
 * Replacement for Fast Android Networking's ANRequest and its builders, written for this project.
 * It hands the request on to okhttp3 (asynchronously), maps the reply body with Gson (JSON keys =
 * field names) and calls the listener on the main thread. No caching, cancelling or progress.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A built request, sent by getAsObject.
 */
public class ANRequest {

    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final OkHttpClient client;
    private final Request request;

    private ANRequest(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Sends the request; the reply body is mapped onto objectClass. A failed connection, an HTTP
     * status of 400 or more, or a body that does not parse reaches onError with the body kept.
     */
    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(e.toString(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    body = response.body().string();
                    if (response.code() >= 400) {
                        // The status code is kept only in the message text; the library's ANError
                        // also returns it from getErrorCode, which this ANError lacks.
                        deliverError(listener, new ANError("HTTP " + response.code(), body));
                        return;
                    }
                    final T result = GSON.fromJson(body, objectClass);
                    if (result == null) {
                        deliverError(listener, new ANError("empty reply", body));
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(result);
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    deliverError(listener, new ANError(e.toString(), body));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final ParsedRequestListener<?> listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /**
     * Builder for GET and POST requests.
     */
    public static class Builder {

        private final String method;
        private final HttpUrl.Builder url;
        private final Request.Builder request = new Request.Builder();
        private RequestBody body;
        private OkHttpClient client = DEFAULT_CLIENT;

        public Builder(String method, String url) {
            this.method = method;
            this.url = HttpUrl.get(url).newBuilder();
        }

        /**
         * Sends the object as the body, typed application/json; charset=utf-8.
         */
        public Builder addJSONObjectBody(JSONObject jsonObject) {
            body = RequestBody.create(JSON, jsonObject.toString());
            return this;
        }

        public Builder addQueryParameter(String key, String value) {
            url.addQueryParameter(key, value);
            return this;
        }

        public Builder setTag(Object tag) {
            request.tag(tag);
            return this;
        }

        /**
         * Accepted and ignored.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return this;
        }

        public ANRequest build() {
            // A POST built without addJSONObjectBody has a null body, which okhttp3 rejects here
            // with IllegalArgumentException; Fast Android Networking would send an empty form body
            // instead.
            return new ANRequest(client, request.url(url.build()).method(method, body).build());
        }
    }
}
