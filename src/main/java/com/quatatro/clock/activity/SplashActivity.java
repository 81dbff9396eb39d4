/*
 * Shows a full-screen splash ad, after asking for storage and phone-state permissions on API 23
 * and up, then opens MainActivity. The canJumpImmediately flag ties the ad callbacks to the
 * lifecycle: a callback that arrives while the screen is paused only arms the flag, and the next
 * onResume performs the jump. Permission results are passed to DOPermissions, which answers
 * through onPermissionsGranted or onPermissionsDenied. Back is swallowed so the splash can't be
 * left by hand.
 */
package com.quatatro.clock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dotools.umlibrary.UMPostUtils;
import com.vallelia.news.splashlibrary.callback.SplashCallBack;
import com.vallelia.news.splashlibrary.view.SplashView;
import com.vallelia.news.splashlibrary.view.SplashViewBuilder;
import com.quatatro.clock.R;
import com.tools.permissions.library.DOPermissions;

import java.util.List;

public class SplashActivity extends Activity implements DOPermissions.DOPermissionsCallbacks {

    private FrameLayout mAdContainer;//ad container
    private SplashView idoSplash;

    /**
     * Requested together under request code 11; onPermissionsGranted checks all three again before
     * the ad is shown.
     */
    private String[] pers = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Trace: the ad ends while resumed (flag true), so the jump happens; the ad ends while paused
     * (flag false), so the flag turns true and onResume then jumps.
     */
    public boolean canJumpImmediately = false; //如果开屏广告没有结束，SplashActivity-onPause时就会置为false，就不会执行跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        mAdContainer = (FrameLayout) this.findViewById(R.id.container);

        // Below API 23 permissions are granted at install time, so the ad is shown at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DOPermissions.getInstance().getPermissions(this, "运行程序需要权限", 11, pers);
        } else {
            show();
        }
    }

    private void show() {
        // All four ad callbacks (success, failure, skip and click) go through jumpWhenCanClick, so
        // any ad outcome leads toward MainActivity.
        idoSplash = new SplashViewBuilder(this)
                .setViewGroup(mAdContainer)
                .setTxAppId("YOUR_TX_APP_ID")
                .setTxNativePosID("YOUR_TX_NATIVE_POS_ID")
                .setTtAppId("YOUR_TT_APP_ID")
                .setTtNativePosID("YOUR_TT_NATIVE_POS_ID")
                .setIsFullShow(true)
                .setIsShowName(false)
                .setCallBack(new SplashCallBack() {
                    @Override
                    public void onSuccess() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onFailed() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onSkip() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onClick() {
                        jumpWhenCanClick();
                    }
                }).creat();
        idoSplash.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)//屏蔽返回键
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two-step gate: a call while the flag is false only sets it; a call while it is true starts
     * MainActivity and finishes this activity so Back can't return to the splash.
     */
    private void jumpWhenCanClick() {
        if (this.canJumpImmediately) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            this.canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches an ad that ended while paused. On the first resume after onCreate the flag is
        // still false, so no jump happens then.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        // Set afterwards so that a callback arriving while visible jumps at once.
        canJumpImmediately = true;
        UMPostUtils.INSTANCE.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes a callback during the pause defer the jump instead of opening
        // MainActivity from the background.
        canJumpImmediately = false;
        UMPostUtils.INSTANCE.onActivityPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // DOPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The granted list may hold only part of the set, so all three are checked; if any is
        // still missing, nothing happens here.
        if (DOPermissions.getInstance().hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)) {

            show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial skips the ad and goes through the same gate; if the flag is false at this moment,
        // the jump waits for the next onResume.
        jumpWhenCanClick();
    }
}
