/*
 * Robolectric tests of UserVerifier against a local MockWebServer and of ClickUtil's fast-click
 * window. The verify URL is redirected through a system property that the finally block clears.
 */
package com.pelnefen.game.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.d.UserVerifier;
import com.pelnefen.game.base.util.ClickUtil;
import java.util.*;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameBaseTest {
    List<String> ev = new ArrayList<>();

    String verify(Activity a, MockWebServer s, MockResponse r) throws Exception {
        s.enqueue(r);
        // n marks where this call's result will land in ev.
        int n = ev.size();
        UserVerifier.verify(a, "tok", new UserVerifier.VerifyCallback() {
            public void onSuccess(LoginResultBean b) { ev.add("ok " + b.getUser_id() + " " + b.getNickname()); }
            public void onFailure(String no, String msg) { ev.add("fail " + no + " " + msg); }
        });
        ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("正在验证…", shadowOf(d).getMessage().toString());
        RecordedRequest q = s.takeRequest();
        assertEquals("POST application/json; charset=utf-8 {\"user_token\":\"tok\"}",
                q.getMethod() + " " + q.getHeader("Content-Type") + " " + q.getBody().readUtf8());
        // The answer arrives after a network round trip, so the main looper is pumped every 10 ms
        // for up to about 2 s until a callback is logged.
        for (int i = 0; i < 200 && ev.size() == n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(d.isShowing());
        return ev.get(n);
    }

    @Test public void verifyAgainstServer() throws Exception {
        MockWebServer s = new MockWebServer();
        s.start();
        System.setProperty("game.sdk.verify.url", s.url("/verify").toString());
        try {
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals("ok 42 Ann", verify(a, s, new MockResponse().setBody("{\"user_id\":\"42\",\"nickname\":\"Ann\"}")));
            // A 500 reaches onFailure as code and reason phrase and is also shown as a toast; an
            // unparsable body fails with code -2.
            assertEquals("fail 500 Server Error", verify(a, s, new MockResponse().setResponseCode(500)));
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
            assertTrue(verify(a, s, new MockResponse().setBody("oops")).startsWith("fail -2 "));
        } finally {
            System.clearProperty("game.sdk.verify.url");
            s.shutdown();
        }
    }

    @Test public void fastClickWindow() throws Exception {
        // The first call only primes the timer. A second call at once counts as fast, one after
        // 1100 ms does not, and that call restarts the window.
        ClickUtil.isFastClick();
        assertTrue(ClickUtil.isFastClick());
        Thread.sleep(1100);
        assertFalse(ClickUtil.isFastClick());
        assertTrue(ClickUtil.isFastClick());
    }
}
