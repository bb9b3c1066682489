package unnamed;

import com.lorletra.propttsdk.utils.DLog;

/** Outlined log helpers: a prefix (or a StringBuilder) and one value, logged through DLog. */
public final class DebugLog {
    public static void logInt(int value, String prefix, String tag) { DLog.log(tag, prefix + value); }

    public static void logString(StringBuilder builder, String value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void logAppendInt(StringBuilder builder, int value, String tag) { DLog.log(tag, builder.append(value).toString()); }
}
