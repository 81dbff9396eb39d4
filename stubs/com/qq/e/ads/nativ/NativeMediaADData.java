// Stand-in for the GDT ad SDK's feed ad data: holds the given fields, shows a placeholder video; no ad service.
package com.qq.e.ads.nativ;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;

public class NativeMediaADData implements ContentAdData {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String title;
    private final String iconUrl;
    private final int adPatternType;
    private boolean playing;
    private MediaListener mediaListener;

    /** adPatternType 2 is a video ad. */
    public NativeMediaADData(String title, String iconUrl, int adPatternType) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.adPatternType = adPatternType;
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.AD;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    /** There is no video to fetch, so a video ad counts as loaded. */
    public boolean isVideoLoaded() {
        return adPatternType == 2;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void bindView(MediaView view, boolean useDefaultController) {
        view.setBackgroundColor(Color.DKGRAY);
    }

    /** Starts the placeholder video; the media listener hears onVideoStart. */
    public void play() {
        playing = true;
        MAIN.post(() -> {
            if (mediaListener != null) mediaListener.onVideoStart();
        });
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void onExposured(View view) {
        Log.d("GDT", "exposure: " + title);
    }

    public void onClicked(View view) {
        Log.d("GDT", "click: " + title);
    }
}
