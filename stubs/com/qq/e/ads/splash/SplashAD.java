// Stand-in for the GDT ad SDK's splash ad: shows a plain placeholder for 5 s; no ad service.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long left = SHOW_MILLIS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                listener.onADTick(left);
                left -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                listener.onADDismissed();
            }
        }
    };

    /**
     * Empty ids give onNoAD; otherwise the placeholder fills the container, ticks each second and
     * is dismissed after 5 s or when the skip view is tapped. fetchDelay is not used.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        handler.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for appId '" + appId + "', posId '" + posId + "'"));
                return;
            }
            TextView ad = new TextView(activity);
            ad.setText("广告");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            skipView.setOnClickListener(v -> {
                handler.removeCallbacks(tick);
                listener.onADDismissed();
            });
            listener.onADPresent();
            listener.onADExposure();
            tick.run();
        });
    }
}
