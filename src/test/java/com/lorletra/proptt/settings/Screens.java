package com.lorletra.proptt.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;

import unnamed.AppSettings;

/** What the settings tests share: a fresh app, row taps as the list delivers them, the next screen. */
final class Screens {
    private Screens() {
    }

    /** The app's singletons keep the context (and values) they were made with, so each test clears them. */
    static Application freshApp() throws Exception {
        Application app = com.lorletra.proptt.TestDevice.freshApp();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                "android.permission.POST_NOTIFICATIONS", "android.permission.CAMERA");
        return app;
    }

    /** The app's start (IntroActivity.onCreate): the settings are read again under the account's prefix. */
    static void restart(Application app) throws IllegalAccessException {
        forget(AppSettings.class);
        AppSettings.getInstance(app).loadAllPreferences();
    }

    /** Drops a singleton, so the next getInstance makes it again with the current context. */
    static void forget(Class<?> c) throws IllegalAccessException {
        com.lorletra.proptt.TestDevice.clearSingletons(c);
    }

    /** A tap on a list row: the adapter draws the row and the list hands it to its item-click listener. */
    static void tapRow(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity just started (it must be the given one), opened with the opener's intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }
}
