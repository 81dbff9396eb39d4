package com.pelnefen.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;

/**
 * Wraps a JSON string as the body of a request.
 */
public class HttpParamsBuild {
    private final HttpParams httpParams = new HttpParams();

    public HttpParamsBuild(String json) {
        httpParams.putJsonParams(json);
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }
}
