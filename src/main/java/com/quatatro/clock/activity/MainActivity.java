/*
 * Creates ClockFragment or reattaches the existing one, sets itself as the fragment's menu
 * callback, and starts the account sync on every create. The back key goes to the fragment first,
 * and the menu offers help and privacy entries.
 */
package com.quatatro.clock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.quatatro.clock.R;
import com.quatatro.clock.account.AccountProvider;
import com.quatatro.clock.fragment.ClockFragment;
import com.quatatro.clock.fragment.TimeFragment;

/**
 * Main screen: holds ClockFragment, passes the back key to it and opens the menu it asks for.
 */
public class MainActivity extends FragmentActivity implements TimeFragment.MenuCallback {

    private ClockFragment mClockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a configuration change the fragment manager has already restored the fragment
        // under the tag "clock", so looking it up first avoids adding a second copy.
        mClockFragment = (ClockFragment) getSupportFragmentManager().findFragmentByTag("clock");
        if (mClockFragment == null) {
            mClockFragment = new ClockFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, mClockFragment, "clock").commit();
        }
        // Set on every create, including when the fragment was restored, so menu clicks reach this
        // activity.
        mClockFragment.setMenuCallback(this);
        AccountProvider.startSync(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves the list's delete mode.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mClockFragment.onKeyDown()) {
            // Consumes the press when the fragment's onKeyDown returns false; otherwise the
            // activity's normal back handling runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuClick() {
        String[] items = {getString(R.string.menu_help), getString(R.string.menu_privacy)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens help, and any other item opens the privacy screen.
                startActivity(new Intent(MainActivity.this, which == 0 ? UserHelp.class : PrivacyActivity.class));
            }
        }).show();
    }
}
