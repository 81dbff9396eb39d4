/*
 * Builds a two-wheel picker inside an inflated layout: a constructor inflates it, then an
 * initDateTimePicker overload finds the wheels with ids year and month and gives each a numeric
 * adapter, a label, cyclic scrolling and the shared scroll callback. It then returns the same root
 * view. The getwv and setwv methods read or move each wheel's selected index, and they need an
 * init call first, since before that the wheel fields are still null.
 */
package com.fenberex.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quatatro.clock.R;

public class WheelMain {
    private View view;
    private WheelView wv_year;
    private WheelView wv_month;
    /**
     * These static bounds are shared by every instance, so a setter call changes the value seen by
     * all pickers; the init overloads shown here do not read them.
     */
    private static int START_YEAR = 0, END_YEAR = 23;
    public int screenheight;
    private boolean hasSelectTime;


    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public static int getSTART_YEAR() {
        return START_YEAR;
    }

    public static void setSTART_YEAR(int sTART_YEAR) {
        START_YEAR = sTART_YEAR;
    }

    public static int getEND_YEAR() {
        return END_YEAR;
    }

    public static void setEND_YEAR(int eND_YEAR) {
        END_YEAR = eND_YEAR;
    }

    public WheelMain(Context context,int wheelLayoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(wheelLayoutId, null);
        hasSelectTime = false;
    }

    public WheelMain(Context context,int wheelLayoutId,boolean hasSelectTime) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(wheelLayoutId, null);
        this.hasSelectTime = hasSelectTime;
    }


    public View initDateTimePicker(int startHour, int startMinute, int endHour, WheelView.ScrollCallback callback) {
        // Delegates to the six-argument overload and passes endHour twice; that overload always
        // builds 0–23 and 0–59 wheels, so none of these integers changes the result.
        return initDateTimePicker(0, 0, 0, endHour, endHour, callback);
    }

    /**
     * Each wheel gets a range from 0 to its own max, with its own format string and label; both
     * wheels open on index 0 and report scrolls to the one callback.
     */
    public View initDateTimePicker(int maxYear, String yearFormat, String yearLabel, int maxMonth, String monthFormat, String monthLabel, WheelView.ScrollCallback callback) {
        // 年
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_year.setAdapter(new NumericWheelAdapter(0, maxYear, yearFormat));
        wv_year.setCyclic(true);// 可循环
        wv_year.setLabel(yearLabel);// 添加文字
        wv_year.setCurrentItem(0);
        wv_year.setCallback(callback);

        // 月
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(0, maxMonth, monthFormat));
        wv_month.setCyclic(true);
        wv_month.setLabel(monthLabel);
        wv_month.setCallback(callback);

        wv_month.setCurrentItem(0);

        return view;
    }

    /**
     * In this hour/minute variant the year wheel holds hours 0–23 and the month wheel holds
     * minutes 0–59, both padded to two digits by "%02d" (7 shows as 07). Every integer parameter
     * is ignored, and the hour wheel opens on index 1.
     */
    public View initDateTimePicker(int startHour, int startMinute, int endHour, int endMinute, int endSecond,
                                   WheelView.ScrollCallback callback) {
        // 时
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_year.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));// 设置小时的显示数据
        wv_year.setCyclic(true);// 可循环滚动
        wv_year.setLabel("时");// 添加文字
        wv_year.setCurrentItem(1);// 初始化时显示的数据
        wv_year.setCallback(callback);

        // 分
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wv_month.setCyclic(true);
        wv_month.setLabel("分");
        wv_month.setCallback(callback);

        wv_month.setCurrentItem(0);

        return view;
    }

    /**
     * Returns the selected index; this is valid only after an initDateTimePicker call has assigned
     * the wheel fields.
     */
    public int getwv_year(){
        return wv_year.getCurrentItem();
    }
    public int getwv_month(){

        return wv_month.getCurrentItem();
    }
    public void setwv_year(int i){
        wv_year.setCurrentItem(i);
    }
    public void setwv_month(int i){
        wv_month.setCurrentItem(i);
    }
}
