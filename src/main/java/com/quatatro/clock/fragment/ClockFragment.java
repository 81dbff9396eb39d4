/*
 * Hosts the alarm screen, which shows either the saved alarm list or one selected alarm, and keeps
 * the selected alarm id and the display mode in shared preferences. onCreate loads and sorts the
 * stored alarms before any view exists, and initViews then builds the adapter and applies that
 * state. Adding and editing go through AddClockActivity; onActivityResult reloads everything from
 * storage. Deletes go through ClockFragmentMgr, which also cancels the system alarm. A close-alarm
 * broadcast refreshes the list while the fragment is alive.
 */
package com.quatatro.clock.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dotools.umlibrary.UMPostUtils;
import com.dotools.utils.ChannelMgr;
import com.dotools.utils.PackageUtils;
import com.dtbus.ggs.KGSManager;
import com.google.gson.reflect.TypeToken;
import com.ledong.lib.leto.Leto;
import com.quatatro.clock.Manager.ClockReceiverManager;
import com.quatatro.clock.R;
import com.quatatro.clock.activity.AddClockActivity;
import com.quatatro.clock.activity.HoneyRemind;
import com.quatatro.clock.adapter.ClockListAdapter;
import com.quatatro.clock.bean.ClockBean;
import com.quatatro.clock.constant.SharedPreferenceCfg;
import com.quatatro.clock.utils.ClockTimeUtil;
import com.quatatro.clock.utils.SharedPreferenceJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("CutPasteId")
public class ClockFragment extends Fragment implements View.OnClickListener {

    private ListView mClockList;

    /**
     * Never left null once initViews has run, because setPageShow and setClockViewShowInfo read
     * its fields directly.
     */
    private ClockBean curShowClockBean;// 当前在首页显示的ClockBean
    private int curShowClockID;//当前在首页显示的ClockBean ID
    private ArrayList<ClockBean> mDataList;// 闹钟bean数据列表
    /**
     * True shows the list layout and false shows the single-alarm layout; setPageShow writes it
     * back to preferences.
     */
    private boolean isCurListState;// 控制ListView 和第一个 默认显示ClockView 是否显示
    private LinearLayout mBottomAddLy, mToolboxLy;
    private TextView mBottomAddTxt;
    private RelativeLayout mMaximZHRy, mMaximENRy;
    boolean isHomePressed = false;
    private TextView mNoClock;
    private LinearLayout mClockLy, mListLy;

