package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The app's open screens. RootActivity adds itself to activities in onCreate, removes itself in
 * onDestroy and becomes currentActivity when it starts. Registered with the Application, it also
 * tracks whether a screen of the app is started (foreground) or resumed.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    public static ActivityStack instance;
    public final ArrayList activities = new ArrayList();
    public boolean changed;
    public Activity currentActivity;
    public boolean foreground;
    public boolean resumed;
    public boolean userPresent;
    public int startedCount;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    // The screen opened last that is not yet destroyed.
    public final synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : (Activity) activities.get(activities.size() - 1);
    }

    // Each screen removes itself from the list when it is destroyed.
    public final synchronized void finishAll() {
        for (Object activity : new ArrayList(activities)) {
            ((Activity) activity).finish();
        }
        // Finished screens are no longer open: the service's events (a logout's disconnect) skip them.
        activities.clear();
    }

    // A touch is the user at the device, like an unlocked screen.
    public final void notifyUserTouch() {
        userPresent = true;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        foreground = ++startedCount > 0;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        foreground = --startedCount > 0;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        resumed = true;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        resumed = false;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
