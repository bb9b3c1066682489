/*
 * Each void helper joins a prefix or a started StringBuilder with one value into a single string
 * and passes it to DLog.log under the caller's tag, while buildMessage only builds text and logs
 * nothing. The int overloads with a prefix all build the same prefix + value string, so the one a
 * caller picks does not change the output. The StringBuilder forms append into the caller's own
 * builder, so that builder still holds the value after the call.
 */
package unnamed;

import com.lorletra.propttsdk.utils.DLog;

/** Outlined log helpers: a message built from a prefix (or a StringBuilder) and one value, logged through DLog. */
public final class LogHelper {
    /**
     * String concatenation writes the int in decimal after the prefix: prefix "count=" with value
     * 3 logs "count=3".
     */
    public static void p(int value, String prefix, String tag) { DLog.log(tag, prefix + value); }

    public static void log(int value, String prefix, String tag) { DLog.log(tag, prefix + value); }

    /**
     * The append changes the caller's builder, so reuse grows it: two calls with 5 on a builder
     * holding "n=" log "n=5" and then "n=55".
     */
    public static void log(StringBuilder builder, int value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void logValue(int value, String prefix, String tag) { DLog.log(tag, prefix + value); }

    public static void logWithValue(int value, String prefix, String tag) { DLog.log(tag, prefix + value); }

    public static void logPrefixedInt(int value, String prefix, String tag) { DLog.log(tag, prefix + value); }

    public static void appendAndLog(StringBuilder builder, Object value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void logAppended(StringBuilder builder, String value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void logAppendedInt(StringBuilder builder, int value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void logAppendedBoolean(StringBuilder builder, boolean value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    /**
     * The exception is appended through its toString(), which gives the class name and message but
     * no stack trace.
     */
    public static void logError(Exception e, StringBuilder builder, String tag) { DLog.log(tag, builder.append(e).toString()); }

    public static void logException(Exception e, StringBuilder builder, String tag) { DLog.log(tag, builder.append(e).toString()); }

    /**
     * A null value is not an error here: concatenation writes it as the text "null".
     */
    public static void logValue(String prefix, String value, String tag) { DLog.log(tag, prefix + value); }

    public static void logValue(StringBuilder builder, Object value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void logWithValue(StringBuilder builder, Object value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void logInt(int value, String prefix, String tag) { DLog.log(tag, prefix + value); }

    public static void logFlag(StringBuilder builder, boolean value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void logBoolean(StringBuilder builder, boolean value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    /**
     * The parts go in the order prefix, first, middle, second, suffix, and the builder comes back
     * unlogged so more can be appended: (3, 7, "[", "/", "]") yields "[3/7]".
     */
    public static StringBuilder buildMessage(int first, int second, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }
}
