/*
 * Writes debug logs under a fixed tag, with a bracketed prefix before each formatted message.
 * Output happens only on non-user builds, only for tags of at most 23 characters, and only when
 * the tag is loggable at DEBUG.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public final class PrefixedLogger {
    public final String tag;
    public final String prefix;
    public final boolean loggable;

    public PrefixedLogger(String tag, String prefix) {
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(tag, "The log tag cannot be null or empty.");
        this.tag = tag;
        this.prefix = prefix;
        // Android's Log.isLoggable rejects tags longer than 23 characters on older versions, so a
        // longer tag turns logging off instead.
        this.loggable = tag.length() <= 23;
    }

    public final void log(Exception e, String str, Object... objArr) {
        if (!"user".equals(Build.TYPE) && loggable && Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, formatMessage(str, objArr), e);
        }
    }

    public final String formatMessage(String str, Object... objArr) {
        // Without arguments the text is not passed to String.format, so a literal % is kept. With
        // arguments, Locale.ROOT keeps number formatting independent of the device locale.
        if (objArr.length != 0) {
            str = String.format(Locale.ROOT, str, objArr);
        }
        String str2 = this.prefix;
        // A null or empty prefix adds nothing, and the message is returned as it is.
        if (TextUtils.isEmpty(str2)) {
            str2 = "";
        } else {
            str2 = MiscUtils.concat3("[", str2, "] ");
        }
        if (!TextUtils.isEmpty(str2)) {
            return str2.concat(str);
        }
        return str;
    }
}
