/*
 * Shows a privacy page in a WebView with a back control that closes the screen; the WebView is
 * looked up in onCreate and is detached from its parent layout and destroyed in onDestroy, so both
 * fields must be set before teardown runs.
 */
package com.quatatro.clock.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatatro.clock.R;

public class PrivacyActivity extends FragmentActivity {

    private TextView mBackBtn;
    private WebView mWebview;
    private LinearLayout mPrivacyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        mPrivacyLayout = (LinearLayout) this.findViewById(R.id.privacy_layout);

        mWebview = (WebView) findViewById(R.id.privacy_webview);

        mBackBtn = (TextView) findViewById(R.id.privacy_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = mWebview.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy of the page, even an expired one, and
        // goes to the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebview.loadUrl("http://www.clock-site.example/隐私声明-61");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is taken out of the view hierarchy before destroy() releases it, so it must
        // not be touched afterwards.
        mPrivacyLayout.removeView(mWebview);
        mWebview.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true only reports the menu as handled.
        return true;
    }

}
