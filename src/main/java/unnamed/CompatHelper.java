/*
 * Static one-line wrappers around Android platform calls: clearing or setting color-space fields
 * on bitmap decode options, fetching the sRGB color space, building a vibration waveform, starting
 * foreground services from several activity types, writing a configuration's color mode and
 * clipping a canvas. Each method performs one field write or one call, with no checks.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;
import android.os.VibrationEffect;

import com.lorletra.proptt.embedded.ui.AdvancedSettingActivity;
import com.lorletra.proptt.embedded.ui.ChatActivity;

public abstract class CompatHelper {

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static ColorSpace sRgbColorSpace() {
        // ColorSpace.get hands back the platform's instance for the named space rather than
        // building a new one.
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    // A repeat index of -1 plays the waveform once
    public static VibrationEffect createWaveform(long[] timings) {
        return VibrationEffect.createWaveform(timings, -1);
    }

    /**
     * A service started this way must call startForeground soon after it starts, or the system
     * stops it.
     */
    public static void startServiceFromActivity(Activity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startServiceFromAdvancedSetting(AdvancedSettingActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startServiceFromChat(ChatActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    /**
     * These legacy overloads take same-named activity classes from another package, so their
     * parameter types must be fully qualified.
     */
    public static void startServiceFromLegacyAdvancedSetting(com.lorletra.proptt.ui.AdvancedSettingActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startServiceFromLegacyChat(com.lorletra.proptt.ui.ChatActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // The value replaces both the wide-gamut and HDR bit fields at once.
        configuration.colorMode = colorMode;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        // With no preferred space, the decoder picks the color space itself.
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void clipOutRect(Canvas canvas, RectF innerRect) {
        // Later drawing lands only outside innerRect, leaving a hole where the rectangle is.
        canvas.clipOutRect(innerRect);
    }
}