    private ClockListAdapter mClockListAdapter;
    private ClockFragmentMgr mgr;
    private View lv_bottom_filter_v;
    private View footerView;
    private TextView mToolBoxText, mGametxt;
    private ImageView mMoreImg, mToolBoxImg, mGameImg;
    private TimeFragment.MenuCallback mCallback;
    public boolean isShowModifyIndicate;
    private LinearLayout mGamely;
    private Context mContext;
    String appId = "364633";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set first, because the manager, initData and the receiver registration
        // all use it.
        mContext = getActivity();
        mgr = new ClockFragmentMgr(mContext);
        initData();
        IntentFilter intentFilter = new IntentFilter("action_close_clock");
        ClockReceiverManager.registerCloseClockBroadcast(mContext, mCloseClockReceiver, intentFilter);
        // Runs after initData because the reported count comes from mDataList.
        analyticsAlarmCount();
        initKGSwt();
    }

    private void initKGSwt() {
        // Shows or hides the game entry once the switch state arrives; the success and failure
        // callbacks do nothing.
        new KGSManager(getContext(), getContext().getPackageName(), ChannelMgr.getUmengChannel(getContext()), PackageUtils.getVersionCode(getContext())).initSwitchState(new KGSManager.Listener() {
            @Override
            public void onResult() {

                if (KGSManager.Companion.getKGStatus(KGSManager.Companion.getGame(), getContext())) {
                    mGamely.setVisibility(View.VISIBLE);
                } else {
                    mGamely.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSucess() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void initData() {
        Log.e("joker", "666666");
        curShowClockID = SharedPreferenceCfg.getShowClockId(mContext);
        isCurListState = SharedPreferenceCfg.getClockIsShowList(mContext);
        // Replaces any list already in memory, so onActivityResult can call this again to pick up
        // edits saved by other screens.
        mDataList = (ArrayList<ClockBean>) SharedPreferenceJson.parseJsonArray(mContext, new TypeToken<List<ClockBean>>() {
        }.getType());
        if (mDataList == null) mDataList = new ArrayList<ClockBean>();
        // Sorts by clockId in ascending order, so the list order follows clockId and not insertion
        // order.
        Collections.sort(mDataList, new Comparator<ClockBean>() {

            @Override
            public int compare(ClockBean lhs, ClockBean rhs) {
                if (lhs.clockId > rhs.clockId) return 1;
                if (lhs.clockId == rhs.clockId) return 0;
                return -1;
            }
        });
        // Picks the bean whose clockId equals the saved id; if none matches, curShowClockBean
        // keeps its earlier value, which is null on first creation.
        for (int i = 0; i < mDataList.size(); i++) {
            ClockBean cb = mDataList.get(i);
            if (curShowClockID == cb.clockId) {
                curShowClockBean = cb;
            }
        }

        // Overrides the saved preference: any stored alarm forces list mode, and an empty list
        // forces single mode.
        if (mDataList.size() > 0) {
            isCurListState = true;
        } else {
            isCurListState = false;
        }
        // A blank placeholder is used only when there is no saved id, no alarms and no match;
        // initViews covers the other null cases.
        if (curShowClockID == 0 && mDataList.size() == 0 && curShowClockBean == null) curShowClockBean = new ClockBean();
    }

    private void analyticsAlarmCount() {
        HashMap<String, String> map = new HashMap<>();
        // Buckets the count, for example 3 alarms gives "A3" and 7 gives "A4+".
        map.put("number", mDataList.size() > 4 ? "A4+" : "A" + mDataList.size());
        UMPostUtils.INSTANCE.onEventMap(getActivity(), "alarmView_count", map);
    }

    /**
     * Uses the same buckets without the prefix, and returns "0" when the list was never loaded.
     */
    public String getClockSize() {
        if (mDataList != null) {
            if (mDataList.size() > 4) {
                return "4+";
            } else {
                return "" + mDataList.size();
            }
        } else {
            return "0";
        }
    }

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    private View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout params from the XML are not applied against
        // the container.
        View v = inflater.inflate(R.layout.fragment_clock, null);
        mBottomAddLy = (LinearLayout) v.findViewById(R.id.add_city_ly);
        mToolboxLy = v.findViewById(R.id.city_list_ly);
        mToolboxLy.setVisibility(View.GONE);
        mBottomAddTxt = (TextView) v.findViewById(R.id.add_city_txt);
        mBottomAddTxt.setText(mContext.getString(R.string.add_clock));
        lv_bottom_filter_v = v.findViewById(R.id.clock_list_v);
        mListLy = (LinearLayout) v.findViewById(R.id.clock_list_ly);
        mToolBoxImg = (ImageView) v.findViewById(R.id.city_list_img);
        if (SharedPreferenceCfg.hasNewApp(mContext)) {
            mToolBoxImg.setBackgroundResource(R.drawable.new_tool_box_selector);
        } else {
            mToolBoxImg.setBackgroundResource(R.drawable.tool_box_selector);
        }
        mToolBoxText = v.findViewById(R.id.city_list_txt);
        mToolBoxText.setText(mContext.getString(R.string.toolbox));
        mClockLy = (LinearLayout) v.findViewById(R.id.clock_ly);
        mNoClock = (TextView) v.findViewById(R.id.time_difference_txt);
        mClockList = (ListView) v.findViewById(R.id.city_list);
        mMaximZHRy = (RelativeLayout) v.findViewById(R.id.maxim_zh_ry);
        mMaximENRy = (RelativeLayout) v.findViewById(R.id.maxim_en_ry);
        mGameImg = v.findViewById(R.id.game_img);
        mGamely = v.findViewById(R.id.game_ly);
        mGametxt = v.findViewById(R.id.game_txt);
        mMoreImg = v.findViewById(R.id.menu_img);
        mGamely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMPostUtils.INSTANCE.onEvent(getActivity(), "game_click");
                Leto.getInstance().startGameCenter(getActivity(), "portrait", appId, appId);
            }
        });
        if (curShowClockBean == null) curShowClockBean = new ClockBean();
        // Must come before setPageShow and the update below, because it creates mClockListAdapter
        // and both of them call it.
        setViewInitInfo(v);
        setClockViewShowInfo(curShowClockBean);
        setPageShow(isCurListState);
        mClockListAdapter.updataDataChang(mDataList);
        return v;
    }

    /**
     * 设置view的item和监听事件
     */
    private void setViewInitInfo(View v) {
        mClockList.setSelector(android.R.color.transparent);
        mClockListAdapter = new ClockListAdapter(getActivity(), mgr);
        mClockList.setAdapter(mClockListAdapter);
        mClockListAdapter.setItemModifyCallBack(new ClockItemModifyCallBack());
        mBottomAddLy.setOnClickListener(this);
        mToolboxLy.setOnClickListener(this);
        mMoreImg.setOnClickListener(this);
        lv_bottom_filter_v.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can run before any view was created.
        if (mClockListAdapter != null) {
            mClockListAdapter.updataDataChang(mDataList);
        }

        String language = getResources().getConfiguration().locale.getLanguage();
        // Only the language code "zh" matches the Chinese branch in the usual case; any other
        // language shows the English maxim panel.
        if (language.equals("zh") || language.equals("TW") || language.equals("HK")) {
            mMaximZHRy.setVisibility(View.VISIBLE);
            mMaximENRy.setVisibility(View.GONE);
        } else {
            mMaximENRy.setVisibility(View.VISIBLE);
            mMaximZHRy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 设置view显示的数据信息
     */
    private void setClockViewShowInfo(ClockBean clockBean) {
        // A null argument is replaced by a freshly built default bean, not by an existing alarm.
        curShowClockBean = clockBean == null ? mgr.getNewClockBean(mDataList) : clockBean;// 把最新设置的闹钟信息设置上去
        saveCurBeanId(curShowClockBean);
        // Converts to minutes on a 12-hour dial, for example 14:30 gives 14 % 12 = 2, so 2 * 60 +
        // 30 = 150.
        int minute = curShowClockBean.getSetHour() % 12 * 60 + curShowClockBean.getSetMin();// 用12小时制表示
        setCircleTime(minute);
    }

    private void setCircleTime(int time) {// 12小时制
        ClockTimeUtil.getTimeString(mContext, curShowClockBean.AMorPm, time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_city_ly:
                // Request code 1 with id -1 marks a new alarm; editing uses request code 0 and the
                // row position.
                modifyOrAddClock(1, -1);
                UMPostUtils.INSTANCE.onEvent(getActivity(), "Click_addalarm");
                break;
            // A tap on the empty area below the list only leaves delete mode and does not change
            // the selection.
            case R.id.clock_list_v:// 点空白处
                if (isCurListState && mClockListAdapter != null) {
                    if (mClockListAdapter.isDelet()) {
                        mClockListAdapter.setIsDelet(-1);
                    }
                }
                break;
            case R.id.city_list_ly:// 工具箱

                // The first tap clears the new-app badge flag and swaps to the normal icon; later
                // taps change nothing.
                if (SharedPreferenceCfg.hasNewApp(mContext)) {
                    SharedPreferenceCfg.setHasNewApp(mContext, false);
                    mToolBoxImg.setBackgroundResource(R.drawable.tool_box_selector);
                }

                break;
            case R.id.menu_img:
                if (mCallback != null) {
                    mCallback.onMenuClick();
                }
                break;
        }
    }

    /**
     * Reloads the list from storage so that closed alarms show their new state; it neither
     * re-sorts nor changes the selected alarm.
     */
    private BroadcastReceiver mCloseClockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mDataList = (ArrayList<ClockBean>) SharedPreferenceJson.parseJsonArray(mContext, new TypeToken<List<ClockBean>>() {
            }.getType());
            if (mClockListAdapter != null) mClockListAdapter.updataDataChang(mDataList);
        }
    };

    /**
     * Persists the mode and toggles the two layouts; the weekday text always comes from
     * curShowClockBean.period, unless single mode has no alarms, which shows the no-clock text.
     */
    private void setPageShow(boolean showList) {
        if (showList) {
            isCurListState = true;
            SharedPreferenceCfg.setClockIsShowList(mContext, true);
            mClockLy.setVisibility(View.GONE);
            mListLy.setVisibility(View.VISIBLE);
            mClockListAdapter.updataDataChang(mDataList);

            mNoClock.setText(ClockTimeUtil.getWeekText(mContext, curShowClockBean.period));
        } else {
            isCurListState = false;
            SharedPreferenceCfg.setClockIsShowList(mContext, false);
            mClockLy.setVisibility(View.VISIBLE);
            mListLy.setVisibility(View.GONE);
            if (mDataList.size() > 0) {
                mNoClock.setText(ClockTimeUtil.getWeekText(mContext, curShowClockBean.period));
            } else {
                mNoClock.setText(getString(R.string.no_clock));
            }
        }
    }

    private void saveCurBeanId(ClockBean curBean) {
        // A clockId of 0 marks a bean that was never assigned one, so it is not persisted as the
        // shown alarm.
        if (curBean.clockId != 0) {
            curShowClockID = curBean.clockId;
            SharedPreferenceCfg.setShowClockId(mContext, curShowClockID);
        }
    }

    public class ClockItemModifyCallBack implements ClockListAdapter.ItemModifyCallBack {

        @Override
        public void modifyItem(int position) {
            modifyOrAddClock(0, position);
            UMPostUtils.INSTANCE.onEvent(getActivity(), "click_to_alarmedit");
        }

        @Override
        public void chooseItemCallback(ClockBean cb) {
            if (mClockListAdapter != null) {
                // A row tap while in delete mode only leaves that mode; otherwise it selects the
                // alarm and switches to single view.
                if (mClockListAdapter.isDelet()) {
                    mClockListAdapter.setIsDelet(-1);
                } else {
                    curShowClockBean = cb;
                    setClockViewShowInfo(curShowClockBean);
                    setPageShow(false);
                }
            }
        }

        @Override
        public void deletItem(int position) {
            ClockBean delCb = mgr.deletClockItem(mDataList, position);
            // When the shown alarm is deleted, the selection moves to a neighbour. With three
            // items, deleting position 2 leaves a size of 2 ≤ 2, so index 1 is chosen; deleting
            // position 0 chooses the item that shifted into index 0.
            if (delCb.clockId == curShowClockID) {
                if (mDataList.size() == 0) {
                    curShowClockBean = new ClockBean();
                    isCurListState = false;
                } else if (mDataList.size() <= position) {
                    curShowClockBean = mDataList.get(position - 1);
                } else {
                    curShowClockBean = mDataList.get(position);
                }
            } else {
                if (mDataList.size() == 0) {
                    curShowClockBean = new ClockBean();
                    isCurListState = false;
                }
            }
            // The mode is applied before the bean is re-saved, so the weekday text uses the bean
            // chosen above.
            setPageShow(isCurListState);
            setClockViewShowInfo(curShowClockBean);
        }
    }

    public void setMenuCallback(TimeFragment.MenuCallback callback) {
        mCallback = callback;
    }

    // 修改新建闹钟
    void modifyOrAddClock(int flag, int id) {
        Intent intent = new Intent(mContext, AddClockActivity.class);
        intent.putExtra("clock_key", id);
        startActivityForResult(intent, flag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code, including the reminder screen's 10002, so the data is
        // reloaded after that screen as well.
        initData();
        setPageShow(isCurListState);
        // Posted so that the scroll to the last row happens after the list has handled the
        // refreshed data.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mClockList.setSelection(mDataList.size() - 1);
            }
        });
        // Result code 1 starts the reminder screen, but only while the tip preference is still
        // unset.
        if (!SharedPreferenceCfg.getIsHoneyTip(mContext) && resultCode == 1) {
            Intent intent = new Intent(mContext, HoneyRemind.class);
            startActivityForResult(intent, 10002);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false when the back press was used to leave delete mode, so the caller should not go
     * home.
     */
    public boolean onKeyDown() {
        boolean isBackHome = true;
        if (isCurListState && mClockListAdapter != null) {
            if (mClockListAdapter.isDelet()) {
                mClockListAdapter.setIsDelet(-1);
                isBackHome = false;
            }
        }
        return isBackHome;
    }

    @Override
    public void onDestroy() {
        // Unregistration is wrapped in a try block so that a failure there cannot stop
        // super.onDestroy from running.
        try {
            ClockReceiverManager.unRegisterCloseClockBroadcast(mContext, mCloseClockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
