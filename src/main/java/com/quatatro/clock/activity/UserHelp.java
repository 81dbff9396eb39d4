/*
 * Help screen with two expandable sections: a white-list guide, and a special section that is
 * shown only when MUIRomUtils.isMIUI() or HuaWeiRomUtils.isHuaWeiRom() is true. Each section keeps
 * an open flag that a click on its header inverts; setshowRom and setWhiteOpen update the flag,
 * the arrow image and the child visibility together so they stay in step. The button inside the
 * special section opens a LimitsDialog. onCreate reads both ROM checks before initView, which
 * depends on them.
 */
package com.quatatro.clock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatatro.clock.R;
import com.quatatro.clock.utils.rom.HuaWeiRomUtils;
import com.quatatro.clock.utils.rom.MUIRomUtils;
import com.quatatro.clock.view.LimitsDialog;

public class UserHelp extends BaseActivity implements View.OnClickListener {

    /**
     * Callers pass one of these codes under REQUEST_CODE_NAME; only REQUEST_CODE_GOTO_SET changes
     * anything here, by setting mIsFromHoney.
     */
    public static final int REQUEST_CODE_GOTO_SET = 11111;
    public static final String REQUEST_CODE_NAME = "user_help_request_code_name";
    public static final int REQUEST_CODE_ONLY_START = 11112;

    private RelativeLayout mWhiteListRy;
    private ImageView mWhiteListImg;
    private LinearLayout mWhiteListIndicateLy;
    private RelativeLayout mSpecialRy;
    private ImageView mSpecialImg;
    private TextView mSpeicalText;
    private LinearLayout mStartSelfLy;
    private TextView mUserHelpBack;
    private Button mStartSelfBtn;

    private boolean mIsHuawei;
    private boolean mIsMui;

    private boolean mIsFromHoney = false;
    private boolean mIsWhiteListOpen = false;
    private boolean mIsSpecialOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        mIsHuawei = HuaWeiRomUtils.isHuaWeiRom();

        // A missing extra defaults to 0, which matches neither code, so mIsFromHoney stays false.
        int extraCode = getIntent().getIntExtra(REQUEST_CODE_NAME, 0);
        if (extraCode == REQUEST_CODE_GOTO_SET) {
            mIsFromHoney = true;
        }
        mIsMui = MUIRomUtils.isMIUI();

        initView();
    }

    private void initView() {
        mUserHelpBack = (TextView) findViewById(R.id.user_help);
        mUserHelpBack.setOnClickListener(this);

        mWhiteListRy = (RelativeLayout) findViewById(R.id.white_list_ry);
        mWhiteListRy.setOnClickListener(this);
        mWhiteListImg = (ImageView) findViewById(R.id.white_list_img);
        mWhiteListIndicateLy = (LinearLayout) findViewById(R.id.white_list_indicate_ly);

        mSpecialRy = (RelativeLayout) findViewById(R.id.special_ry);
        mSpecialRy.setOnClickListener(this);
        mSpecialImg = (ImageView) findViewById(R.id.spcial_img);
        mSpeicalText = (TextView) findViewById(R.id.special_txt);

        mStartSelfLy = (LinearLayout) findViewById(R.id.start_self);
        mStartSelfBtn = (Button) findViewById(R.id.go_to_set_start_self);

        mStartSelfBtn.setOnClickListener(this);


        // The special section starts expanded; the else branch below collapses it again when
        // neither ROM check matches, so its start-self content is hidden along with the header.
        setshowRom(true);


        // The MUI check comes first, so if both checks were true the MUI text would be shown.
        if (mIsMui) {
            mSpeicalText.setText(getString(R.string.remind_miui));
            mSpecialRy.setVisibility(View.VISIBLE);
        } else if (mIsHuawei) {
            mSpeicalText.setText(getString(R.string.remind_huawei));
            mSpecialRy.setVisibility(View.VISIBLE);
        } else {
            mSpecialRy.setVisibility(View.GONE);
            setshowRom(false);
        }

    }


    /**
     * 设置特殊权限的打开状态
     *
     * @param isOpen false 关闭; true 打开
     */
    private void setshowRom(boolean isOpen) {
        mIsSpecialOpen = isOpen;
        if (mIsSpecialOpen) {
            mSpecialImg.setImageResource(R.drawable.goto_press);
            mStartSelfLy.setVisibility(View.VISIBLE);
        } else {
            mSpecialImg.setImageResource(R.drawable.goto_normal);
            mStartSelfLy.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the current state and writes its opposite; for example, called with mIsSpecialOpen
     * true, it collapses the section.
     */
    private void changeSpecialOpen(boolean isOpen) {
        setshowRom(!isOpen);
    }

    // 设置白名单指导的打开状态
    private void setWhiteOpen(boolean open) {
        // The white-list guide starts collapsed because mIsWhiteListOpen is false and nothing
        // opens it in initView.
        mIsWhiteListOpen = open;
        if (open) {
            mWhiteListImg.setImageResource(R.drawable.goto_press);
            mWhiteListIndicateLy.setVisibility(View.VISIBLE);
        } else {
            mWhiteListImg.setImageResource(R.drawable.goto_normal);
            mWhiteListIndicateLy.setVisibility(View.GONE);
        }
    }

    /**
     * Same inversion as changeSpecialOpen: passing the current flag yields the next state.
     */
    private void changeWhiteOpen(boolean isOpen) {
        setWhiteOpen(!isOpen);
    }


    @Override
    public void onClick(View v) {

        // special_ry can only be clicked when it is visible, which happens only on the two ROMs
        // checked in initView.
        switch (v.getId()) {
            case R.id.user_help:
                finish();
                break;
            case R.id.special_ry:
                changeSpecialOpen(mIsSpecialOpen);
                break;
            case R.id.white_list_ry:
                changeWhiteOpen(mIsWhiteListOpen);
                break;
            // The start-self button lives in mStartSelfLy, so it can only be reached while the
            // special section is expanded.
            case R.id.go_to_set_start_self:
                setStartSelf();
                break;
        }
    }

    private void setStartSelf() {
        LimitsDialog dialog = new LimitsDialog(this);
        // requestWindowFeature must run before show() sets up the dialog's content, or the window
        // feature can't be applied.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    protected Activity getInstance() {
        return this;
    }

    @Override
    protected String getName() {
        return "UserHelp";
    }
}
