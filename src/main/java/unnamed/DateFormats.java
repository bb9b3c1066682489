/*
 * Builds one SimpleDateFormat per pattern on first use, caches it in a static field and hands back
 * that instance on later calls; also converts dp to pixels.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The app's shared date formats (KEY_DATE of the history tables is written with
 * getUtcTimestampFormat) and dpToPx, moved here from CommonUtils so the data classes do not
 * depend on CommonUtils' other helpers.
 */
public final class DateFormats {
    /**
     * The fields are public and writable, so other code may replace a cached format; setting one
     * to null makes its getter build a new one on the next call.
     */
    public static SimpleDateFormat fileTimestampFormat = null;
    public static SimpleDateFormat utcFileTimestampFormat = null;
    public static SimpleDateFormat utcDateTimeFormat = null;
    public static SimpleDateFormat amPmTimeFormat = null;
    public static SimpleDateFormat dotDateFormat = null;
    public static SimpleDateFormat underscoreDateFormat = null;
    public static SimpleDateFormat timeFormat = null;
    public static SimpleDateFormat compactDateTimeFormat = null;
    public static SimpleDateFormat minuteDateFormat = null;

    /**
     * densityDpi over the 160 dpi baseline gives the scale, e.g. 10 dp at 480 dpi is 10 * 3 = 30
     * px; the result is not rounded.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * ((float)context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

    /**
     * Formats are built lazily and shared without synchronization. SimpleDateFormat is not
     * thread-safe, so concurrent callers must not share one. Default locale and time zone are
     * captured at creation.
     */
    public static SimpleDateFormat getTimestampFormat() {
        // Reading into a local and assigning field and local together means the caller gets the
        // instance found or just built, whatever the field holds afterwards.
        SimpleDateFormat format = DateFormats.fileTimestampFormat;
        if (format == null) {
            // Underscores stand in for colons between the time fields, and the zone name is
            // appended after the milliseconds.
            DateFormats.fileTimestampFormat = format = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss_SSS z");
        }

        return format;
    }

    public static SimpleDateFormat getMinuteFormat() {
        SimpleDateFormat format = DateFormats.minuteDateFormat;
        if (format == null) {
            DateFormats.minuteDateFormat = format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        return format;
    }

    /**
     * Pinned to GMT+0, so output does not depend on the device zone.
     */
    public static SimpleDateFormat getUtcTimestampFormat() {
        // Unlike most getters here, this one reads and returns the field directly rather than
        // through a local.
        if (DateFormats.utcFileTimestampFormat == null) {
            DateFormats.utcFileTimestampFormat = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss_SSS z");
            // The zone is set only inside the null check, so a format assigned to the field from
            // outside keeps whatever zone it has.
            DateFormats.utcFileTimestampFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }

        return DateFormats.utcFileTimestampFormat;
    }

    public static SimpleDateFormat getDotDateFormat() {
        SimpleDateFormat format = DateFormats.dotDateFormat;
        if (format == null) {
            // Zero-padded year, month, day text sorts in date order, which DateComparator mode 27
            // relies on when it compares these strings.
            DateFormats.dotDateFormat = format = new SimpleDateFormat("yyyy.MM.dd");
        }

        return format;
    }

    public static SimpleDateFormat getCompactDateTimeFormat() {
        SimpleDateFormat format = DateFormats.compactDateTimeFormat;
        if (format == null) {
            DateFormats.compactDateTimeFormat = format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        }

        return format;
    }

    public static SimpleDateFormat getTimeFormat() {
        SimpleDateFormat format = DateFormats.timeFormat;
        if (format == null) {
            DateFormats.timeFormat = format = new SimpleDateFormat("HH_mm_ss_SSS");
        }

        return format;
    }

    public static SimpleDateFormat getUnderscoreDateFormat() {
        SimpleDateFormat format = DateFormats.underscoreDateFormat;
        if (format == null) {
            DateFormats.underscoreDateFormat = format = new SimpleDateFormat("yyyy_MM_dd");
        }

        return format;
    }

    public static SimpleDateFormat getUtcDateTimeFormat() {
        if (DateFormats.utcDateTimeFormat == null) {
            DateFormats.utcDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Pinned to GMT+0 like the UTC timestamp format, but with colons and no milliseconds
            // or zone suffix.
            DateFormats.utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }

        return DateFormats.utcDateTimeFormat;
    }

    public static SimpleDateFormat getAmPmTimeFormat() {
        SimpleDateFormat format = DateFormats.amPmTimeFormat;
        if (format == null) {
            // The am/pm marker comes first and the hour runs 1 to 12 unpadded; the marker text
            // follows the default locale.
            DateFormats.amPmTimeFormat = format = new SimpleDateFormat("a h:mm");
        }

        return format;
    }
}
