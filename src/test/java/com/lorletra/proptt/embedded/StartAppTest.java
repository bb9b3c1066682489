/*
 * Drives the app start the way a user would: it checks which Application class the manifest gave,
 * grants the runtime permissions, builds IntroActivity from the launcher intent, and polls the
 * main looper until the intro starts another activity. It then builds LoginActivity from the
 * intent it captured, prints the visible texts that collectTexts gathers, and renders the decor
 * view into a 720x1280 bitmap that it writes as a PNG. The whole run is one test, so the
 * screenshot and the printed texts come from the same login screen that the asserts check.
 */
package com.lorletra.proptt.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletra.proptt.embedded.data.MultidexApplication;
import com.lorletra.proptt.embedded.ui.IntroActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a user starts the app: the launcher intent opens IntroActivity under the app's own
 * Application; with the permissions granted and no stored account, the intro's login task opens
 * the login screen. Prints what the login screen shows and saves target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The assert message is the actual class name, so a failure shows which Application
        // Robolectric created instead.
        assertTrue(app.getClass().getName(), app instanceof MultidexApplication);
        // These are granted on the shadow application before IntroActivity is created, so any
        // permission check the intro makes while it is set up sees them as granted.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.POST_NOTIFICATIONS");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, which
        // is enough for the intro to begin its login task.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();

        // The login task sleeps 2 s on a background thread, then posts its result to the main looper.
        Intent next = null;
        // At most 100 passes of 100 ms each gives about 10 s of wall time, well over the 2 s
        // sleep. Each pass idles the main looper so that the posted result runs on the test
        // thread, and getNextStartedActivity removes the intent it returns from the queue.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(intro).getNextStartedActivity();
        }
        assertNotNull("IntroActivity started nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // The login screen is built from the intent the intro started, so it gets the same extras
        // and component that the intro set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View root = login.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + login.getClass().getName() + " " + texts);
        // The expected text comes from the string resource rather than a literal, so the check
        // follows whatever the resource holds.
        assertTrue(texts.contains(login.getString(R.string.Login)));

        // Exact measure specs force a 720x1280 layout. Without measure and layout the decor view
        // would have zero size and would draw nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE the canvas draws real pixels, so the PNG shows the laid-out
        // screen.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // The result of mkdirs is ignored because it returns false when target/screenshots already
        // exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // For PNG the quality argument of 100 is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in pre-order. A view that is INVISIBLE or GONE cuts off its whole
     * subtree, and a TextView with empty text adds nothing, so the list holds only non-empty texts
     * under views that are all VISIBLE.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
