// Stand-in for the GDT ad SDK's native template view: a plain placeholder; no ad service.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(px(adSize.getWidth()), px(adSize.getHeight())));
    }

    private int px(int dp) {
        return dp < 0 ? dp : Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Shows the placeholder, then reports onRenderSuccess and onADExposure. */
    public void render() {
        // Rendering here always succeeds and onRenderFail is never called, whereas the SDK reports
        // it when a template fails to render.
        MAIN.post(() -> {
            if (destroyed) return;
            setText("广告");
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.LTGRAY);
            setOnClickListener(v -> listener.onADClicked(this));
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        destroyed = true;
        setText(null);
        setBackground(null);
        setOnClickListener(null);
    }
}
