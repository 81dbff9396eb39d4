package api.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/** The GDT splash ad, held by the GDT build as {@code TX_Splash}. */
public abstract class Splash_API_TX {

    private static class Holder {
        static final Splash_API_TX INSTANCE = load();

        private static Splash_API_TX load() {
            try {
                return (Splash_API_TX) Class.forName("api.splash.TX_Splash").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }

    /** The build's implementation, or null when it holds none. */
    public static Splash_API_TX getInstance() {
        return Holder.INSTANCE;
    }

    public abstract void SplashTx(Context context, ViewGroup view, TextView skipBtn, String appid,
                                  String adposid, SplashListener listener);

    public interface SplashListener {
        void onPresent();

        void onDismissed();

        void onFailed(String code, String msg);

        void onClick();
    }
}
