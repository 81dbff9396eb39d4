// Stand-in for the tools library's channel helper: reads the channel from the manifest.
package com.dotools.utils;

import android.content.Context;

public class ChannelMgr {

    /** The UMENG_CHANNEL meta-data of the application, or null when absent. */
    public static String getUmengChannel(Context ctx) {
        return PackageUtils.getUmengChannel(ctx);
    }
}
