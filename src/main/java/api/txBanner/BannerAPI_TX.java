package api.txBanner;

import android.app.Activity;
import android.view.View;

/**
 * 腾讯 Banner 广告; getInstance() gives TX_Banner, or null where the build does not hold it.
 */
public abstract class BannerAPI_TX {

    private static class Holder {
        static final BannerAPI_TX INSTANCE = load();

        private static BannerAPI_TX load() {
            try {
                return (BannerAPI_TX) Class.forName("api.txBanner.TX_Banner").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }

    public static BannerAPI_TX getInstance() {
        return Holder.INSTANCE;
    }

    /** Returns the banner view; its load reaches callBack. */
    public abstract View loadBanner(Activity context, String appId, String posId, int refreshTime, LoadBannerCallBack callBack);

    public abstract void bannerDestroy();

    public interface LoadBannerCallBack {
        void onLoaded();

        void onFailed(int code, String msg);

        void onClicked();
    }
}
