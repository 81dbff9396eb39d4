/*
 * Launches the app through its launcher intent and follows the splash screen to the activity it
 * opens. The splash is built from that intent, and nextStarted polls until it asks for another
 * activity. That intent is then built as MainActivity, its add view is checked, and its window is
 * drawn to a PNG. nextStarted is public and static, and SplashTest uses it too.
 */
package com.quatatro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quatatro.clock.activity.MainActivity;
import com.quatatro.clock.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and follows the splash to the screen it opens; the README's
 * start command. Prints the activity reached and saves that screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Runs the main looper until the activity starts another one, or gives up after 20 s. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // The 50 ms sleep is wall-clock time, not looper time, so it does not make delayed
        // main-looper tasks due; it only gives work on other threads time to post back before the
        // next idle.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void launcherReachesTheAlarmScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These permissions are granted before the splash is created, so it starts with them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the package's launcher entry is the splash screen, so the test starts
        // where a tap on the home screen would.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = nextStarted(splash);
        assertNotNull("the splash opened nothing", next);
        // Robolectric only records startActivity calls, so the next screen has to be built by hand
        // from the recorded intent.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs main-looper tasks posted during setup before anything is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reached: " + main.getClass().getName());

        assertEquals(View.VISIBLE, main.findViewById(R.id.add_city_ly).getVisibility());
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; if either side were 0,
        // Bitmap.createBitmap would throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory is relative to the test's working directory, and mkdirs does
        // nothing if it already exists.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
