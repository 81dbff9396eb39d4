// Stand-in for OkGo's POST request: a form or multipart POST through OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final List<String[]> params = new ArrayList<>();
    private Object tag;
    private int retryCount;
    private boolean multipart;
    private OkHttpClient client;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** NO_CACHE, the only mode, is what every request does. */
    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        // The argument is ignored here, whereas OkGo reads or writes its cache according to the
        // mode it is given.
        return this;
    }

    public PostRequest<T> retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.add(new String[]{key, value});
        return this;
    }

    public PostRequest<T> client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /** Sends the request; a 2xx answer goes to onSuccess, anything else to onError. */
    public void execute(Callback<T> callback) {
        Request request = new Request.Builder().url(url).tag(tag).post(body()).build();
        OkHttpClient http = client != null ? client : OkGo.getInstance().getOkHttpClient();
        enqueue(http.newCall(request), retryCount, callback);
    }

    private RequestBody body() {
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) builder.addFormDataPart(p[0], p[1]);
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] p : params) builder.add(p[0], p[1]);
        return builder.build();
    }

    private void enqueue(Call call, int retries, Callback<T> callback) {
        OkGo.getInstance().add(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                OkGo.getInstance().remove(c);
                if (retries > 0 && !c.isCanceled()) enqueue(c.clone(), retries - 1, callback);
                else deliver(c, null, e, callback);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                OkGo.getInstance().remove(c);
                try (response) {
                    if (response.isSuccessful()) deliver(c, callback.convertResponse(response), null, callback);
                    else deliver(c, null, new IOException("HTTP " + response.code()), callback);
                } catch (Throwable t) {
                    deliver(c, null, t, callback);
                }
            }
        });
    }

    private void deliver(Call call, T body, Throwable error, Callback<T> callback) {
        MAIN.post(() -> {
            if (call.isCanceled()) return;
            if (error == null) callback.onSuccess(new Response<>(body, null));
            else callback.onError(new Response<>(null, error));
        });
    }
}
