// Stand-in for the OkGo HTTP client: real requests through OkHttp, answers on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final List<Call> calls = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Cancels every running call made with this tag; a cancelled call reports nothing. */
    public synchronized void cancelTag(Object tag) {
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public synchronized void add(Call call) {
        calls.add(call);
    }

    public synchronized void remove(Call call) {
        calls.remove(call);
    }
}
