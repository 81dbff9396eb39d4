// Stand-in for the GDT ad SDK's banner view: shows a plain placeholder; no ad service.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends TextView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** The placeholder never rotates, so the interval is not used. */
    public void setRefresh(int seconds) {
    }

    /** Empty ids give onNoAD; otherwise the placeholder is shown and onADReceive follows. */
    public void loadAD() {
        MAIN.post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for appId '" + appId + "', posId '" + posId + "'"));
                return;
            }
            setText("广告");
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.LTGRAY);
            setOnClickListener(v -> listener.onADClicked());
            listener.onADReceive();
        });
    }

    public void destroy() {
        destroyed = true;
        setText(null);
        setBackground(null);
        setOnClickListener(null);
    }
}
