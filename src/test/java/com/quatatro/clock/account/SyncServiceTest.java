/*
 * Checks that opening MainActivity adds exactly one account of the provider's type and gives it a
 * periodic sync. It then runs the sync adapter directly. Each run notifies the provider's content
 * URI and starts ClockService and then TimepieceService2. Once the ActivityManager shadow reports
 * both services as running, a further sync starts neither.
 */
package com.quatatro.clock.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.quatatro.clock.activity.MainActivity;
import com.quatatro.clock.service.ClockService;
import com.quatatro.clock.service.TimepieceService2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric runs no sync framework. The adapter is read by reflection from the static
     * sSyncAdapter field after onBind, and onPerformSync is called directly with a null account
     * and a null provider client.
     */
    private void sync() throws Exception {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        service.onBind(new Intent("android.content.SyncAdapter"));
        Field field = SyncService.class.getDeclaredField("sSyncAdapter");
        field.setAccessible(true);
        ((SyncService.SyncAdapter) field.get(null)).onPerformSync(null, Bundle.EMPTY,
                AccountProvider.AUTHORITY, null, new SyncResult());
    }

    /**
     * Only the component is filled in, with the app's package and the service class name. This is
     * the field the running-services list is matched against here.
     */
    private static ActivityManager.RunningServiceInfo running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName("com.quatatro.clock", service.getName());
        return info;
    }

    @Test
    public void mainActivityTurnsOnSyncAndSyncWakesTheServices() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Account[] accounts = AccountManager.get(app).getAccountsByType(AccountProvider.ACCOUNT_TYPE);
        assertEquals(1, accounts.length);
        assertFalse(ContentResolver.getPeriodicSyncs(accounts[0], AccountProvider.AUTHORITY).isEmpty());
        while (shadowOf(app).getNextStartedService() != null) ;

        sync();
        // The first notified URI must be the account provider's content URI.
        assertTrue(shadowOf(app.getContentResolver()).getNotifiedUris().get(0).uri.equals(AccountProvider.CONTENT_URI));
        Intent clock = shadowOf(app).getNextStartedService();
        assertEquals(ClockService.class.getName(), clock.getComponent().getClassName());
        assertTrue(clock.getBooleanExtra("start_from_app", false));
        // The order matters: the ClockService start is recorded before the TimepieceService2
        // start.
        assertEquals(TimepieceService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        List<ActivityManager.RunningServiceInfo> both = new ArrayList<>();
        both.add(running(ClockService.class));
        both.add(running(TimepieceService2.class));
        // From here on, getRunningServices reports both services as already running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(both);
        sync();
        // A null here means the second sync recorded no service start at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
