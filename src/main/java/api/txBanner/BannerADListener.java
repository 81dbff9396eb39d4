/*
 * Turns the ad SDK's banner events into LoadBannerCallBack calls: no ad becomes onFailed with the
 * SDK's code and message, a received ad becomes onLoaded, and a click becomes onClicked.
 */
package api.txBanner;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

/**
 * Forwards the banner's callbacks to a LoadBannerCallBack, which may be null.
 */
public class BannerADListener implements UnifiedBannerADListener {
    private final BannerAPI_TX.LoadBannerCallBack callBack;

    public BannerADListener(BannerAPI_TX.LoadBannerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onNoAD(AdError adError) {
        // The null check lets a banner load with no callback, and the AdError is read only when
        // there is one.
        if (callBack != null) callBack.onFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        if (callBack != null) callBack.onLoaded();
    }

    @Override
    public void onADClicked() {
        if (callBack != null) callBack.onClicked();
    }
}
