/*
 * Thin static wrappers around LocalBroadcastManager, so intents sent here reach only receivers
 * registered in the same process through that manager.
 */
package com.quatatro.clock.Manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class ClockReceiverManager {
    /**
     * Sends whatever intent it is given; only receivers whose registered filter matches it get the
     * broadcast.
     */
    public static void sendCloseClockBroadcast(Context context, Intent intent){
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 注册广播
     * @param context
     * @param broadcastReceiver
     * @param intentFilter
     */
    public static void registerCloseClockBroadcast(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 注销广播
     * @param context
     * @param broadcastReceiver
     */
    public static void unRegisterCloseClockBroadcast(Context context, BroadcastReceiver broadcastReceiver) {
        // Must be given the same receiver object that was registered, or nothing is removed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }
}
