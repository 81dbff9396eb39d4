package com.quatatro.clock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that only keeps the app's process running; the sync adapter restarts it.
 */
public class TimepieceService2 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
