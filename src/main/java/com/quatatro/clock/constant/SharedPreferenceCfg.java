/*
 * Reads and writes four alarm-screen flags in one private preferences file. Each getter returns a
 * fixed default for a key never written: 0 for the shown clock id and false for the three
 * booleans. Setters use apply, so the disk write happens in the background while later reads in
 * the same process already return the new value.
 */
package com.quatatro.clock.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the alarm screen, kept in SharedPreferences.
 */
public class SharedPreferenceCfg {
    private static final String NAME = "clock_cfg";
    private static final String SHOW_CLOCK_ID = "show_clock_id";
    private static final String CLOCK_IS_SHOW_LIST = "clock_is_show_list";
    private static final String HAS_NEW_APP = "has_new_app";
    private static final String IS_HONEY_TIP = "is_honey_tip";

    /**
     * getSharedPreferences returns the same cached instance for a name within a process, so
     * opening it on every call costs little.
     */
    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getShowClockId(Context ctx) {
        return sp(ctx).getInt(SHOW_CLOCK_ID, 0);
    }

    public static void setShowClockId(Context ctx, int id) {
        sp(ctx).edit().putInt(SHOW_CLOCK_ID, id).apply();
    }

    public static boolean getClockIsShowList(Context ctx) {
        return sp(ctx).getBoolean(CLOCK_IS_SHOW_LIST, false);
    }

    public static void setClockIsShowList(Context ctx, boolean show) {
        sp(ctx).edit().putBoolean(CLOCK_IS_SHOW_LIST, show).apply();
    }

    public static boolean hasNewApp(Context ctx) {
        return sp(ctx).getBoolean(HAS_NEW_APP, false);
    }

    public static void setHasNewApp(Context ctx, boolean has) {
        sp(ctx).edit().putBoolean(HAS_NEW_APP, has).apply();
    }

    public static boolean getIsHoneyTip(Context ctx) {
        return sp(ctx).getBoolean(IS_HONEY_TIP, false);
    }

    public static void setIsHoneyTip(Context ctx, boolean shown) {
        sp(ctx).edit().putBoolean(IS_HONEY_TIP, shown).apply();
    }
}
