/*
 * Static logging front end: each method forwards its tag, message and format arguments to the
 * AppLogger held in the shared logger field. Reassigning that field redirects every call made
 * after the change.
 */
package unnamed;

public abstract class AppLog {
    public static boolean debugEnabled = false;
    public static AppLogger logger = ChatConstants.SECOND_POOL;

    public static void verbose(String tag, String msg, Object... args) {
        logger.logVerbose(tag, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        logger.logDebug(tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        logger.logInfo(tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        // Plain warnings pass a null cause to the same logWarning entry that warnWithCause uses.
        logger.logWarning(null, tag, msg, args);
    }

    public static void warnWithCause(Exception cause, String tag, String msg, Object... args) {
        logger.logWarning(cause, tag, msg, args);
    }

    public static void errorWithCause(Exception cause, String tag, String msg, Object... args) {
        logger.logError(cause, tag, msg, args);
    }
}
