package api.splash;

import android.content.Context;
import android.view.View;

/** The toutiao splash ad. */
public abstract class Splash_API_TT {

    /** This build holds no toutiao module, so there is no implementation. */
    public static Splash_API_TT getInstance() {
        return null;
    }

    public abstract void LoadSplash(Context context, String appId, String posId, boolean debug,
                                    SplashListener listener);

    public interface SplashListener {
        void onLoaged(View view);

        void onShow(View view, int type);

        void onError(int code, String message);

        void onTimeout();

        void onClicked(View view, int type);

        void onSkip();

        void onTimeOver();
    }
}
