/*
 * Most logging methods here pass their arguments to appendAndLog or to one of the two logValue
 * overloads, so editing those bodies changes every alias that forwards to them. Only s, logConcat
 * and logException call DLog themselves. The methods that return a String or StringBuilder only
 * build text and never log, so a caller must log the result itself if it needs to.
 */
package unnamed;

import android.content.Context;

import com.lorletra.propttsdk.utils.DLog;

/**
 * Shared logging one-liners. A started builder gets the value appended; a value with its message
 * is logged as message + value; each goes to DLog under the given tag.
 */
public final class LogUtil {

    /**
     * The value is appended before logging, so the caller's builder is changed for good, and a
     * builder reused across calls carries earlier values into later messages.
     */
    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        builder.append(value);
        DLog.log(tag, builder.toString());
    }

    /**
     * The message comes first and the value follows: message "keyCode=" with 24 logs "keyCode=24".
     */
    public static void logValue(int value, String message, String tag) {
        DLog.log(tag, message + value);
    }

    public static void logValue(String message, String value, String tag) {
        DLog.log(tag, message + value);
    }

    /**
     * The one-line methods from here to logBuilder pass their arguments on unchanged and in the
     * same order, so int forms take value then message, and builder forms take builder then value.
     */
    public static void logValue(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logJoined(String message, String value, String tag) { logValue(message, value, tag); }
    public static void log(int value, String message, String tag) { logValue(value, message, tag); }
    public static void log(String message, String value, String tag) { logValue(message, value, tag); }
    public static void log(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logWithValue(int value, String message, String tag) { logValue(value, message, tag); }
    public static void logWithValue(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logInt(int value, String message, String tag) { logValue(value, message, tag); }
    public static void logCount(int value, String message, String tag) { logValue(value, message, tag); }
    public static void logKeyCode(int value, String message, String tag) { logValue(value, message, tag); }
    public static void logReasonCode(int value, String message, String tag) { logValue(value, message, tag); }
    public static void logWithNumber(int value, String message, String tag) { logValue(value, message, tag); }
    public static void logWithTag(int value, String message, String tag) { logValue(value, message, tag); }
    public static void logMessage(int value, String message, String tag) { logValue(value, message, tag); }
    public static void debug(int value, String message, String tag) { logValue(value, message, tag); }
    public static void logAppend(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logAppended(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logAppending(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    /**
     * The parameter is Object, so a boolean argument is boxed and appended as "true" or "false".
     */
    public static void logBoolean(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logCredentials(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logError(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logIntValue(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logReason(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logStringValue(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logWithInt(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logWithString(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }
    public static void logBuilder(StringBuilder builder, Object value, String tag) { appendAndLog(builder, value, tag); }

    /**
     * The exception is appended through its toString(), class name plus message, so no stack trace
     * reaches the log.
     */
    public static void logException(Exception exception, StringBuilder builder, String tag) {
        DLog.log(tag, builder.append(exception).toString());
    }

    /**
     * The message is logged as given, with nothing appended.
     */
    public static void s(String message, String tag) {
        DLog.log(tag, message);
    }

    /**
     * The prefix comes first: concat(5, "x=") returns "x=5", and appendInt and withNumber return
     * the same.
     */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String appendInt(int value, String prefix) { return concat(value, prefix); }
    public static String withNumber(int value, String prefix) { return concat(value, prefix); }

    // A quality label: the string resource, then its rate such as "(16Kbps)".
    public static String appendSuffix(Context context, int resId, StringBuilder builder, String suffix) {
        // The resource text goes after whatever the builder already holds, then the suffix
        // follows, and the combined text is returned without being logged.
        return builder.append(context.getString(resId)).append(suffix).toString();
    }

    public static String buildLabel(Context context, int resId, StringBuilder builder, String suffix) { return appendSuffix(context, resId, builder, suffix); }

    public static void logConcat(String prefix, String value, String tag) { DLog.log(tag, prefix + value); }

    public static String concat3(String first, String second, String third) { return first + second + third; }

    /**
     * Evaluation runs left to right from a String, so the ints are appended as text and not added:
     * ("p", 1, "-", 2) gives "p1-2".
     */
    public static String concatWithInts(String prefix, int first, String middle, int second) { return prefix + first + middle + second; }

    /**
     * This matches LogHelper.buildMessage; (3, 7, "(", ",", ")") yields a builder holding "(3,7)".
     */
    public static StringBuilder buildWithInts(int first, int second, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }
}
