/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: a small working
 * replacement written from WebviewDownload's call, OkHttpUtils.get().url(u).build().execute(cb).
 * It really downloads the URL through OkHttp and hands the callbacks to the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
            return new RequestCall(new Request.Builder().get().url(url).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Runs the request asynchronously; the callback's methods run on the main thread. */
        public void execute(final FileCallBack callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        File file = callback.saveFile(response, main);
                        main.post(() -> callback.onResponse(file, 0));
                    } catch (Exception e) {
                        main.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
