package com.quatatro.clock.account;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quatatro.clock.service.ClockService;
import com.quatatro.clock.service.TimepieceService2;
import com.quatatro.clock.utils.ServiceUtils;

/**
 * Define a Service that returns an IBinder for the
 * sync adapter class, allowing the sync adapter framework to call
 * onPerformSync().
 */
public class SyncService extends Service {
    // Storage for an instance of the sync adapter
    private static SyncAdapter sSyncAdapter = null;
    // Object to use as a thread-safe lock
    private static final Object sSyncAdapterLock = new Object();

    /*
     * Instantiate the sync adapter object.
     */
    @Override
    public void onCreate() {
        /*
         * Create the sync adapter as a singleton.
         * Set the sync adapter as syncable
         * Disallow parallel syncs
         */
        synchronized (sSyncAdapterLock) {
            // There is one adapter per process, shared by every instance of this service. The lock
            // stops concurrent creation from making a second one.
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The framework always runs onCreate before onBind, so the adapter is set by this point.
        return sSyncAdapter.getSyncAdapterBinder();
    }


    /**
     * This is an inner class, so it holds the first SyncService instance that created it. The
     * static field keeps that instance alive.
     */
    class SyncAdapter extends AbstractThreadedSyncAdapter {

        Context context;

        /**
         * Set up the sync adapter
         *
         * @param context
         * @param autoInitialize
         */
        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
            this.context = context;
        }

        @Override
        public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider,
                                  SyncResult syncResult) {
            Log.e("joker", " 实现数据同步 ");
            // Passing false for syncToNetwork stops this change from requesting another sync.
            getContext().getContentResolver().notifyChange(AccountProvider.CONTENT_URI, null, false);
            wakeUpClockService(context);
        }

        /**
         * 启动ClockService和TimepieceService2
         */
        public  void wakeUpClockService(Context context) {
            // The check goes by class name string. If the string and the class name drift apart,
            // the check always misses and startService runs on every sync.
            if (!ServiceUtils.isServiceRunning(context, "com.quatatro.clock.service.ClockService")) {
                Intent clockIntent = new Intent(context, ClockService.class);
                clockIntent.putExtra("start_from_app", true);
                try {
                    // startService can throw, for example when background starts are barred. The
                    // error is dropped, and the next sync tries again.
                    context.startService(clockIntent);
                } catch (Exception e) {

                }
            }

            if (!ServiceUtils.isServiceRunning(context, "com.quatatro.clock.service.TimepieceService2")) {
                Intent timepieceIntent = new Intent(context, TimepieceService2.class);
                try {
                    context.startService(timepieceIntent);
                } catch (Exception e) {

                }
            }
        }
    }

}
