/*
 * Loads the stored alarm list, sorts it by clockId and uses the intent's position to pick the
 * alarm to edit. The WheelMain time wheel is set to that alarm's hour and minute, or to the
 * default time, and the seven day toggles are set to its repeat days. On save, the time, AM/PM and
 * days are written into the alarm, which is switched on and scheduled through ClockFragmentMgr.
 * The whole list is then stored, and the alarm's settings become the defaults for the next new
 * alarm.
 */
package com.quatatro.clock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fenberex.wheelview.WheelMain;
import com.google.gson.reflect.TypeToken;
import com.quatatro.clock.R;
import com.quatatro.clock.bean.ClockBean;
import com.quatatro.clock.fragment.ClockFragmentMgr;
import com.quatatro.clock.utils.ClockTimeUtil;
import com.quatatro.clock.utils.SharedPreferenceJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adds an alarm (extra "clock_key" -1) or edits the one at that position of the list sorted by
 * clockId. Save registers it, stores the list and returns result code 1; back saves nothing.
 */
public class AddClockActivity extends Activity implements View.OnClickListener {

    /**
     * Index i here matches index i of ClockBean.period; both loops walk this array, so it needs as
     * many entries as period.
     */
    private static final int[] DAY_IDS = {R.id.add_clock_day_0, R.id.add_clock_day_1, R.id.add_clock_day_2,
            R.id.add_clock_day_3, R.id.add_clock_day_4, R.id.add_clock_day_5, R.id.add_clock_day_6};

    private ClockFragmentMgr mgr;
    private ArrayList<ClockBean> mDataList;
    private ClockBean mEditBean;
    private WheelMain mWheelMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        mgr = new ClockFragmentMgr(this);
        mDataList = (ArrayList<ClockBean>) SharedPreferenceJson.parseJsonArray(this, new TypeToken<List<ClockBean>>() {
        }.getType());
        if (mDataList == null) mDataList = new ArrayList<ClockBean>();
        // "clock_key" is an index into this sorted order, and save stores the sorted list.
        Collections.sort(mDataList, new Comparator<ClockBean>() {
            @Override
            public int compare(ClockBean lhs, ClockBean rhs) {
                return Integer.compare(lhs.clockId, rhs.clockId);
            }
        });
        int position = getIntent().getIntExtra("clock_key", -1);
        // Any index out of range, including the default -1, means a new alarm is added.
        if (position >= 0 && position < mDataList.size()) mEditBean = mDataList.get(position);

        mWheelMain = new WheelMain(this, R.layout.wheel_time);
        ((ViewGroup) findViewById(R.id.add_clock_wheel_ly)).addView(mWheelMain.initDateTimePicker(0, 0, 23, 59, 0, null));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mEditBean != null ? mEditBean.setTime : ClockTimeUtil.getDefultClockTime());
        // setwv_year and setwv_month carry the hour and the minute here, and save reads them back
        // the same way.
        mWheelMain.setwv_year(c.get(Calendar.HOUR_OF_DAY));
        mWheelMain.setwv_month(c.get(Calendar.MINUTE));
        if (mEditBean != null) {
            for (int i = 0; i < DAY_IDS.length; i++) {
                ((CompoundButton) findViewById(DAY_IDS[i])).setChecked(mEditBean.period[i]);
            }
        }
        findViewById(R.id.add_clock_save).setOnClickListener(this);
        findViewById(R.id.add_clock_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the screen; only save stores anything and sets a result first.
        if (v.getId() == R.id.add_clock_save) save();
        finish();
    }

    private void save() {
        ClockBean cb = mEditBean != null ? mEditBean : mgr.getNewClockBean(mDataList);
        int hour = mWheelMain.getwv_year();
        cb.setTime = ClockTimeUtil.getTimeInMillis(hour, mWheelMain.getwv_month());
        // Hours 0 to 11 count as AM and 12 to 23 as PM, so hour 13 gives PM.
        cb.AMorPm = hour < 12 ? Calendar.AM : Calendar.PM;
        for (int i = 0; i < DAY_IDS.length; i++) {
            cb.period[i] = ((CompoundButton) findViewById(DAY_IDS[i])).isChecked();
        }
        cb.isClose = false;
        mgr.sendStartClockIntent(cb);
        // An edited alarm is already in mDataList by reference, so only a new one is added before
        // the list is stored.
        if (mEditBean == null) mDataList.add(cb);
        SharedPreferenceJson.saveJsonArray(this, mDataList);
        mgr.saveNextDefultBean(cb.interval, cb.voice, cb.isVibrate, cb.isEnhance, cb.ringUri, cb.ringAlbum_id);
        setResult(1);
    }
}
