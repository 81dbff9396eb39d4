/*
 * Registers one alarm through ClockFragmentMgr and saves it. It then starts ClockService with the
 * intent held by the scheduled PendingIntent, which is what AlarmManager would fire. An alarm with
 * no repeat days posts a notification titled with the clock name, is marked closed, leaves nothing
 * scheduled, and shows as switched off in a list that was already open. A repeating alarm fired on
 * a day outside its period posts nothing, stays open and keeps its alarm.
 */
package com.quatatro.clock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.quatatro.clock.R;
import com.quatatro.clock.activity.MainActivity;
import com.quatatro.clock.bean.ClockBean;
import com.quatatro.clock.fragment.ClockFragmentMgr;
import com.quatatro.clock.utils.SharedPreferenceJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Saves one alarm, registers it as the app does and returns the intent its alarm fires. */
    private Intent saveAndRegister(boolean[] period) {
        ClockFragmentMgr mgr = new ClockFragmentMgr(app);
        // Passing an empty list asks for a new bean with no other beans to avoid.
        ClockBean cb = mgr.getNewClockBean(new ArrayList<ClockBean>());
        cb.period = period;
        mgr.sendStartClockIntent(cb);
        SharedPreferenceJson.saveJsonArray(app, Collections.singletonList(cb));
        // Both shadowOf calls are needed: the first gives the next scheduled alarm, and the second
        // reads the intent stored in that alarm's PendingIntent.
        return shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent();
    }

    private List<ClockBean> saved() {
        return (List<ClockBean>) SharedPreferenceJson.parseJsonArray(app, new TypeToken<List<ClockBean>>() {
        }.getType());
    }

    @Test
    public void oneShotAlarmRingsClosesAndTheOpenListShowsIt() {
        Intent fired = saveAndRegister(new boolean[7]);
        // MainActivity is built before the service runs, so the switch check below shows whether
        // the list picked up the change.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.city_list);

        Robolectric.buildService(ClockService.class, fired).create().startCommand(0, 1);
        // Runs main-thread work the service posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(nm).size());
        assertEquals(saved().get(0).clockName,
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
        assertTrue(saved().get(0).isClose);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        // Calling getView with no convertView builds the row fresh from the adapter's current
        // data.
        CompoundButton onOff = list.getAdapter().getView(0, null, list).findViewById(R.id.item_clock_switch);
        assertFalse(onOff.isChecked());
    }

    @Test
    public void repeatingAlarmSkipsADayOutsideItsPeriod() {
        boolean[] period = new boolean[7];
        // The inner expression is today's index with Monday at 0; adding 1 mod 7 marks only
        // tomorrow, so Sunday (6) marks Monday (0).
        period[((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) % 7] = true;
        Intent fired = saveAndRegister(period);

        Robolectric.buildService(ClockService.class, fired).create().startCommand(0, 1);

        assertEquals(0, shadowOf(nm).size());
        assertFalse(saved().get(0).isClose);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
    }
}
