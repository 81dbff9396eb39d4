/*
 * Logs the start of playback of the feed ad it was built with, under the tag "TX" and with that
 * ad's title.
 */
package api.txInfo;

import android.util.Log;

import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.NativeMediaADData;

/**
 * Listens to the video of one feed ad.
 */
public class OnBindMediaListener implements MediaListener {
    private final NativeMediaADData adData;

    public OnBindMediaListener(NativeMediaADData adData) {
        this.adData = adData;
    }

    @Override
    public void onVideoStart() {
        Log.d("TX", "video start: " + adData.getTitle());
    }
}
