/*
 * Tests the alarm list in MainActivity's clock fragment and the ClockFragmentMgr methods behind
 * it. start saves beans through SharedPreferenceJson before MainActivity is built, so the list is
 * read from them. saved reads them back, and alarms reads the alarms scheduled on the AlarmManager
 * shadow. The add and edit screens are run with runAdd, which builds AddClockActivity from the
 * recorded request and hands its result code back to main.
 */
package com.quatatro.clock.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.widget.*;

import com.google.gson.reflect.TypeToken;
import com.quatatro.clock.R;
import com.quatatro.clock.activity.*;
import com.quatatro.clock.bean.ClockBean;
import com.quatatro.clock.constant.SharedPreferenceCfg;
import com.quatatro.clock.utils.SharedPreferenceJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ClockFragmentTest {
    Application app = RuntimeEnvironment.getApplication();
    ClockFragmentMgr mgr = new ClockFragmentMgr(app);
    /**
     * INTERVAL_DAY is 86,400,000 ms, the same as 24 * HOUR.
     */
    static final long MIN = 60000, HOUR = 60 * MIN, DAY = AlarmManager.INTERVAL_DAY;
    FragmentActivity main;

    /**
     * Index 0 of period is Monday: days 0 and 2 show as 周一 周三.
     */
    static ClockBean bean(int id, String name, int... days) {
        ClockBean b = new ClockBean();
        b.clockId = id;
        b.clockName = name;
        for (int d : days) b.period[d] = true;
        return b;
    }

    List<ClockBean> saved() { return (List<ClockBean>) SharedPreferenceJson.parseJsonArray(app, new TypeToken<List<ClockBean>>() {}.getType()); }
    List<ScheduledAlarm> alarms() { return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms(); }
    /**
     * Reads the "id" extra of the PendingIntent behind the i-th scheduled alarm, or 0 if it is
     * missing.
     */
    int alarmId(int i) { return shadowOf(alarms().get(i).operation).getSavedIntent().getIntExtra("id", 0); }
    static String cls(Intent i) { return i.getComponent().getClassName(); }
    View v(int id) { return main.findViewById(id); }
    String text(int id) { return ((TextView) v(id)).getText().toString(); }
    String rowText(int i, int id) { return ((TextView) row(i, id)).getText().toString(); }

    void start(ClockBean... beans) {
        SharedPreferenceJson.saveJsonArray(app, Arrays.asList(beans));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The looper is idled first so the ListView lays out its rows. getChildAt counts only attached
     * rows, and an id of 0 returns the row itself.
     */
    View row(int i, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View r = ((ListView) v(R.id.city_list)).getChildAt(i);
        return id == 0 ? r : r.findViewById(id);
    }

    IntentForResult click(View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * days are view ids clicked before the final button. The result reaches main with null data,
     * so only the code is passed back.
     */
    int runAdd(IntentForResult r, int button, int... days) {
        Activity a = Robolectric.buildActivity(AddClockActivity.class, r.intent).setup().get();
        for (int d : days) a.findViewById(d).performClick();
        a.findViewById(button).performClick();
        assertTrue(a.isFinishing());
        int code = shadowOf(a).getResultCode();
        shadowOf(main).receiveResult(r.intent, code, null);
        return code;
    }

    @Test
    public void listEmptyThenSortedWithWeekTextsAndGameEntry() {
        start();
        assertEquals(View.VISIBLE, v(R.id.clock_ly).getVisibility());
        assertEquals("暂无闹钟", text(R.id.time_difference_txt));
        assertEquals(View.VISIBLE, v(R.id.maxim_en_ry).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.game_ly).getVisibility());
        v(R.id.game_ly).performClick();
        assertEquals("游戏中心", ShadowToast.getTextOfLatestToast());

        // The beans are saved in the order 30, 10, 20 and the rows come out a, b, c. The header
        // shows bean 20's days because 20 is the chosen id. All seven days read 每天 and none reads
        // 不重复.
        SharedPreferenceCfg.setShowClockId(app, 20);
        RuntimeEnvironment.setQualifiers("zh");
        start(bean(30, "c", 0, 1, 2, 3, 4, 5, 6), bean(10, "a"), bean(20, "b", 0, 2));
        assertEquals(View.GONE, v(R.id.clock_ly).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.maxim_zh_ry).getVisibility());
        assertEquals("周一 周三", text(R.id.time_difference_txt));
        String[] w = {"a", "不重复", "b", "周一 周三", "c", "每天"};
        for (int i = 0; i < 3; i++) {
            assertEquals(w[2 * i], rowText(i, R.id.item_clock_name));
            assertEquals(w[2 * i + 1], rowText(i, R.id.item_clock_week));
        }
    }

    @Test
    public void addWithNoRepeatDayRegistersAndOpensHoneyRemindOnce() {
        start(bean(5, "old"));
        IntentForResult r = click(v(R.id.add_city_ly));
        assertEquals(-1, r.intent.getIntExtra("clock_key", 0));
        // The mask keeps the low 16 bits, because the support library puts the fragment's index in
        // the upper bits of a fragment's request code. 1 means add and 0 means edit.
        assertEquals(1, r.requestCode & 0xffff);
        assertEquals(1, runAdd(r, R.id.add_clock_save));
        // The new bean lands after "old" at row 1 with the name number 1. The one scheduled alarm
        // carries the new bean's clockId.
        assertEquals("新闹钟1", rowText(1, R.id.item_clock_name));
        assertEquals("不重复", rowText(1, R.id.item_clock_week));
        assertEquals(1, alarms().size());
        assertEquals(saved().get(1).clockId, alarmId(0));

        Intent honey = shadowOf(main).getNextStartedActivity();
        assertEquals(HoneyRemind.class.getName(), cls(honey));
        Activity h = Robolectric.buildActivity(HoneyRemind.class, honey).setup().get();
        h.findViewById(R.id.honey_remind_btn).performClick();
        Intent help = shadowOf(h).getNextStartedActivity();
        assertEquals(UserHelp.class.getName(), cls(help));
        assertEquals(UserHelp.REQUEST_CODE_GOTO_SET, help.getIntExtra(UserHelp.REQUEST_CODE_NAME, -1));

        // After a second add there are three beans, and the only recorded start is the add screen
        // itself, so HoneyRemind did not open again.
        runAdd(click(v(R.id.add_city_ly)), R.id.add_clock_save);
        assertEquals(3, saved().size());
        assertEquals(AddClockActivity.class.getName(), cls(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void editKeepsIdAndNameAndBackSavesNothing() {
        start(bean(20, "b"), bean(10, "a"));
        // The rows are sorted a, b, so row 1 is b with id 20, and clock_key is its list position.
        IntentForResult r = click(row(1, R.id.item_clock_edit));
        assertEquals(1, r.intent.getIntExtra("clock_key", -1));
        assertEquals(0, r.requestCode & 0xffff);
        // Clicking day_2 (Wednesday) before saving keeps b's id and name and changes only its week
        // text.
        runAdd(r, R.id.add_clock_save, R.id.add_clock_day_2);
        ClockBean e = saved().get(1);
        assertEquals(20, e.clockId);
        assertEquals("b", e.clockName);
        assertEquals("周三", rowText(1, R.id.item_clock_week));

        // Back reports RESULT_CANCELED and the saved list stays at two.
        assertEquals(Activity.RESULT_CANCELED, runAdd(click(v(R.id.add_city_ly)), R.id.add_clock_back));
        assertEquals(2, saved().size());
    }

    @Test
    public void switchRegistersThenCancelsAndTapChoosesAlarm() {
        ClockBean b = bean(20, "b", 4);
        b.isClose = true;
        start(bean(10, "a"), b);
        CompoundButton sw = (CompoundButton) row(1, R.id.item_clock_switch);
        // Turning the switch on clears isClose and schedules id 20; turning it off sets isClose
        // again and cancels the alarm.
        sw.performClick();
        assertFalse(saved().get(1).isClose);
        assertEquals(20, alarmId(0));
        sw.performClick();
        assertTrue(saved().get(1).isClose);
        assertTrue(alarms().isEmpty());

        // Tapping a row chooses it for the header and stores its id; day 4 shows as 周五.
        row(1, 0).performClick();
        assertEquals(View.VISIBLE, v(R.id.clock_ly).getVisibility());
        assertEquals("周五", text(R.id.time_difference_txt));
        assertEquals(20, SharedPreferenceCfg.getShowClockId(app));
    }

    @Test
    public void deleteModeLeftByBackOrBlankThenDeleteToEmpty() {
        ClockBean a = bean(10, "a", 0), b = bean(20, "b", 1);
        mgr.sendStartClockIntent(a);
        mgr.sendStartClockIntent(b);
        SharedPreferenceCfg.setShowClockId(app, 20);
        start(a, b);
        ClockFragment f = (ClockFragment) main.getSupportFragmentManager().findFragmentByTag("clock");
        row(0, 0).performLongClick();
        assertEquals(View.VISIBLE, row(0, R.id.item_clock_delete).getVisibility());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, row(0, R.id.item_clock_delete).getVisibility());
        row(0, 0).performLongClick();
        // f.onKeyDown returns false when it only left delete mode, and true once there was no
        // delete mode to leave. A click on the blank list area also leaves delete mode.
        assertFalse(f.onKeyDown());
        assertTrue(f.onKeyDown());
        row(0, 0).performLongClick();
        v(R.id.clock_list_v).performClick();
        assertTrue(f.onKeyDown());

        row(1, 0).performLongClick();
        // Deleting b, the chosen clock, leaves only a's alarm (id 10) and moves the header to a's
        // days.
        row(1, R.id.item_clock_delete).performClick();
        assertEquals(1, saved().size());
        assertEquals(10, alarmId(0));
        assertEquals("周一", text(R.id.time_difference_txt));
        row(0, 0).performLongClick();
        row(0, R.id.item_clock_delete).performClick();
        assertTrue(saved().isEmpty());
        assertTrue(alarms().isEmpty());
        assertEquals("暂无闹钟", text(R.id.time_difference_txt));
    }

    /**
     * Every bean shares clockId 1; only nameID differs, and calcNameId works from it.
     */
    static ArrayList<ClockBean> named(int... ids) {
        ArrayList<ClockBean> l = new ArrayList<>();
        for (int id : ids) {
            ClockBean b = bean(1, "n");
            b.nameID = id;
            l.add(b);
        }
        return l;
    }
    static long minuteNow() { return System.currentTimeMillis() / MIN * MIN; }

    /**
     * Registers a bean with id 3 at the given time and days, and returns the toast this causes.
     */
    String toast(long time, int... days) {
        ClockBean b = bean(3, "t", days);
        b.setTime = time;
        mgr.sendStartClockIntent(b);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void calcNameIdGivesSmallestFreePositiveId() {
        // For {} the result is 1, for {4,1,2} it is 3, for {3,2} it is 1, and for {2,0,1,1} it is
        // 3; zero and duplicates do not count.
        assertEquals(1, mgr.calcNameId(named()));
        assertEquals(3, mgr.calcNameId(named(4, 1, 2)));
        assertEquals(1, mgr.calcNameId(named(3, 2)));
        assertEquals(3, mgr.calcNameId(named(2, 0, 1, 1)));
    }

    @Test
    public void deleteCancelsOnlyWhenNoOtherOpenBeanSharesTheId() {
        ClockBean a = bean(7, "a"), b = bean(7, "b"), c = bean(7, "c");
        c.isClose = true;
        mgr.sendStartClockIntent(a);
        ArrayList<ClockBean> l = new ArrayList<>(Arrays.asList(a, b, c));
        // Deleting a leaves the alarm for id 7 in place, because b is still open with that id.
        // Once b is gone only the closed c remains, so the alarm is cancelled and c is what is
        // saved.
        mgr.deletClockItem(l, 0);
        assertEquals(7, alarmId(0));
        mgr.deletClockItem(l, b);
        assertTrue(alarms().isEmpty());
        assertEquals("c", saved().get(0).clockName);
    }

    @Test
    public void startKeepsFutureTimeAndMovesPastTimeToTomorrow() {
        long m = minuteNow();
        ClockBean fut = bean(1, "f"), past = bean(2, "p");
        fut.setTime = m + 2 * HOUR;
        mgr.sendStartClockIntent(fut);
        assertEquals(m + 2 * HOUR, fut.setTime);
        ScheduledAlarm al = alarms().get(0);
        assertEquals(fut.setTime, al.triggerAtTime);
        assertEquals(DAY, al.interval);
        assertEquals(AlarmManager.RTC_WAKEUP, al.type);
        past.setTime = m - 2 * HOUR;
        mgr.sendStartClockIntent(past);
        // A time two hours in the past moves forward exactly one day, to m + 22 h. A future time
        // is scheduled as it is, as an RTC_WAKEUP alarm repeating daily.
        assertEquals(m - 2 * HOUR + DAY, past.setTime);
    }

    @Test
    public void toastCountsDaysToTheNearestRepeatDay() throws Exception {
        while (System.currentTimeMillis() % MIN > 50000) Thread.sleep(100);
        long t = minuteNow() + 31 * MIN;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        // Converts Calendar's Sunday=1 to Saturday=7 into period indexes with Monday at 0: Monday
        // (2) gives 0 and Sunday (1) gives 6.
        int d = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals("闹钟将在30分钟后响铃", toast(t));
        assertEquals("闹钟将在2小时30分钟后响铃", toast(t + 2 * HOUR));
        // With t's own weekday among the days, the nearest repeat is today. With only (d + 6) % 7
        // it is six days away; adding (d + 2) % 7 makes it two days away.
        assertEquals("闹钟将在30分钟后响铃", toast(t, d, (d + 3) % 7));
        assertEquals("闹钟将在6天0小时30分钟后响铃", toast(t, (d + 6) % 7));
        assertEquals("闹钟将在2天0小时30分钟后响铃", toast(t, (d + 6) % 7, (d + 2) % 7));
    }
}
