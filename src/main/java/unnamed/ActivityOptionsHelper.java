package unnamed;

import android.app.ActivityOptions;

/**
 * Helpers that set the background activity start mode of pending intents.
 */
public abstract class ActivityOptionsHelper {
    /**
     * Sets the background activity start mode to 3 (always allowed).
     */
    public static ActivityOptions withBackgroundStartAlwaysAllowed(ActivityOptions opts) {
        return opts.setPendingIntentBackgroundActivityStartMode(3);
    }

    /**
     * The options returned by the set call are discarded because the argument is changed in place.
     * All three helpers need API level 34 or higher.
     */
    public static void setBackgroundStartMode(ActivityOptions opts, int state) {
        opts.setPendingIntentBackgroundActivityStartMode(state);
    }

    /**
     * Sets the background activity start mode to 1 (allowed).
     */
    public static ActivityOptions withBackgroundStartAllowed(ActivityOptions opts) {
        return opts.setPendingIntentBackgroundActivityStartMode(1);
    }
}
