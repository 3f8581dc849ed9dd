/*
 * Stand-in for OkGo (com.lzy.net:okgo), which no registry serves: only the members this app calls.
 * The call runs on OkHttp off the main thread; the callback runs on the main thread.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> Request<T> get(String url) {
        return new Request<>(url, "GET");
    }

    public static <T> Request<T> post(String url) {
        return new Request<>(url, "POST");
    }

    public static class Request<T> {
        private final String url;
        private final String method;

        Request(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public void execute(final StringCallback callback) {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            if ("POST".equals(method)) {
                // A POST carries an empty body with no content type, and nothing beyond the URL
                // and method reaches the request, whereas OkGo requests also take parameters and
                // headers.
                builder.post(RequestBody.create(null, new byte[0]));
            }
            CLIENT.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, false, new Response<String>(null, e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    String body = response.body() == null ? null : response.body().string();
                    deliver(callback, response.isSuccessful(), new Response<String>(body, null));
                }
            });
        }

        private static void deliver(final StringCallback callback, final boolean success,
                                    final Response<String> response) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                }
            });
        }
    }
}
