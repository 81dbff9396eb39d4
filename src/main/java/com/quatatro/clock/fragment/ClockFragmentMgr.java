/*
 * Schedules, cancels and creates alarms for ClockFragment. Every method that uses the context
 * needs the constructor that takes a Context. Deletion saves the shortened list and cancels the
 * system alarm once no open bean shares that clockId. Scheduling registers a daily repeating
 * wake-up alarm whose PendingIntent uses the clockId as its request code, so cancelling rebuilds
 * the same match. New beans start from the saved default template or from fixed defaults.
 */
package com.quatatro.clock.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.quatatro.clock.R;
import com.quatatro.clock.bean.ClockBean;
import com.quatatro.clock.service.ClockService;
import com.quatatro.clock.utils.ClockTimeUtil;
import com.quatatro.clock.utils.LiTimeUtils;
import com.quatatro.clock.utils.SharedPreferenceJson;
import com.quatatro.clock.utils.filelog.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

public class ClockFragmentMgr {

    private Context mCxt;

    public ClockFragmentMgr() {
        super();
    }

    public ClockFragmentMgr(Context mCxt) {
        super();
        this.mCxt = mCxt;
    }

    /**
     * Returns the lowest free positive name number, reading nameIDs in ClockBean's natural order
     * and ignoring any that are 0 or less. For nameIDs 1, 2 and 4 it returns 3, and for 2 and 3 it
     * returns 1. An empty list gives 1.
     */
    public int calcNameId(ArrayList<ClockBean> dataList) {
        int id = 0;
        // Sorts a copy, so the caller's list order is left unchanged.
        ArrayList<ClockBean> list = new ArrayList<ClockBean>();
        list.addAll(dataList);
        Collections.sort(list);
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (list.get(i).nameID <= 0) continue;
            if (list.get(i).nameID > 1 && id == 0) return 1;
            if (list.get(i).nameID - id > 1) return id + 1;
            id = list.get(i).nameID;
        }
        return id + 1;
    }

    public ClockBean deletClockItem(ArrayList<ClockBean> list, ClockBean holder) {
        list.remove(holder);
        SharedPreferenceJson.saveJsonArray(mCxt, list);
        int sameCount = 0;
        // Counts the remaining open beans with the same clockId; the system alarm is cancelled
        // only when that count is zero.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).clockId == holder.clockId) {
                if (list.get(i).isClose) continue;
                sameCount++;
            }
        }
        if (sameCount == 0) {
            sendCancelClockIntent(holder);
        }
        return holder;
    }

    public ClockBean deletClockItem(ArrayList<ClockBean> list, int position) {
        // Saves the list right after removing the bean, so storage matches memory before any
        // cancel happens.
        ClockBean holder = list.remove(position);
        SharedPreferenceJson.saveJsonArray(mCxt, list);
        int sameCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).clockId == holder.clockId) {
                if (list.get(i).isClose) continue;
                sameCount++;
            }
        }
        if (sameCount == 0) {
            sendCancelClockIntent(holder);
        }
        return holder;
    }

    public void resetCurClockId(ArrayList<ClockBean> list, int position, int curClockId) {
        ClockBean cb = list.get(position);
    }

    public void sendCancelClockIntent(ClockBean cb) {
        Intent intent = new Intent(mCxt, ClockService.class);
        intent.putExtra("id", cb.clockId);
        // Uses the same service target and request code as sendStartClockIntent, so the system can
        // match the alarm registered there.
        PendingIntent pi = PendingIntent.getService(mCxt.getApplicationContext(), cb.clockId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mCxt.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    public void sendStartClockIntent(ClockBean cb) {
        long triggerTime = ClockTimeUtil.getTimeInMillis(cb.getSetHour(), cb.getSetMin());
        Intent intent = new Intent(mCxt.getApplicationContext(), ClockService.class);
        intent.putExtra("id", cb.clockId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        PendingIntent pi = PendingIntent.getService(mCxt.getApplicationContext(), cb.clockId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mCxt.getSystemService(Context.ALARM_SERVICE);

        // Moves a trigger that is already past forward one day at a time; for example, 07:00
        // computed at 09:00 becomes 07:00 the next day.
        while ((triggerTime - System.currentTimeMillis()) < 0) {
            triggerTime += AlarmManager.INTERVAL_DAY;
        }
        cb.setTime = triggerTime;
        SimpleDateFormat sSimpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtil.saveLog("手动注册一个闹钟：" + sSimpleDate.format(new Date(cb.setTime)));
        // Repeats every day from that first trigger; weekday filtering is not done here.
        am.setRepeating(AlarmManager.RTC_WAKEUP, cb.setTime, AlarmManager.INTERVAL_DAY, pi);
        ToastTime(cb, cb.setTime);
    }

    private void ToastTime(ClockBean clock_bean, long cur_time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cur_time);

        // DAY_OF_WEEK runs from Sunday = 1, so (xq + 5) % 7 maps Monday to 0 and Sunday to 6, to
        // line up with the period array.
        int xq = calendar.get(Calendar.DAY_OF_WEEK);

        int delta = 8;
        for (int i = 0; i < clock_bean.period.length; i++) {
            if (clock_bean.period[i]) {
                // Keeps the fewest days ahead to an enabled weekday. For a Wednesday trigger (xq =
                // 4, index 2) with only index 5 enabled, ((5 - 2) + 7) % 7 = 3.
                delta = Math.min(((i - (xq + 5) % 7) + 7) % 7, delta);
            }
        }
        calendar.setTimeInMillis(cur_time - System.currentTimeMillis());

        int hour = LiTimeUtils.getHour((int) (cur_time - System.currentTimeMillis()));
        int minute = LiTimeUtils.getMin((int) (cur_time - System.currentTimeMillis()));
        String str;
        // A delta of 8 means no weekday is enabled and 0 means the trigger day itself, so both
        // show only the hours and minutes left.
        if (delta == 8 || delta == 0) {
            if (hour <= 0) {
                str = mCxt.getString(R.string.alarm_latter_m, minute);
            } else {
                str = mCxt.getString(R.string.alarm_latter_h, hour, minute);
            }
        } else {
            str = mCxt.getString(R.string.alarm_latter_d, delta, hour, minute);
        }

        Toast.makeText(mCxt, str, Toast.LENGTH_SHORT).show();
    }


    public ClockBean getNewClockBean(ArrayList<ClockBean> list) {
        // The saved template supplies the ring, volume, vibration and snooze settings; the fields
        // set below are always overwritten per bean.
        ClockBean cb = SharedPreferenceJson.parseJsonBean(mCxt);
        if (cb == null) {
            cb = new ClockBean();
            cb.interval = 10;
            cb.isVibrate = true;
            cb.voice = 50;
            cb.isEnhance = true;
            cb.ringUri = "android.resource://" + mCxt.getPackageName() + "/" + R.raw.ring;
        }
        cb.curWarmCount = 0;
        cb.id = UUID.randomUUID().toString();
        cb.clockId = ClockTimeUtil.getDefultClockId();
        cb.isClose = false;
        cb.setTime = ClockTimeUtil.getDefultClockTime();
        cb.AMorPm = ClockTimeUtil.getDefultAmOrPm();
        cb.warmCount = 2;
        cb.nameID = calcNameId(list);
        cb.clockName = mCxt.getString(R.string.new_clock) + cb.nameID;
        return cb;
    }

    /**
     * Stores only the sound and snooze settings as the template that getNewClockBean reads for
     * later alarms.
     */
    public void saveNextDefultBean(int warm_time, int voice, boolean isVibrate, boolean isEnhance, String ringName, long ringAlbumId) {
        ClockBean newBean = new ClockBean();
        newBean.interval = warm_time;
        newBean.isVibrate = isVibrate;
        newBean.voice = voice;
        newBean.isEnhance = isEnhance;
        newBean.ringUri = ringName;
        newBean.ringAlbum_id = ringAlbumId;
        SharedPreferenceJson.saveJsonBean(mCxt, newBean);
    }

}
