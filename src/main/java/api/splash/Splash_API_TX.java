package api.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/** The GDT splash ad, held by the GDT build as {@code TX_Splash}. */
public abstract class Splash_API_TX {

    private static Splash_API_TX instance;
    private static boolean loaded;

    /** The build's implementation, or null when it holds none. */
    public static synchronized Splash_API_TX getInstance() {
        if (!loaded) {
            loaded = true;
            try {
                instance = (Splash_API_TX) Class.forName("api.splash.TX_Splash").newInstance();
            } catch (Exception e) {
                instance = null;
            }
        }
        return instance;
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
