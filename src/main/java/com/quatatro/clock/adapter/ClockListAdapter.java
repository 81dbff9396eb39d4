/*
 * Binds ClockBean rows into recycled views and turns row actions into changes. The switch turns
 * the alarm on or off through ClockFragmentMgr and stores the list. Edit and delete pass the row
 * position to ItemModifyCallBack, and a tap passes the alarm itself. Delete mode is a single
 * position in deletPosition: a long press sets it, and a delete tap or setIsDelet(-1) clears it.
 */
package com.quatatro.clock.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quatatro.clock.R;
import com.quatatro.clock.bean.ClockBean;
import com.quatatro.clock.fragment.ClockFragmentMgr;
import com.quatatro.clock.utils.ClockTimeUtil;
import com.quatatro.clock.utils.SharedPreferenceJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the alarm list: time, name, repeat days and an on/off switch. A long press shows the
 * row's delete button.
 */
public class ClockListAdapter extends BaseAdapter {

    public interface ItemModifyCallBack {
        void modifyItem(int position);

        void chooseItemCallback(ClockBean cb);

        void deletItem(int position);
    }

    private final Activity mActivity;
    private final ClockFragmentMgr mgr;
    /**
     * Keeps the caller's list as given, so the switch edits the caller's ClockBean objects and
     * stores that same list.
     */
    private List<ClockBean> mList = new ArrayList<ClockBean>();
    private ItemModifyCallBack mCallBack;
    private int deletPosition = -1;

    public ClockListAdapter(Activity activity, ClockFragmentMgr mgr) {
        this.mActivity = activity;
        this.mgr = mgr;
    }

    public void updataDataChang(List<ClockBean> list) {
        // Null becomes an empty list, so getCount and getView never meet null.
        mList = list == null ? new ArrayList<ClockBean>() : list;
        notifyDataSetChanged();
    }

    public boolean isDelet() {
        return deletPosition != -1;
    }

    /** -1 leaves delete mode; a position shows that row's delete button. */
    public void setIsDelet(int position) {
        deletPosition = position;
        notifyDataSetChanged();
    }

    public void setItemModifyCallBack(ItemModifyCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ClockBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.item_clock, parent, false);
        // Because cb is final, the listeners below act on this row's alarm. Its time is shown as
        // hour % 12 * 60 + minute together with AMorPm, so 15:30 gives 210 and PM.
        final ClockBean cb = mList.get(position);
        ((TextView) v.findViewById(R.id.item_clock_time)).setText(ClockTimeUtil.getTimeString(mActivity, cb.AMorPm,
                cb.getSetHour() % 12 * 60 + cb.getSetMin()));
        ((TextView) v.findViewById(R.id.item_clock_name)).setText(cb.clockName);
        ((TextView) v.findViewById(R.id.item_clock_week)).setText(ClockTimeUtil.getWeekText(mActivity, cb.period));

        CompoundButton onOff = (CompoundButton) v.findViewById(R.id.item_clock_switch);
        // The listener is removed before setChecked so that a recycled view's old listener does
        // not fire for this row's state and schedule or cancel another alarm.
        onOff.setOnCheckedChangeListener(null);
        onOff.setChecked(!cb.isClose);
        onOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb.isClose = !isChecked;
                if (isChecked) {
                    mgr.sendStartClockIntent(cb);
                } else {
                    mgr.sendCancelClockIntent(cb);
                }
                SharedPreferenceJson.saveJsonArray(mActivity, mList);
            }
        });

        v.findViewById(R.id.item_clock_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) mCallBack.modifyItem(position);
            }
        });
        View delete = v.findViewById(R.id.item_clock_delete);
        delete.setVisibility(position == deletPosition ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete mode is cleared before the callback runs, so the refreshed list does not
                // show a delete button on the row that moves into this position.
                deletPosition = -1;
                if (mCallBack != null) mCallBack.deletItem(position);
                notifyDataSetChanged();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) mCallBack.chooseItemCallback(cb);
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press on another row moves delete mode to that row; returning true
                // consumes the press, so the row's click does not also fire.
                setIsDelet(position);
                return true;
            }
        });
        return v;
    }
}
