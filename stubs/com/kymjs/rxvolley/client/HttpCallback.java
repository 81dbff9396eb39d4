// Stand-in for the RxVolley client's callback: the steps of one request, all but onPreStart on the main thread.
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {
    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    /** errorNo is the HTTP status, or -1 when no answer came. */
    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
