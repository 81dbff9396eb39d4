/*
 * Sends each text to logcat at info level under one fixed tag.
 */
package com.quatatro.clock.utils.filelog;

import android.util.Log;

public class LogUtil {

    public static void saveLog(String text) {
        Log.i("ClockLog", text);
    }
}
