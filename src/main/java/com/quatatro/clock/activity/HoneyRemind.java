/*
 * Marks the tip as shown as soon as the screen is created, so it is recorded even if the user
 * leaves without tapping. The button opens UserHelp with the REQUEST_CODE_GOTO_SET request code.
 */
package com.quatatro.clock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatatro.clock.R;
import com.quatatro.clock.constant.SharedPreferenceCfg;

/**
 * A one-time tip after the first saved alarm: its button opens the system settings help.
 */
public class HoneyRemind extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honey_remind);
        SharedPreferenceCfg.setIsHoneyTip(this, true);
        findViewById(R.id.honey_remind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HoneyRemind.this, UserHelp.class);
                intent.putExtra(UserHelp.REQUEST_CODE_NAME, UserHelp.REQUEST_CODE_GOTO_SET);
                startActivity(intent);
                // Finishing takes the tip off the back stack, so pressing back in UserHelp does
                // not return to it.
                finish();
            }
        });
    }
}
