package unnamed;

import com.lorletra.propttsdk.utils.DLog;

/** Outlined log helpers: a StringBuilder and one value, logged through DLog. */
public final class StringLogHelper {
    public static void appendIntAndLog(StringBuilder builder, int value, String tag) { DLog.log(tag, builder.append(value).toString()); }

    public static void appendAndLog(StringBuilder builder, String value, String tag) { DLog.log(tag, builder.append(value).toString()); }
}
