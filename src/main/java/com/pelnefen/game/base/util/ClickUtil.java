/*
 * Detects rapid repeat clicks using one static timestamp shared by every caller.
 */
package com.pelnefen.game.base.util;

import android.support.annotation.Keep;

/**
 * 快速点击工具
 */
@Keep
public class ClickUtil {
    //实现按钮快速点击
    private static int lastButtonId = -1;
    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 是否快速点击
     *
     * @return false:不太快, true:太快
     */
    public static boolean isFastClick() {
        boolean isFast = false;
        long curentTime = System.currentTimeMillis();
        if (curentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            isFast = true;
        }
        // This updates even when the click is fast, so taps at 0, 600 and 1200 ms give false,
        // true, true.
        lastClickTime = curentTime;
        return isFast;
    }

}
