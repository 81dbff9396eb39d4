/*
 * Keeps one integer rotation index in a private preferences file. Reads return 0 until a value is
 * set, and writes are applied in the background.
 */
package com.splash.library.util

import android.content.Context

/** Stores the splash rotation index. */
object SPGlobalConfigMgr {
    private const val PREFS = "splash_global_config"
    private const val LUNBO_INDEX = "lunbo_index"

    fun getLunBoIndex(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(LUNBO_INDEX, 0)

    fun setLunBoIndex(context: Context, index: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(LUNBO_INDEX, index).apply()
    }
}
