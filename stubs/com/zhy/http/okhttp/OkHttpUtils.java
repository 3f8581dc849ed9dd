/*
 * Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: only the download this
 * app makes, OkHttpUtils.get().url(url).build().execute(fileCallBack), on OkHttp.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.FileCallBack;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(FileCallBack callback) {
            // The callback's id is always 0 here, while okhttputils passes the id set on the
            // builder.
            callback.start(CLIENT, request, 0);
        }
    }
}
