package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Logging helper class.
 *
 * <p>Verbose logs are only written after enabling them by running:
 *
 * <pre>
 * adb shell setprop log.tag.Volley VERBOSE
 * </pre>
 */
public  abstract class VolleyLog {
    /**
     * Evaluated once at class load, so changing the log property later has no effect until the
     * process restarts.
     */
    public static final boolean DEBUG = Log.isLoggable("Volley", Log.VERBOSE);
    public static final String CLASS_NAME = VolleyLog.class.getName();
    public static void logDebug(String format, Object... args) {
        Log.d("Volley", buildMessage(format, args));
    }

    /** Logs verbose information. */
    public static void logVerbose(String format, Object... args) {
        if (DEBUG) {
            Log.v("Volley", buildMessage(format, args));
        }
    }

    /**
     * Formats the caller's provided message and prepends useful info like calling thread ID and
     * method name.
     */
    public static String buildMessage(String format, Object... args) {
        // Locale.US keeps number and decimal formatting the same on every device locale.
        String msg = String.format(Locale.US, format, args);
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

        String caller = "<unknown>";
        // Walk up the stack looking for the first caller outside of VolleyLog.
        // It will be at least two frames up, so start there.
        for (int i = 2; i < trace.length; i++) {
            if (trace[i].getClassName().equals(CLASS_NAME)) {
                continue;
            }
            String clazz = trace[i].getClassName();
            // Strips the package and then any outer class, e.g. "a.b.Outer$Inner" becomes "Inner".
            clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
            clazz = clazz.substring(clazz.lastIndexOf('$') + 1);

            caller = clazz + "." + trace[i].getMethodName();
            break;
        }

        return TextSizeUtil.appendTwo(new StringBuilder("[").append(Thread.currentThread().getId()).append("] ").append(caller), ": ", msg);
    }
}
