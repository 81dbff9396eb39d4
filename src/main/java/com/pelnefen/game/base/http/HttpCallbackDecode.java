/*
 * Base for RxVolley callbacks that decode the JSON answer into T with Gson. onPreStart may open a
 * progress dialog, and onSuccess decodes the answer and passes T to onDataSuccess. A parse error
 * or a transport failure reaches the String form of onFailure, which closes the dialog and may
 * show a toast. The setters must be called before the request starts, because onPreStart reads the
 * loading flags.
 */
package com.pelnefen.game.base.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.kymjs.rxvolley.client.HttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Shows a loading dialog while the request runs and decodes the answer into T, the type argument
 * of the anonymous subclass. The answer is decoded whole; key is not used by this decoder.
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    /** errorNo given when the answer cannot be decoded. */
    public static final String DECODE_ERROR = "-2";
    private final Context context;
    private ProgressDialog dialog;
    private boolean showTs;
    private boolean showLoading;
    private boolean loadingCancel;
    private String loadMsg;

    public HttpCallbackDecode(Context context, String key) {
        this.context = context;
    }

    public abstract void onDataSuccess(T t);

    @Override
    public void onPreStart() {
        if (showLoading) {
            dialog = ProgressDialog.show(context, null, loadMsg, true, loadingCancel);
        }
    }

    @Override
    public void onSuccess(String t) {
        T data;
        try {
            // T is read from the generic superclass, so this works only in a subclass that fixes
            // T, e.g. new HttpCallbackDecode<LoginResultBean>(...) {}.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            data = new Gson().fromJson(t, type);
        } catch (JsonParseException e) {
            onFailure(DECODE_ERROR, "decode error: " + e.getMessage());
            return;
        }
        // The dialog is closed here only after decoding succeeds; on a decode error, onFailure
        // closes it.
        closeDialog();
        onDataSuccess(data);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Converts the library's int code to a string so both failure paths end in one method.
        onFailure(String.valueOf(errorNo), strMsg);
    }

    public void onFailure(String errorNo, String strMsg) {
        closeDialog();
        if (showTs) {
            Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
    }
}
