package com.lorletra.proptt.embedded.data;

import android.app.Application;

import unnamed.ActivityStack;
import unnamed.CrashHandler;

/**
 * The application: a crash ends every screen and relaunches the app (CrashHandler), and
 * ActivityStack follows whether a screen of the app is in the foreground.
 */
public class MultidexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }
}
