/*
 * A dialog with two buttons. The settings button starts the app's details page and then a tip
 * activity, the cancel button does nothing more, and either one closes the dialog.
 */
package com.quatatro.clock.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.quatatro.clock.R;
import com.quatatro.clock.activity.tip.SystemSetTipActivity;

/**
 * Explains self-start; its button opens the app's page in the system settings with a tip on top.
 */
public class LimitsDialog extends Dialog implements View.OnClickListener {

    /**
     * The owning activity starts both intents, since a dialog has no startActivity of its own.
     */
    private final Activity mActivity;

    public LimitsDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_limits);
        findViewById(R.id.limits_go_set).setOnClickListener(this);
        findViewById(R.id.limits_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.limits_go_set) {
            // The details page starts first so that the tip, started after it, lands on top of it.
            mActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + mActivity.getPackageName())));
            Intent tip = new Intent(mActivity, SystemSetTipActivity.class);
            tip.putExtra(SystemSetTipActivity.START_DATA, SystemSetTipActivity.START_SELF_DATA);
            mActivity.startActivity(tip);
        }
        // Runs for both buttons.
        dismiss();
    }
}
