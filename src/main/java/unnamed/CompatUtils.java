/*
 * Static one-call wrappers around java.time and Android platform APIs, so each call site goes
 * through a named method. They cover day-of-week ordinals, broadcast receiver registration with an
 * explicit flag, foreground service starts from several services and activities, font variation
 * settings on a TextPaint, and autofill importance on a TextInputLayout. None of them holds state.
 * Each method makes exactly one call and returns that call's result, if it has one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextPaint;

import com.google.android.material.textfield.TextInputLayout;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.PushToTalkActivity;
import com.lorletra.proptt.embedded.ui.ScreenSettingActivity;
import com.lorletra.proptt.embedded.ui.SecondAuthActivity;
import com.lorletra.proptt.embedded.ui.VideoUploadActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SignupActivity;

import java.time.DayOfWeek;

public abstract class CompatUtils {
    
    /**
     * Ordinals follow the java.time order, which starts at MONDAY = 0, so this returns 6. The
     * helpers below give MONDAY 0, TUESDAY 1, WEDNESDAY 2, FRIDAY 4 and SATURDAY 5.
     */
    public static int getSundayOrdinal() {
        return DayOfWeek.SUNDAY.ordinal();
    }
    
    public static int getMondayOrdinal() {
        return DayOfWeek.MONDAY.ordinal();
    }
    
    public static int getTuesdayOrdinal() {
        return DayOfWeek.TUESDAY.ordinal();
    }
    
    public static int getWednesdayOrdinal() {
        return DayOfWeek.WEDNESDAY.ordinal();
    }
    
    public static int getFridayOrdinal() {
        return DayOfWeek.FRIDAY.ordinal();
    }
    
    /**
     * With a null receiver nothing is registered. The call only returns the current sticky
     * broadcast that matches the filter, or null if there is none. Flag 2 is
     * Context.RECEIVER_EXPORTED.
     */
    public static Intent registerExportedReceiver(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, 2);
    }
    
    /**
     * Starts the service under the foreground-service contract: the started service is expected to
     * call startForeground promptly, otherwise the platform raises an error.
     */
    public static void startForegroundServiceCompat(Context context, Intent serviceIntent) {
        context.startForegroundService(serviceIntent);
    }
    
    /**
     * A null settings string resets the paint to the font's default variation axes.
     */
    public static void clearFontVariation(TextPaint textPaint) {
        textPaint.setFontVariationSettings(null);
    }
    
    /**
     * Takes a CSS-style axis list such as "'wght' 700". The platform rejects a string it cannot
     * parse with an IllegalArgumentException.
     */
    public static void setFontVariation(TextPaint textPaint, String fontVariation) {
        textPaint.setFontVariationSettings(fontVariation);
    }
    
    /**
     * 1 is View.IMPORTANT_FOR_AUTOFILL_YES, which marks the layout as relevant to the autofill
     * framework.
     */
    public static void setImportantForAutofillYes(TextInputLayout layout) {
        layout.setImportantForAutofill(1);
    }
    
    /**
     * This helper and the other start helpers below make the same startForegroundService call.
     * They differ only in which service or activity supplies the Context.
     */
    public static void startPttServiceForeground(PTTService PTTService, Intent serviceIntent) {
        PTTService.startForegroundService(serviceIntent);
    }
    
    public static void startPushToTalkForeground(PushToTalkActivity pushActivity, Intent serviceIntent) {
        pushActivity.startForegroundService(serviceIntent);
    }
    
    public static void startScreenSettingForeground(ScreenSettingActivity screenActivity, Intent serviceIntent) {
        screenActivity.startForegroundService(serviceIntent);
    }
    
    public static void startSecondAuthForeground(SecondAuthActivity secondActivity, Intent serviceIntent) {
        secondActivity.startForegroundService(serviceIntent);
    }
    
    public static void startVideoUploadForeground(VideoUploadActivity videoActivity, Intent serviceIntent) {
        videoActivity.startForegroundService(serviceIntent);
    }

    public static int getSaturdayOrdinal() {
        return DayOfWeek.SATURDAY.ordinal();
    }

    /**
     * Registers the receiver on the service with flag 2, RECEIVER_EXPORTED, so broadcasts sent by
     * other apps that match the filter can reach it.
     */
    public static void registerPttReceiver(com.lorletra.proptt.service.PTTService pttService, ServiceBroadcastReceiver broadcastReceiver, IntentFilter filter) {
        pttService.registerReceiver(broadcastReceiver, filter, 2);
    }

    public static void startPttServiceForegroundCompat(com.lorletra.proptt.service.PTTService pTTService, Intent serviceIntent) {
        pTTService.startForegroundService(serviceIntent);
    }

    public static void startUiPushToTalkForeground(com.lorletra.proptt.ui.PushToTalkActivity pushToTalkActivity, Intent serviceIntent) {
        pushToTalkActivity.startForegroundService(serviceIntent);
    }

    /**
     * Same flag as registerPttReceiver, but the receiver is tied to the activity's Context instead
     * of the service's.
     */
    public static void registerRootReceiver(RootActivity rootActivity, PhoneStateReceiver receiver, IntentFilter filter) {
        rootActivity.registerReceiver(receiver, filter, 2);
    }

    public static void startRootForeground(RootActivity rootActivity, Intent serviceIntent) {
        rootActivity.startForegroundService(serviceIntent);
    }

    public static void startUiSecondAuthForeground(com.lorletra.proptt.ui.SecondAuthActivity secondAuthActivity, Intent serviceIntent) {
        secondAuthActivity.startForegroundService(serviceIntent);
    }

    public static void startSignupForeground(SignupActivity signupActivity, Intent serviceIntent) {
        signupActivity.startForegroundService(serviceIntent);
    }

    public static void startUiVideoUploadForeground(com.lorletra.proptt.ui.VideoUploadActivity videoUploadActivity, Intent serviceIntent) {
        videoUploadActivity.startForegroundService(serviceIntent);
    }

    /**
     * Makes the same call as startRootForeground.
     */
    public static void startRootActivityForeground(RootActivity rootActivity, Intent serviceIntent) {
        rootActivity.startForegroundService(serviceIntent);
    }
    
}
