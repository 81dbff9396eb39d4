// Stand-in for the analytics SDK: writes each report to the log; sends nothing.
package com.dotools.umlibrary

import android.content.Context
import android.util.Log
import java.util.HashMap

object UMPostUtils {
    private const val TAG = "UMPostUtils"

    fun onActivityResume(ctx: Context) {
        Log.d(TAG, "resume ${ctx.javaClass.simpleName}")
    }

    fun onActivityPause(ctx: Context) {
        Log.d(TAG, "pause ${ctx.javaClass.simpleName}")
    }

    fun onEvent(ctx: Context, id: String) {
        Log.d(TAG, "event $id")
    }

    fun onEventMap(ctx: Context, id: String, map: HashMap<String, String>) {
        Log.d(TAG, "event $id $map")
    }
}
