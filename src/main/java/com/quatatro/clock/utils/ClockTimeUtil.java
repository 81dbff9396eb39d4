package com.quatatro.clock.utils;

import android.content.Context;

import com.quatatro.clock.R;

import java.util.Calendar;
import java.util.Locale;

public class ClockTimeUtil {
    /** 2015-01-01 00:00 UTC: clock ids count seconds from here, so they fit an int. */
    private static final long ID_EPOCH = 1420070400000L;
    private static int lastId;

    /**
     * "上午 07:30" style text. minute counts from 12 o'clock on a 12-hour dial, so 0 reads 12:00.
     */
    public static String getTimeString(Context ctx, int amOrPm, int minute) {
        int hour = minute / 60 % 12;
        String ampm = ctx.getString(amOrPm == Calendar.PM ? R.string.clock_pm : R.string.clock_am);
        return ampm + " " + String.format(Locale.US, "%02d:%02d", hour == 0 ? 12 : hour, minute % 60);
    }

    /** No day, every day, or the chosen days by name; period[0] is Monday. */
    public static String getWeekText(Context ctx, boolean[] period) {
        String[] names = ctx.getResources().getStringArray(R.array.clock_week_names);
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (int i = 0; i < period.length; i++) {
            if (!period[i]) continue;
            if (count++ > 0) sb.append(' ');
            sb.append(names[i]);
        }
        if (count == 0) return ctx.getString(R.string.clock_week_none);
        if (count == 7) return ctx.getString(R.string.clock_week_every);
        return sb.toString();
    }

    /** Today at hour:min:00. */
    public static long getTimeInMillis(int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Seconds since ID_EPOCH, and never the same id twice in one run. */
    public static synchronized int getDefultClockId() {
        lastId = Math.max(lastId + 1, (int) ((System.currentTimeMillis() - ID_EPOCH) / 1000));
        return lastId;
    }

    public static long getDefultClockTime() {
        return System.currentTimeMillis();
    }

    public static int getDefultAmOrPm() {
        return Calendar.getInstance().get(Calendar.AM_PM);
    }
}
