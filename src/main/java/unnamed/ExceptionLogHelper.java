package unnamed;

import com.lorletra.propttsdk.utils.DLog;

/** Logs an exception after a message prefix. */
public final class ExceptionLogHelper {
    public static void logException(Exception e, StringBuilder builder, String tag) {
        DLog.log(tag, builder.append(e).toString());
    }
}
