/*
 * Drives the help, tip and privacy screens. menu opens MainActivity, taps the menu image and picks
 * an entry from the list dialog it shows; entry 0 leads to UserHelp and entry 1 to
 * PrivacyActivity. ShadowBuild and the MIUI version property set which device-specific texts
 * UserHelp and SystemSetTipActivity choose. tipTextsInRomOrder records that choice as a table.
 */
package com.quatatro.clock.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import static android.view.View.*;
import android.webkit.WebView;
import android.widget.TextView;
import com.quatatro.clock.R;
import com.quatatro.clock.activity.tip.SystemSetTipActivity;
import static com.quatatro.clock.activity.tip.SystemSetTipActivity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
    static Intent menu(int item) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu_img).performClick();
        // The menu appears as the latest AlertDialog, and clickOnItem picks a row by its position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(main).getNextStartedActivity();
    }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }
    static int vis(Activity a, int id) { return a.findViewById(id).getVisibility(); }
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    static String s(int id) { return RuntimeEnvironment.getApplication().getString(id); }

    @Test public void helpFromMenuOnPlainRom() {
        Intent i = menu(0);
        assertEquals(UserHelp.class.getName(), i.getComponent().getClassName());
        Activity h = Robolectric.buildActivity(UserHelp.class, i).setup().get();
        // With the default manufacturer and no MIUI property, the device-specific section stays
        // hidden.
        assertEquals(GONE, vis(h, R.id.special_ry));
        // Each click on the whitelist row toggles its instructions: the first shows them, the
        // second hides them.
        click(h, R.id.white_list_ry);
        assertEquals(VISIBLE, vis(h, R.id.white_list_indicate_ly));
        click(h, R.id.white_list_ry);
        assertEquals(GONE, vis(h, R.id.white_list_indicate_ly));
        click(h, R.id.user_help);
        assertTrue(h.isFinishing());
    }

    @Test public void specialSectionAndStartSelf() {
        ShadowBuild.setManufacturer("HUAWEI");
        Activity h = Robolectric.buildActivity(UserHelp.class).setup().get();
        assertEquals(s(R.string.remind_huawei), text(h, R.id.special_txt));
        // The manufacturer is still HUAWEI here, yet the text switches to the MIUI one, so the
        // MIUI property is checked first.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
        h = Robolectric.buildActivity(UserHelp.class).setup().get();
        assertEquals(s(R.string.remind_miui), text(h, R.id.special_txt));
        assertEquals(VISIBLE, vis(h, R.id.special_ry));
        assertEquals(VISIBLE, vis(h, R.id.start_self));
        // Opening the special section hides the start-self block.
        click(h, R.id.special_ry);
        assertEquals(GONE, vis(h, R.id.start_self));
        click(h, R.id.go_to_set_start_self);
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and starts nothing.
        d.findViewById(R.id.limits_cancel).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(h).getNextStartedActivity());
        click(h, R.id.go_to_set_start_self);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.limits_go_set).performClick();
        assertFalse(d.isShowing());
        // Robolectric returns started intents oldest first, so the tip screen is started before
        // the app-details settings screen.
        Intent tip = shadowOf(h).getNextStartedActivity(), set = shadowOf(h).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, set.getAction());
        assertEquals("package:com.quatatro.clock", set.getDataString());
        assertEquals(START_SELF_DATA, tip.getIntExtra(START_DATA, 0));
        Activity t = Robolectric.buildActivity(SystemSetTipActivity.class, tip).setup().get();
        // The MIUI property is still V6 from above, so the tip shows the MIUI 6 start-self text,
        // and a tap on that text closes it.
        assertEquals(s(R.string.m_ui6_allow_start_slef), text(t, R.id.tip_txt));
        click(t, R.id.tip_txt);
        assertTrue(t.isFinishing());
    }

    /**
     * A res of 0 means the tip is expected to finish at once. Both outcomes are folded into one
     * string, so a single assertEquals covers either case.
     */
    static void tip(int res, int type, String rom, String maker) {
        ShadowSystemProperties.override("ro.miui.ui.version.name", rom);
        ShadowBuild.setManufacturer(maker);
        Intent i = new Intent().putExtra(START_DATA, type);
        Activity t = Robolectric.buildActivity(SystemSetTipActivity.class, i).setup().get();
        assertEquals(res == 0 ? "finish" : s(res), t.isFinishing() ? "finish" : text(t, R.id.tip_txt));
    }

    /**
     * Each row gives the expected text for a tip type, ROM and maker. For start-self, V5 and V6
     * give their MIUI texts whatever the maker; V7 gives the Huawei text on HUAWEI and the MIUI 6
     * text elsewhere; V8 finishes. A type of 0 finishes even on V5 with HUAWEI.
     */
    @Test public void tipTextsInRomOrder() {
        int self = START_SELF_DATA, fl = FLOAT_WINDOW_DATA;
        tip(R.string.m_ui5_allow_start_slef, self, "V5", "HUAWEI");
        tip(R.string.m_ui6_allow_start_slef, self, "V6", "HUAWEI");
        tip(R.string.huawei_start_selt_tip_txt, self, "V7", "HUAWEI");
        tip(R.string.m_ui6_allow_start_slef, self, "V7", "x");
        tip(0, self, "V8", "x");
        tip(R.string.m_ui5_float_window_tip_txt, fl, "V5", "HUAWEI");
        tip(R.string.huawei_float_window_tip_txt, fl, "V7", "HUAWEI");
        tip(R.string.m_ui6_float_window_tip_txt, fl, "V7", "x");
        tip(0, fl, "", "x");
        tip(0, 0, "V5", "HUAWEI");
    }

    @Test public void privacyFromMenu() {
        Intent i = menu(1);
        assertEquals(PrivacyActivity.class.getName(), i.getComponent().getClassName());
        var c = Robolectric.buildActivity(PrivacyActivity.class, i).setup();
        WebView w = c.get().findViewById(R.id.privacy_webview);
        // The WebView must have loaded exactly this URL, including its non-ASCII path.
        assertEquals("http://www.clock-site.example/隐私声明-61", shadowOf(w).getLastLoadedUrl());
        click(c.get(), R.id.privacy_back);
        assertTrue(c.get().isFinishing());
        // Running the controller to destroy detaches the WebView from its parent and calls destroy
        // on it.
        c.pause().stop().destroy();
        assertNull(w.getParent());
        assertTrue(shadowOf(w).wasDestroyCalled());
    }
}
