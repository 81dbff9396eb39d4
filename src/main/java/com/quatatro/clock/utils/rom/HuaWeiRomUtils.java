/*
 * Compares Build.MANUFACTURER with one fixed name, ignoring case.
 */
package com.quatatro.clock.utils.rom;

import android.os.Build;

public class HuaWeiRomUtils {

    public static boolean isHuaWeiRom() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
