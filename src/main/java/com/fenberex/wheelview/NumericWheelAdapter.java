/*
 * Supplies the items of a number wheel: index i is the value min + i, written with format under
 * Locale.US, or as plain decimal when format is null.
 */
package com.fenberex.wheelview;

import java.util.Locale;

/**
 * The numbers min..max, each written with format (String.format).
 */
public class NumericWheelAdapter {
    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    /**
     * Both ends are counted, so min 0 and max 23 give 24 items.
     */
    public int getItemsCount() {
        return max - min + 1;
    }

    public String getItem(int index) {
        int value = min + index;
        return format == null ? Integer.toString(value) : String.format(Locale.US, format, value);
    }
}
