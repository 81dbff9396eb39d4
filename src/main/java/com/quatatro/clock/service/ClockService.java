/*
 * Rings alarms when started with an alarm id. onStartCommand passes the extra id to ring, which
 * loads the saved list. For each open alarm with that clockId that is due today, it plays the
 * sound, vibrates if set and posts a notification. One-shot alarms are then closed, saved and
 * announced by broadcast.
 */
package com.quatatro.clock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

import com.google.gson.reflect.TypeToken;
import com.quatatro.clock.Manager.AlarmRIngErrorManager;
import com.quatatro.clock.Manager.ClockReceiverManager;
import com.quatatro.clock.R;
import com.quatatro.clock.activity.MainActivity;
import com.quatatro.clock.bean.ClockBean;
import com.quatatro.clock.fragment.ClockFragmentMgr;
import com.quatatro.clock.utils.SharedPreferenceJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rings the alarm whose clockId arrives as extra "id" (the PendingIntent of
 * ClockFragmentMgr.sendStartClockIntent). Started without it, it only keeps running.
 */
public class ClockService extends Service {

    private static final String CHANNEL_ID = "clock";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, and this check turns it into a no-op instead of
        // a ring.
        if (intent != null && intent.hasExtra("id")) {
            ring(intent.getIntExtra("id", 0));
        }
        return START_STICKY;
    }

    private void ring(int clockId) {
        ArrayList<ClockBean> list = (ArrayList<ClockBean>) SharedPreferenceJson.parseJsonArray(this, new TypeToken<List<ClockBean>>() {
        }.getType());
        if (list == null) return;
        // period is Monday = 0; DAY_OF_WEEK is Sunday = 1.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        boolean closed = false;
        for (ClockBean cb : list) {
            if (cb.clockId != clockId || cb.isClose) continue;
            boolean repeats = false;
            // An all-false period means a one-shot alarm, which rings on whatever day it fires.
            for (boolean day : cb.period) repeats |= day;
            // today maps Sunday to (1 + 5) % 7 = 6 and Monday to (2 + 5) % 7 = 0; a repeating
            // alarm whose slot for that day is false is skipped.
            if (repeats && !cb.period[today]) continue;
            play(cb);
            notifyClock(cb);
            if (!repeats) {
                // A one-shot alarm closes once it has rung.
                cb.isClose = true;
                new ClockFragmentMgr(this).sendCancelClockIntent(cb);
                closed = true;
            }
        }
        // The list is written only when a one-shot alarm changed, and before the broadcast, so a
        // receiver in this process that re-reads it sees isClose set.
        if (closed) {
            SharedPreferenceJson.saveJsonArray(this, list);
            ClockReceiverManager.sendCloseClockBroadcast(this, new Intent("action_close_clock"));
        }
    }

    private void play(ClockBean cb) {
        try {
            // MediaPlayer.create returns null when the sound can't be opened. The next call on
            // that null then throws into the catch, which reports a missed ring, and the vibration
            // below runs either way.
            MediaPlayer player = MediaPlayer.create(this, Uri.parse(cb.ringUri));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            AlarmRIngErrorManager.onAlarmMiss(cb);
        }
        // Vibrates once when asked: 0 ms wait, 800 ms on, 400 ms off, 800 ms on; -1 means no
        // repeat.
        if (cb.isVibrate) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 800, 400, 800}, -1);
        }
    }

    private void notifyClock(ClockBean cb) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // clockId is both the PendingIntent request code and the notification id, so a later ring
        // of the same alarm replaces its own notification rather than adding one.
        PendingIntent pi = PendingIntent.getActivity(this, cb.clockId, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(cb.clockName)
                .setContentText(getString(R.string.clock_ringing))
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(cb.clockId, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
