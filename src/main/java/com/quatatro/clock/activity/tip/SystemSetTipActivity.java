/*
 * Shows a single tip line picked from the START_DATA extra (float window or start self) and the
 * ROM checks, and closes when the tip is tapped. If no text fits the type and ROM, setText
 * finishes the activity at once. UMPostUtils is notified on each resume and pause.
 */
package com.quatatro.clock.activity.tip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dotools.umlibrary.UMPostUtils;
import com.quatatro.clock.R;
import com.quatatro.clock.utils.rom.HuaWeiRomUtils;
import com.quatatro.clock.utils.rom.MUIRomUtils;

public class SystemSetTipActivity extends Activity {

    /**
     * Intent extra key; its value is FLOAT_WINDOW_DATA or START_SELF_DATA, and any other value
     * finishes the activity.
     */
    public static final String START_DATA = "start_data";
    public static final int FLOAT_WINDOW_DATA = 19999;
    public static final int START_SELF_DATA = 19997;

    private TextView mTipTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_set_tip);
        mTipTxt = (TextView) findViewById(R.id.tip_txt);
        mTipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // A missing extra reads as 0, which matches neither type, so setText takes its last branch
        // and finishes.
        int type = intent.getIntExtra(START_DATA, 0);
        setText(type);
        super.onCreate(savedInstanceState);
    }

    private void setText(int type) {
        // Checks run in a fixed order: MUIRomUtils.getRom() "V5" and "V6" come before the
        // HuaWeiRomUtils check, and "V7" reuses the V6 text. Example: getRom() returns "V7" and
        // isHuaWeiRom() is false, so the m_ui6 float-window text is shown.
        if (type == FLOAT_WINDOW_DATA) {
            if ("V5".equals(MUIRomUtils.getRom())) {
                mTipTxt.setText(getString(R.string.m_ui5_float_window_tip_txt));
            } else if ("V6".equals(MUIRomUtils.getRom())) {
                mTipTxt.setText(getString(R.string.m_ui6_float_window_tip_txt));
            } else if (HuaWeiRomUtils.isHuaWeiRom()) {
                mTipTxt.setText(getString(R.string.huawei_float_window_tip_txt));
            } else if ("V7".equals(MUIRomUtils.getRom())) {
                mTipTxt.setText(getString(R.string.m_ui6_float_window_tip_txt));
            } else {
                finish();
            }
        } else if (type == START_SELF_DATA) {
            // Same ROM order as the float-window branch, using the start-self strings; "V7" again
            // shares the V6 text.
            if ("V5".equals(MUIRomUtils.getRom())) {
                mTipTxt.setText(getString(R.string.m_ui5_allow_start_slef));
            } else if ("V6".equals(MUIRomUtils.getRom())) {
                mTipTxt.setText(getString(R.string.m_ui6_allow_start_slef));
            } else if (HuaWeiRomUtils.isHuaWeiRom()) {
                mTipTxt.setText(getString(R.string.huawei_start_selt_tip_txt));
            } else if ("V7".equals(MUIRomUtils.getRom())) {
                mTipTxt.setText(getString(R.string.m_ui6_allow_start_slef));
            } else {
                finish();
            }
        } else {
            // Unknown type: there is no text to show, so the screen closes.
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onActivityPause in onPause so that each visible period is reported.
        UMPostUtils.INSTANCE.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
