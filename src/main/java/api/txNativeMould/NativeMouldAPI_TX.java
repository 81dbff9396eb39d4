/*
 * Finds this build's native template ad class by reflection on first use and hands it out as one
 * shared instance. Callers start a load with loadNativeMould and get its view and events through
 * LoadNativeMouldCallBack.
 */
package api.txNativeMould;

import android.content.Context;
import android.view.View;

/**
 * 腾讯原生模板广告; getInstance() gives TX_NativeMould, or null where the build does not hold it.
 */
public abstract class NativeMouldAPI_TX {

    /**
     * Holder is initialized only when getInstance first reads INSTANCE, so the reflective lookup
     * runs once, lazily, and class initialization keeps it to a single run across threads.
     */
    private static class Holder {
        static final NativeMouldAPI_TX INSTANCE = load();

        private static NativeMouldAPI_TX load() {
            try {
                return (NativeMouldAPI_TX) Class.forName("api.txNativeMould.TX_NativeMould").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A missing class or a failing constructor leaves INSTANCE null for good, so every
                // getInstance call returns null and callers must check for it.
                return null;
            }
        }
    }

    public static NativeMouldAPI_TX getInstance() {
        return Holder.INSTANCE;
    }

    public abstract void loadNativeMould(Context context, int loadIndex, String appId, String posId, LoadNativeMouldCallBack callBack);

    public abstract void nativeMouldViewDestroy();

    public interface LoadNativeMouldCallBack {
        void onLoaded(View view);

        void onNo(int code, String msg);

        void onClosed();

        void onOpenOverlay();

        void onRenderSuccess();

        void onExposure();

        void onLeftApplication();

        void onRenderFail();

        void onClicked();

        void onCloseOverlay();
    }
}
