// Stand-in for the remote-switch SDK: no server; it answers "game on" later on the main thread.
package com.dtbus.ggs

import android.content.Context
import android.os.Handler
import android.os.Looper

class KGSManager(private val ctx: Context, pkg: String, channel: String?, versionCode: Int) {

    interface Listener {
        fun onResult()
        fun onSucess()
        fun onFailure()
    }

    /** Stores the received switch states, then calls onSucess() and onResult() on the main thread. */
    fun initSwitchState(listener: Listener) {
        Handler(Looper.getMainLooper()).post {
            prefs(ctx).edit().putBoolean(getGame(), true).apply()
            listener.onSucess()
            listener.onResult()
        }
    }

    companion object {
        private const val PREFS = "kgs_switch"

        private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /** The state stored for key; false until initSwitchState has stored it. */
        fun getKGStatus(key: String, ctx: Context): Boolean = prefs(ctx).getBoolean(key, false)

        fun getGame(): String = "game"
    }
}
