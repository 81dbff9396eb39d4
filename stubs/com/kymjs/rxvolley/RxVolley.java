// Stand-in for the RxVolley HTTP client: posts a JSON body through OkHttp; results on the main thread.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RxVolley {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Every call here posts params' JSON as an application/json body, whereas the library's plain
     * post uses its default form content type unless a request is built with the JSON content
     * type.
     */
    public static void post(String url, HttpParams params, HttpCallback callback) {
        callback.onPreStart();
        RequestBody body = RequestBody.create(params.getJsonParams(), MediaType.get("application/json; charset=utf-8"));
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, -1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String text = r.body().string();
                    deliver(callback, r.code(), r.isSuccessful() ? null : r.message(), text);
                } catch (IOException e) {
                    deliver(callback, -1, String.valueOf(e.getMessage()), null);
                }
            }
        });
    }

    private static void deliver(HttpCallback callback, int code, String error, String text) {
        MAIN.post(() -> {
            if (error == null) {
                callback.onSuccess(text);
            } else {
                callback.onFailure(code, error);
            }
            callback.onFinish();
        });
    }
}
