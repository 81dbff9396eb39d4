package api.download;

import android.content.Context;

/** The app's download module. */
public abstract class API_DownloadMgr {

    public enum DL_TYPE {Flash}

    /** This build holds no download module, so there is no implementation. */
    public static API_DownloadMgr getInstance() {
        return null;
    }

    public abstract void addNewDownload(String url, String title, String path, String packageName,
                                        String iconUrl, boolean showNotification, Object listener,
                                        DL_TYPE type, Context context);
}
