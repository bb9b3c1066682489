/*
 * Static helpers that keep no state. Many public methods are extra names that pass their arguments
 * straight to one base method: increaseTextSize, decreaseTextSize, addSettingItem, appendString,
 * appendTwo, the five-part concat, concatParts, getFromEnd, ordinalOf, isSameValue or
 * moveCursorToEnd. Changing a base method therefore changes every name that forwards to it. The
 * string helpers append into the caller's StringBuilder, so that builder still holds the added
 * text after the call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

/**
 * Shared one-line helpers of the app: text sizes of a title and detail pair, string building,
 * list lookups from the end, setting rows, and the 1-based type numbers (a type n sits at
 * position n - 1 of its table).
 */
public final class TextSizeUtil {

    // The font size setting: the title view gets size + step, the detail size + step is returned.
    public static float increaseTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) {
        // Only the title view is resized here. The detail size is returned, not applied, so the
        // caller must set it on its own view. Example: title 16, step 2, detail 12, step 2 sets
        // the title to 18 in the given unit and returns 14.
        titleView.setTextSize(unit, titleSize + titleStep);
        return detailSize + detailStep;
    }

    public static float decreaseTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) {
        // This mirrors increaseTextSize: title 16, step 2 becomes 14, and detail 12, step 2
        // returns 10. No lower bound is checked, so a step as large as the size gives a zero or
        // negative size.
        titleView.setTextSize(unit, titleSize - titleStep);
        return detailSize - detailStep;
    }

    /**
     * Every name from here down to applyIncreased passes the same arguments, in the same order, to
     * increaseTextSize. None of them clamps, scales or looks up a maximum, whatever its name says.
     */
    public static float growTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float growPairSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float scaleSmall(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float scaleSmallText(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float getMaxTextSize3(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float adjustTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float computeTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float computeSubTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float scaleTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float applyIncreased(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return increaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    /**
     * Every name from here down to applyDecreased passes its arguments unchanged to
     * decreaseTextSize.
     */
    public static float shrinkTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float shrinkPairSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float scaleLarge(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float scaleLargeText(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float getMaxTextSize2(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float adjustTextSizeWithMin(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float computeTextSizeWithOffset(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float computeLargeSubTextSize(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float scaleTextSizeClamped(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }
    public static float applyDecreased(float titleSize, float titleStep, TextView titleView, int unit, float detailSize, float detailStep) { return decreaseTextSize(titleSize, titleStep, titleView, unit, detailSize, detailStep); }

    // A setting row: state, title and subtitle.
    public static void addSettingItem(String title, String subtitle, int state, List list) {
        // SettingItem takes the state first, then the title and subtitle, which is a different
        // order from this method's parameters. The list is raw, so the element type is not checked
        // at compile time.
        list.add(new SettingItem(state, title, subtitle));
    }

    /**
     * Each of these three names adds exactly one row through addSettingItem; addQualityItems also
     * adds only one.
     */
    public static void addItem(String title, String subtitle, int state, List list) { addSettingItem(title, subtitle, state, list); }
    public static void addQualityItems(String title, String subtitle, int state, List list) { addSettingItem(title, subtitle, state, list); }
    public static void addSelectableItem(String title, String subtitle, int state, List list) { addSettingItem(title, subtitle, state, list); }

    // The text that follows a number, such as "5 " + "Day".
    public static String appendString(Resources resources, int resId, StringBuilder builder) {
        // The builder is changed in place and its whole content is returned, so text already in
        // it, such as a number and a space, comes first. getString throws
        // Resources.NotFoundException when resId names no string.
        return builder.append(resources.getString(resId)).toString();
    }

    /**
     * Both names pass straight to appendString.
     */
    public static String appendResourceString(Resources resources, int resId, StringBuilder builder) { return appendString(resources, resId, builder); }
    public static String joinNumberAndUnit(Resources resources, int resId, StringBuilder builder) { return appendString(resources, resId, builder); }

    public static String resourceUri(Context context, StringBuilder builder, String path) {
        // The package name goes between what the builder already holds and path. Example: a
        // builder holding "a:", package "p.q" and path "/b" give "a:p.q/b".
        return builder.append(context.getPackageName()).append(path).toString();
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        // The two strings are appended in order. StringBuilder appends a null as the text "null".
        return builder.append(first).append(second).toString();
    }

    /**
     * All three names pass to appendTwo; buildWhere adds no text of its own.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second) { return appendTwo(builder, first, second); }
    public static String appendToString(StringBuilder builder, String first, String second) { return appendTwo(builder, first, second); }
    public static String buildWhere(StringBuilder builder, String first, String second) { return appendTwo(builder, first, second); }

    public static String buildWhereInt(StringBuilder builder, int value, String second) {
        // The int is appended as decimal digits, so 5 and " Day" give "5 Day".
        return builder.append(value).append(second).toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        // The three parts go onto the caller's builder in order, and its full content is returned.
        return builder.append(first).append(second).append(third).toString();
    }

    public static String concat(StringBuilder builder, String text, char c) {
        // append(char) adds the character itself, not its numeric code.
        return builder.append(text).append(c).toString();
    }

    public static String concat(String first, String second, String third, String fourth, String fifth) {
        // new StringBuilder(first) throws NullPointerException when first is null. The appended
        // parts do not throw on null; they become "null".
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }

    /**
     * Both names pass to the five-argument concat and return a String.
     */
    public static String concatFive(String first, String second, String third, String fourth, String fifth) { return concat(first, second, third, fourth, fifth); }
    public static String join(String first, String second, String third, String fourth, String fifth) { return concat(first, second, third, fourth, fifth); }

    public static StringBuilder concatParts(String first, String second, String third) {
        // The builder is returned rather than a String, so the caller can keep appending. The same
        // null rule applies to first.
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * This three-argument concat returns a StringBuilder, while the five-argument overload of the
     * same name returns a String.
     */
    public static StringBuilder concat(String first, String second, String third) { return concatParts(first, second, third); }
    public static StringBuilder joinStrings(String first, String second, String third) { return concatParts(first, second, third); }
    public static StringBuilder startMessage(String first, String second, String third) { return concatParts(first, second, third); }

    public static String prefixWith(String prefix, String text) {
        // Plain concatenation: a null on either side becomes "null".
        return prefix + text;
    }

    // Lists: the n-th element from the end (1 = the last).
    public static Object getFromEnd(List list, int n) {
        // Example: with size 5, n = 1 gives index 4 (the last element) and n = 5 gives index 0. An
        // n of 0 or below, or above the size, or any n on an empty list, makes List.get throw
        // IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }

    /**
     * Both names pass to getFromEnd.
     */
    public static Object getElement(List list, int n) { return getFromEnd(list, n); }
    public static Object getItem(List list, int n) { return getFromEnd(list, n); }

    // Type numbers start at 1: type n is at position n - 1, and values(n) lists 1..n.
    public static int ordinalOf(int type) {
        // Example: type 1 gives 0 and type 3 gives 2. Type 0 gives -1, and indexing an array with
        // that throws.
        return type - 1;
    }

    /**
     * All five names return type - 1 through ordinalOf.
     */
    public static int ordinal(int type) { return ordinalOf(type); }
    public static int presenceIndex(int type) { return ordinalOf(type); }
    public static int toPresenceCode(int type) { return ordinalOf(type); }
    public static int toPresenceState(int type) { return ordinalOf(type); }
    public static int getPresenceState(int type) { return ordinalOf(type); }

    public static int[] valuesOf(int count) {
        // A count of 0 gives an empty array. A negative count throws NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // With count 3 this fills {1, 2, 3}, so values[i] - 1 equals i, matching ordinalOf.
            values[i] = i + 1;
        }
        return values;
    }

    public static boolean isSameValue(int type, int other) {
        // Plain int equality, with no masking.
        return type == other;
    }

    /**
     * All five names pass to isSameValue. hasFlag compares whole values, not single bits.
     */
    public static boolean isSame(int type, int other) { return isSameValue(type, other); }
    public static boolean isState(int type, int other) { return isSameValue(type, other); }
    public static boolean isPlaying(int type, int other) { return isSameValue(type, other); }
    public static boolean hasFlag(int type, int other) { return isSameValue(type, other); }
    public static boolean sameValue(int type, int other) { return isSameValue(type, other); }

    // After an input type change the cursor goes back to the end of the text.
    public static void moveCursorToEnd(EditText editText) {
        // EditText.length() is the character count, which is the position just past the last
        // character; empty text puts the cursor at 0.
        editText.setSelection(editText.length());
    }

    /**
     * All three names pass to moveCursorToEnd.
     */
    public static void apply(EditText editText) { moveCursorToEnd(editText); }
    public static void refreshInput(EditText editText) { moveCursorToEnd(editText); }
    public static void refreshField(EditText editText) { moveCursorToEnd(editText); }

    // A password input type sets a monospace face: the default face is put back.
    public static void applyTextStyle(TextView textView) {
        // Only the typeface is reset; the input type and the text stay as they are.
        textView.setTypeface(Typeface.DEFAULT);
    }

    public static int randomInt(int bound) {
        // The result lies in 0 to bound - 1. Random.nextInt throws IllegalArgumentException when
        // bound is zero or negative.
        return new Random().nextInt(bound);
    }

    public static void logUnknownStatus(int status, String message, String tag) {
        // The status is appended right after the message with no separator, so "unknown " and 7
        // give "unknown 7". It is logged at warning level under tag.
        Log.w(tag, message + status);
    }
}
