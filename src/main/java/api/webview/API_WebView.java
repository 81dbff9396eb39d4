package api.webview;

import android.content.Context;

/** The app's web-view module. */
public abstract class API_WebView {

    /** This build holds no web-view module, so there is no implementation. */
    public static API_WebView getInstance() {
        return null;
    }

    public abstract void startWebViewActivity(Context context, String url);
}
