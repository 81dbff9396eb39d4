/*
 * Tests the splash ad library against a MockWebServer, pointed at by the splash.server.url system
 * property. Paths starting with /i return a small PNG. Other paths return cfg, or status 500 when
 * cfg is null, with an optional header delay. The CacheHelper singleton is cleared before each
 * test, so cached config lasts only within one test.
 */
package com.vallelia.news.splashlibrary;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.quatatro.clock.AppStartTest;
import com.quatatro.clock.activity.MainActivity;
import com.quatatro.clock.activity.SplashActivity;
import com.splash.library.util.SPGlobalConfigMgr;
import com.vallelia.news.splashlibrary.callback.SplashCallBack;
import com.vallelia.news.splashlibrary.util.CacheHelper;
import com.vallelia.news.splashlibrary.view.SplashView;
import com.vallelia.news.splashlibrary.view.SplashViewBuilder;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
    MockWebServer srv = new MockWebServer();
    /**
     * Both fields are volatile because the dispatcher reads them on the server's thread.
     */
    volatile String cfg;
    volatile long delay;
    Activity a;
    SplashView v;
    FrameLayout fl;
    StringBuilder r;

    @Before
    public void up() throws Exception {
        Field f = CacheHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clears CacheHelper's static instance, so no config cached by an earlier test is reused.
        f.set(null, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        srv.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest q) {
                // "/none.png" does not start with "/i", so it gets the config body instead of an
                // image.
                if (q.getPath().startsWith("/i")) return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                String c = cfg;
                return c == null ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody(c).setHeadersDelay(delay, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        });
        srv.start();
        // The request appends a 13-digit millisecond time after "time=".
        System.setProperty("splash.server.url", srv.url("/cfg?time=").toString());
        a = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void down() throws Exception {
        System.clearProperty("splash.server.url");
        srv.shutdown();
    }

    String own() {
        return "{'mtType':'OPEN','mtUrl':'http://ad.test/x','mtImage':'" + srv.url("/i.png") + "'}";
    }

    /**
     * maps is inserted as raw JSON members; every entry uses the same adVid.
     */
    String e(boolean open, String type, String maps) {
        return "{'isAdIsOpen':" + open + ",'adVid':'ad1234','adSupportType':'" + type + "'," + maps + "}";
    }

    String e(String type) {
        return e(true, type, "'oldSelfDataMap':" + own());
    }

    String seq(String sdks) {
        return e(true, "THREE_PARTY_SEQUENCE", "'extendDataMap':{'self':" + own() + ",'sequence':[" + sdks + "]}");
    }

    static String ok(String... entries) {
        return "{'statusCode':200,'data':[" + String.join(",", entries) + "]}";
    }

    /**
     * Advances the looper one second per step, so every one-second tick runs in turn.
     */
    static void sec(int n) {
        while (n-- > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a SplashView for config c; F/K/C/S for a result, I for an own ad, G for the GDT placeholder. */
    String run(String c, String tx) throws Exception {
        // A previous view that reported nothing is skipped first, so it ends with a result before
        // the next one is built.
        if (v != null && r.length() == 0) v.getMSkipBtn().performClick();
        cfg = c;
        fl = new FrameLayout(a);
        a.setContentView(fl);
        StringBuilder res = r = new StringBuilder();
        v = new SplashViewBuilder(a).setViewGroup(fl).setTxAppId(tx).setTxNativePosID(tx).setCallBack(new SplashCallBack() {
            public void onSuccess() { res.append('S'); }
            public void onFailed() { res.append('F'); }
            public void onSkip() { res.append('K'); }
            public void onClick() { res.append('C'); }
        }).creat();
        v.show();
        // With a header delay, four seconds of looper time pass before polling starts.
        if (delay > 0) sec(4);
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            idle();
            if (r.length() > 0) return r.toString();
            if (fl.findViewById(R.id.GGImg).hasOnClickListeners()) return "I";
            if (v.getMOtherLayout().getChildCount() > 0) return "G";
        }
        return "";
    }

    String run(String c) throws Exception {
        return run(c, "");
    }

    static String field(String body, String name) {
        // Extracts a multipart field's value: the value is the line after the part's blank CRLF
        // CRLF, up to the next CRLF.
        Matcher m = Pattern.compile("name=\"" + name + "\"[\\s\\S]*?\r\n\r\n(.*?)\r\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    Activity splash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static void assertMain(Activity s) throws Exception {
        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(s).getComponent().getClassName());
    }

    @Test
    public void ownImageAdCountsDownToMain() throws Exception {
        cfg = ok(e("SELF"));
        Activity s = splash();
        RecordedRequest q = srv.takeRequest();
        assertTrue(q.getPath().matches("/cfg\\?time=\\d{13}"));
        String b = q.getBody().readUtf8(), t = field(b, "appTime");
        // appSign must be the MD5 of the literal id and secret followed by appTime, written as 32
        // zero-padded hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(("YOUR_APP_IDYOUR_APP_SECRET" + t).getBytes()))), field(b, "appSign"));
        assertEquals("YOUR_APP_ID huawei com.quatatro.clock 111", field(b, "appId") + " " + field(b, "channel") + " " + field(b, "packageName") + " " + field(b, "version"));
        TextView skip = s.findViewById(R.id.skipText);
        for (int i = 0; i < 200 && skip.getVisibility() != View.VISIBLE; i++, Thread.sleep(50)) idle();
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown starts at 5 and shows 0 after five seconds, with nothing started yet; one
        // more second opens MainActivity.
        assertEquals("跳过 5", skip.getText().toString());
        sec(5);
        assertEquals("跳过 0", skip.getText().toString());
        assertNull(shadowOf(s).getNextStartedActivity());
        sec(1);
        assertMain(s);
    }

    @Test
    public void gdtPlaceholderThenCacheWhenServerFails() throws Exception {
        cfg = ok(e("GDT"));
        // The first pass gets the GDT config. The second gets a 500 and still shows the
        // placeholder from the cached config.
        for (int k = 0; k < 2; k++, cfg = null) {
            Activity s = splash();
            View other = s.findViewById(R.id.otherLayout);
            for (int i = 0; i < 200 && ((FrameLayout) other).getChildCount() == 0; i++, Thread.sleep(50)) idle();
            assertEquals("跳过 5", ((TextView) s.findViewById(R.id.skipText)).getText().toString());
            sec(5);
            assertMain(s);
        }
    }

    @Test
    public void tapSkipAndCountdownReportTheirResults() throws Exception {
        assertEquals("I", run(ok(e("SELF"))));
        fl.findViewById(R.id.GGImg).performClick();
        assertEquals("C", r.toString());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://ad.test/x", i.getAction() + " " + i.getDataString());
        assertEquals("I", run(ok(e("SELF"))));
        v.getMSkipBtn().performClick();
        assertEquals("K", r.toString());
        assertEquals("I", run(ok(e("SELF"))));
        for (int k = 0; k < 200 && v.getMSkipBtn().getVisibility() != View.VISIBLE; k++, Thread.sleep(50)) idle();
        sec(6);
        assertEquals("S", r.toString());
        // The image path now gets config text instead of a PNG. The own ad still shows, but the
        // result after six seconds is F.
        assertEquals("I", run(ok(e("SELF")).replace("/i.png", "/none.png")));
        sec(6);
        assertEquals("F", r.toString());
    }

    @Test
    public void noNetworkFailsAtOnce() throws Exception {
        // With no active network the result is F and the server receives no request.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        run(ok(e("SELF")));
        assertEquals("F", r.toString());
        assertEquals(0, srv.getRequestCount());
    }

    @Test
    public void statusCodesAndCache() throws Exception {
        assertEquals("F", run("{'statusCode':500}"));
        assertEquals("I", run(ok(e("SELF"))));
        assertEquals("F", run("{'statusCode':4022044}"));
        // After a good config, a 4022044 status fails. A 500, an empty body, broken JSON or a null
        // config then all fall back to the cache and show the own ad.
        assertEquals("IIII", run("{'statusCode':500}") + run("") + run("{broken") + run(null));
        // An entry with no adSupportType fails even though it holds an own ad.
        assertEquals("F", run(ok("{'isAdIsOpen':true,'oldSelfDataMap':" + own() + "}")));
    }

    @Test
    public void rotationAdvancesOnOpenEntriesAndWraps() throws Exception {
        String two = ok(e("SELF"), e("GDT"));
        // With tx "x" the rotation shows SELF, then GDT, then wraps back to SELF.
        assertEquals("IGI", run(two, "x") + run(two, "x") + run(two, "x"));
        String closed = ok(e("SELF"), e(false, "SELF", "'oldSelfDataMap':" + own()));
        assertEquals("FF", run(closed) + run(closed));
        // Both runs land on the closed second entry, report F, and leave the stored rotation index
        // at 1.
        assertEquals(1, SPGlobalConfigMgr.INSTANCE.getLunBoIndex(a));
    }

    @Test
    public void sdkFallbackSequenceAndTwoSecondRule() throws Exception {
        // With an empty tx id a GDT entry shows the own ad. TOUTIAO alone fails, and so does a
        // sequence containing TOUTIAO after GDT.
        assertEquals("I", run(ok(seq("'GDT'"), e(false, "SELF", "'oldSelfDataMap':" + own()))));
        assertEquals("F", run(ok(e("TOUTIAO"))));
        assertEquals("I", run(ok(e("GDT"))));
        assertEquals("F", run(ok(seq("'GDT','TOUTIAO'"))));
        assertEquals("I", run(ok(seq("'GDT','GDT'"))));
        delay = 300;
        assertEquals("F", run(ok(e("GDT"))));
    }
}
