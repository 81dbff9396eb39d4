package com.quatatro.clock.activity;

import android.app.Activity;

import com.dotools.umlibrary.UMPostUtils;

/**
 * Base of the app's plain activities: reports resume and pause to the analytics.
 */
public abstract class BaseActivity extends Activity {

    protected abstract Activity getInstance();

    protected abstract String getName();

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
    }
}
