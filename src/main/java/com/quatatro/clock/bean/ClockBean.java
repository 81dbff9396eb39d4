/*
 * A plain alarm record that Gson writes and fills field by field. The hour and minute getters
 * re-read setTime in the device's default time zone and ignore its date, and sorting looks at
 * nameID alone.
 */
package com.quatatro.clock.bean;

import java.util.Calendar;

/**
 * One alarm as it is saved (Gson) in SharedPreferenceJson. period[0] is Monday.
 */
public class ClockBean implements Comparable<ClockBean> {
    public int clockId;
    public int nameID;
    public boolean isClose;
    public long setTime;
    public boolean[] period = new boolean[7];
    public int interval;
    public boolean isVibrate;
    public int voice;
    public boolean isEnhance;
    public String ringUri;
    public long ringAlbum_id;
    public int curWarmCount;
    public String id;
    /** Calendar.AM or Calendar.PM. */
    public int AMorPm;
    public int warmCount;
    public String clockName;

    public ClockBean() {
    }

    public int getSetHour() {
        return field(Calendar.HOUR_OF_DAY);
    }

    public int getSetMin() {
        return field(Calendar.MINUTE);
    }

    private int field(int f) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(setTime);
        return c.get(f);
    }

    /**
     * Two alarms with the same nameID compare as equal even when their clockIds differ.
     */
    @Override
    public int compareTo(ClockBean o) {
        return Integer.compare(nameID, o.nameID);
    }
}
