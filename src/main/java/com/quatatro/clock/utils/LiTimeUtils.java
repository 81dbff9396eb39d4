package com.quatatro.clock.utils;

/**
 * Splits a duration in milliseconds into whole hours and the minutes left over.
 */
public class LiTimeUtils {

    public static int getHour(long ms) {
        return (int) (ms / 3600000L);
    }

    public static int getMin(long ms) {
        return (int) (ms / 60000L % 60);
    }
}
