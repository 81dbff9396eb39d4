package com.quatatro.clock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quatatro.clock.bean.ClockBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The alarm list and the defaults for the next alarm, stored as Gson JSON in SharedPreferences.
 */
public class SharedPreferenceJson {
    private static final String NAME = "clock_json";
    private static final String KEY_LIST = "clock_list";
    private static final String KEY_BEAN = "clock_default_bean";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The saved list read as type, or null when nothing is saved. */
    public static List<?> parseJsonArray(Context ctx, Type type) {
        String json = sp(ctx).getString(KEY_LIST, null);
        return json == null ? null : (List<?>) GSON.fromJson(json, type);
    }

    public static void saveJsonArray(Context ctx, List<?> list) {
        sp(ctx).edit().putString(KEY_LIST, GSON.toJson(list)).apply();
    }

    public static ClockBean parseJsonBean(Context ctx) {
        String json = sp(ctx).getString(KEY_BEAN, null);
        return json == null ? null : GSON.fromJson(json, ClockBean.class);
    }

    public static void saveJsonBean(Context ctx, ClockBean bean) {
        sp(ctx).edit().putString(KEY_BEAN, GSON.toJson(bean)).apply();
    }
}
