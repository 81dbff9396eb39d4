/*
 * Robolectric tests for the banner, native-template and content-feed ad wrappers. Each test drives
 * a wrapper or a LoadMoreAdapter list on a real activity and advances the main looper. It then
 * compares one joined string of callback names, view texts and visibilities with the expected
 * value.
 */
package api;

import static com.idotools.sdk.gdt.R.id.*;
import static com.qq.e.ads.contentad.ContentType.*;
import static org.junit.Assert.*;

import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;
import api.txBanner.*;
import api.txInfo.*;
import api.txNativeMould.*;
import com.qq.e.ads.contentad.*;
import com.qq.e.ads.nativ.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
    List<String> ev = new ArrayList<>();
    android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    TextView got;

    <T> T rec(Class<T> c) {
        // Logs every interface call by name, appending its arguments unless there are none or the
        // first one is a View. That View is kept in got instead of being logged.
        return c.cast(java.lang.reflect.Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c}, (p, m, x) -> {
            boolean v = x != null && x[0] instanceof View;
            if (v) got = (TextView) x[0];
            ev.add(m.getName() + (x == null || v ? "" : Arrays.toString(x)));
            return null;
        }));
    }

    /**
     * Runs main-looper tasks due within the next 50 ms, so posted loads and layouts happen before
     * asserting.
     */
    static void idle() { Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }

    @Test public void banner() {
        var api = (TX_Banner) BannerAPI_TX.getInstance();
        var cb = rec(BannerAPI_TX.LoadBannerCallBack.class);
        api.loadBanner(a, "", "p", 30, cb);
        TextView v = (TextView) api.loadBanner(a, "appId", "posId", 30, cb);
        idle();
        v.performClick();
        api.bannerDestroy(); v.performClick();
        // The empty appId fails at once. After bannerDestroy the second click adds nothing and the
        // view's text is empty, hence the trailing space.
        assertEquals("[onFailed[5004, no ad for appId '', posId 'p'], onLoaded, onClicked] ", ev + " " + v.getText());
    }

    @Test public void nativeMould() {
        var api = (TX_NativeMould) NativeMouldAPI_TX.getInstance();
        var cb = rec(NativeMouldAPI_TX.LoadNativeMouldCallBack.class);
        api.loadNativeMould(a, 0, "appId", "posId", cb);
        idle();
        TextView v = got;
        v.performClick();
        api.loadNativeMould(a, 0, "appId", "posId", cb);
        api.loadNativeMould(a, 0, "", "p", cb);
        idle();
        api.nativeMouldViewDestroy();
        // The empty-appId request reports onNo right after the second onLoaded, and after destroy
        // both captured views have empty text.
        assertEquals("[onLoaded, onRenderSuccess, onExposure, onClicked, onLoaded,"
                + " onNo[5004, no ad for appId '', posId 'p'], onRenderSuccess, onExposure] ,", ev + " " + v.getText() + "," + got.getText());
    }

    RecyclerView show(List<ContentAdData> feed, int h) {
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        var la = new LoadMoreAdapter(a, feed, () -> ev.add("item"));
        rv.setAdapter(la);
        rv.addOnScrollListener(new RecyclerOnScrollListener() {
            public void onLoadMore() { ev.add("more"); la.setLoadState(la.getLOADING()); }
        });
        a.setContentView(rv, new ViewGroup.LayoutParams(300, h));
        idle(); return rv;
    }

    static String at(RecyclerView rv, int p, int... ids) {
        String s = "";
        for (int id : ids) {
            View v = rv.findViewHolderForAdapterPosition(p).itemView.findViewById(id);
            // Visibility codes are 0 visible, 4 invisible and 8 gone; a visible TextView yields
            // its text instead.
            s += (v instanceof TextView && v.getVisibility() == 0 ? ((TextView) v).getText() : v.getVisibility()) + "|";
        }
        return s;
    }

    static ContentData item(String t) { return new ContentData(t, List.of(), VIDEO, "src", "1h", "lbl"); }

    @Test public void feed() {
        NativeMediaADData ad = new NativeMediaADData("ad", "i", 2) {
            public void onExposured(View v) { ev.add("expo ad"); }
            public void onClicked(View v) { ev.add("click ad"); }
        };
        RecyclerView rv = show(List.of(new ContentData("t1", List.of("a", "b"), ARTICLE, "src", "1h", null) {
            public void onExpouse(View v) { ev.add("expo t1"); }
            public void onClick(View v) { ev.add("click t1"); }
        }, item("t2"), ad), 2000);
        // Row 1 is a picture-less video, so imgSize is gone (8) and from joins source and label;
        // the ad row's media_view is visible.
        assertEquals("t1|src|1h|2图|src   lbl|8|ad|广告|0|true", at(rv, 0, title, from, time, imgSize)
                + at(rv, 1, from, imgSize) + at(rv, 2, title, from, media_view) + ad.isPlaying());
        rv.getChildAt(0).performClick();
        rv.getChildAt(2).findViewById(ad_info).performClick();
        // Binding logs both exposures first, and a click logs "item" before the row's own handler,
        // the ad's info view included.
        assertEquals("[expo t1, expo ad, item, click t1, item, click ad]", ev.toString());
        // Position 3 is the footer: at first pb_loading is invisible (4) and ll_end gone (8), and
        // LOADING_END turns them to 8 and 0.
        assertEquals("4|8|", at(rv, 3, pb_loading, ll_end));
        var la = (LoadMoreAdapter) rv.getAdapter();
        la.setLoadState(la.getLOADING_END());
        idle();
        assertEquals("8|0|", at(rv, 3, pb_loading, ll_end));
        GridLayoutManager g = new GridLayoutManager(a, 3);
        rv = new RecyclerView(a);
        rv.setLayoutManager(g); rv.setAdapter(la);
        var l = g.getSpanSizeLookup();
        // On a three-column grid the footer at position 3 spans all columns, a content row one.
        assertEquals("3 1", l.getSpanSize(3) + " " + l.getSpanSize(2));
    }

    @Test public void recycledRows() throws InterruptedException {
        String png = new java.io.File("src/main/res/drawable/ic_launcher.png").getAbsolutePath();
        List<ContentAdData> feed = new ArrayList<>();
        // Positions 1, 5 and 9 are ads, only 1 with a media view; content at 3 and 8 has no
        // picture, and even positions are articles.
        for (int i = 0; i < 12; i++) feed.add(i % 4 == 1 ? new NativeMediaADData("t" + i, png, i == 1 ? 2 : 1)
                : new ContentData("t" + i, i % 5 == 3 ? List.of() : List.of(png), i % 2 == 0 ? ARTICLE : VIDEO, "s", "1小时前", "l"));
        RecyclerView rv = show(feed, 400);
        String seen = "";
        for (int dy : new int[]{0, 150, 150, 150, 150, 150, 150, -400, -400, -400}) {
            rv.scrollBy(0, dy);
            String bad = "?";
            for (int n = 0; n < 100 && !bad.isEmpty(); n++) { // Glide shows the pictures a little later
                Thread.sleep(20);
                idle();
                bad = "";
                for (int c = 0; c < rv.getChildCount(); c++) {
                    var h = rv.getChildViewHolder(rv.getChildAt(c));
                    int p = h.getAdapterPosition();
                    boolean pic = p % 4 == 1 || p % 5 != 3;
                    String got = at(rv, p, title, time, media_view) + (((android.widget.ImageView) h.itemView.findViewById(img)).getDrawable() != null);
                    // Position 3, for example, must read "t3||8|false": odd, so no time text; not
                    // 1, so media_view gone; and no picture. Positions 12 and up are the footer.
                    if (p < 12 && !got.equals("t" + p + "|" + (p % 2 == 0 ? "1小时前" : "") + "|" + (p == 1 ? 0 : 8) + "|" + pic)) bad += p + ":" + got + " ";
                }
            }
            seen += bad;
        }
        assertEquals("", seen);
    }

    @Test public void loadMoreRule() {
        List<ContentAdData> feed = new ArrayList<>(List.of(item("t")));
        drag(show(feed, 2000));
        for (int i = 0; i < 4; i++) feed.add(item("t"));
        RecyclerView rv = show(feed, 250);
        drag(rv);
        assertTrue(ev.isEmpty());
        drag(rv);
        // No drag before this one fired onLoadMore; this second drag on the five-row list does,
        // and the footer then shows pb_loading and hides ll_end.
        assertEquals("[more] 0|8|", ev + " " + at(rv, 5, pb_loading, ll_end));
    }

    static void drag(View v) {
        int[] y = {240, 200, 20, 20}, act = {0, 2, 2, 1};
        // A down, two moves and an up at x 50, from y 240 to 20, spaced 5000 ms apart so the
        // gesture carries almost no velocity.
        for (int t = 0; t < 4; t++) v.dispatchTouchEvent(MotionEvent.obtain(0, t * 5000, act[t], 50, y[t], 0));
        idle();
    }
}
