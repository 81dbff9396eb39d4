package com.quatatro.clock.utils.rom;

import android.text.TextUtils;

public class MUIRomUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getRom());
    }

    /**
     * The MIUI version name ("V5", "V6", "V7"...), or "" when the ROM is not MIUI.
     */
    public static String getRom() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, KEY_MIUI_VERSION_NAME);
        } catch (Exception e) {
            return "";
        }
    }
}
