/*
 * Stateless static helpers: string builders that join fixed text with ints or string resources,
 * text colour setters that resolve colours through the context's theme, logging through DLog, and
 * lookups that turn small int codes into constant-style names. Each helper does one step and
 * returns at once. Two of them touch an argument first, so a null argument throws a
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class MiscUtils {
    /**
     * The colour is resolved with the context's theme, so themed colour attributes apply.
     */
    public static void setTextColorForSettings(Context activity, Resources resources, int resourceId, TextView textView) {
        textView.setTextColor(resources.getColor(resourceId, activity.getTheme()));
    }

    public static int lengthWithOffset(int offset, String value) {
        // String.valueOf turns null into "null", so offset 2 with "abc" gives 5 and with null
        // gives 6.
        return String.valueOf(value).length() + offset;
    }

    public static void putNewEntry(int position, UiEvent value, ArrayList values, HashMap map, Integer key) {
        // Any existing entry under key is replaced by the new GroupDescriptor.
        map.put(key, new GroupDescriptor(position, value, values));
    }

    public static String concatWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * The caller's builder is changed as well as having its full text returned.
     */
    public static String appendStringResource(Context activity, int resourceId, StringBuilder builder) {
        builder.append(activity.getString(resourceId));
        return builder.toString();
    }

    public static int combineHash(int value, int hash, int seed) {
        // Integer.hashCode returns the value itself; e.g. value 3, hash 10 and seed 31 give 403,
        // and large products wrap around in int arithmetic.
        return (Integer.hashCode(value) + hash) * seed;
    }

    public static String stringValueOf(String value) {
        // A null argument yields the four-character text "null".
        return "" + value;
    }

    public static String concat3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).toString();
    }

    public static String appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static StringBuilder buildWithInts(int firstValue, int secondValue, String first, String second, String third) {
        // The output order differs from the parameter order: (1, 2, "x=", ", y=", ")") builds
        // "x=1, y=2)".
        return new StringBuilder(first).append(firstValue).append(second).append(secondValue).append(third);
    }

    public static StringBuilder buildWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder buildFive(String prefix, String middle, String endings, String pickup, String ending) {
        return new StringBuilder(prefix).append(middle).append(endings).append(pickup).append(ending);
    }

    /**
     * A null exception message is appended as "null".
     */
    public static void logExceptionMessage(Exception exception, StringBuilder builder, String tag) {
        builder.append(exception.getMessage());
        DLog.log(tag, builder.toString());
    }

    public static void logString(String first, String second, String tag) {
        DLog.log(tag, new StringBuilder(first).append(second).toString());
    }

    public static void logBoolean(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        DLog.log(tag, builder.toString());
    }

    public static String jsonTokenName(int token) {
        // Codes 1 to 10 map to token names; any other code returns the string "null", never a null
        // reference.
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }

    public static String soundTypeName(int type) {
        // Codes 1 to 15 map to sound names, and any other code gives the string "null".
        switch (type) {
            case 1:
                return "SOUND_TYPE_LOCKED_BY_ME";
            case 2:
                return "SOUND_TYPE_LOCKED_BY_SOMEONE";
            case 3:
                return "SOUND_TYPE_UNLOCKED";
            case 4:
                return "SOUND_TYPE_NOTI";
            case 5:
                return "SOUND_TYPE_WARNNING";
            case 6:
                return "SOUND_TYPE_SOS";
            case 7:
                return "SOUND_TYPE_SEND_SOS";
            case 8:
                return "SOUND_TYPE_ALERT";
            case 9:
                return "SOUND_TYPE_MANDOWN";
            case 10:
                return "SOUND_TYPE_MANDOWN_HIGH";
            case 11:
                return "SOUND_TYPE_MANDOWN_SIREN";
            case 12:
                return "SOUND_TYPE_PICTURE";
            case 13:
                return "SOUND_TYPE_RECORD_START";
            case 14:
                return "SOUND_TYPE_RECORD_STOP";
            case 15:
                return "SOUND_TYPE_RECORD_FAIL";
            default:
                return "null";
        }
    }

    public static String phoneNumberFormatName(int format) {
        // Codes 1 to 5 map to format names, e.g. 3 gives FROM_NUMBER_WITHOUT_PLUS_SIGN; other
        // codes give the string "null".
        if (format != 1) {
            if (format != 2) {
                if (format != 3) {
                    if (format != 4) {
                        if (format != 5) {
                            return "null";
                        }
                        return "UNSPECIFIED";
                    }
                    return "FROM_DEFAULT_COUNTRY";
                }
                return "FROM_NUMBER_WITHOUT_PLUS_SIGN";
            }
            return "FROM_NUMBER_WITH_IDD";
        }
        return "FROM_NUMBER_WITH_PLUS_SIGN";
    }

    public static Resources applyTextColor(Context activity, Resources resources, int resourceId, TextView textView) {
        textView.setTextColor(resources.getColor(resourceId, activity.getTheme()));
        // Returns the context's own Resources, which need not be the resources argument used for
        // the colour.
        return activity.getResources();
    }

    public static String concatWithInts(String prefix, int first, String middle, int second) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    public static String appendStringResourceFromUi(Context activity, int resourceId, StringBuilder builder) {
        builder.append(activity.getString(resourceId));
        return builder.toString();
    }

    public static String concatWithFragment(String prefix, androidx.fragment.app.Fragment value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static ClassCastException newClassCastException(Iterator iterator) {
        // One element is consumed from the iterator and touched, so a null element throws a
        // NullPointerException and an exhausted iterator fails as the Iterator contract requires;
        // the returned exception is not thrown here.
        iterator.next().getClass();
        return new ClassCastException();
    }

    public static JSONObject newJsonObject(AppContext2 context) {
        // A null context throws a NullPointerException before any JSON object is made.
        context.getClass();
        return new JSONObject();
    }
}
