/*
 * Static forwarders that start foreground services or register broadcast receivers for specific
 * activities and services, in both the embedded and the other UI packages. Each method makes one
 * framework call with its arguments unchanged and no version check. Both startForegroundService
 * and the flag-taking registerReceiver need API 26 or later. The overloads differ only in the
 * caller type they accept.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.ManDownPopupActivity;

/**
 * Static helpers that forward framework calls (foreground service start,
 * receiver registration with flags) for the app's activities and services.
 */
public abstract class ServiceLauncher {

    /**
     * A service started this way must call startForeground soon after starting, or the system
     * stops it with an error. The same holds for every startForeground method in this class.
     */
    public static void startForegroundServiceFromManDownPopup(
            ManDownPopupActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startForegroundServiceFromLocationSetting(
            com.lorletra.proptt.embedded.ui.LocationSettingActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startForegroundServiceFromUiLocationSetting(
            com.lorletra.proptt.ui.LocationSettingActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    /**
     * Accepts any EmBaseActivity, so its subclasses can share this entry point.
     */
    public static void startForegroundServiceFromTz(
            EmBaseActivity ctx, Intent intent) {
        ctx.startForegroundService(intent);
    }

    /**
     * The generic form taking any Context, which SoundCompletionListener uses to start the PTT
     * service for alert text-to-speech.
     */
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver as well as the app's
     * own. The registration lasts until the service unregisters the same receiver instance.
     */
    public static void registerPttServiceReceiver(
            com.lorletra.proptt.embedded.service.PTTService service,
            PhoneStateReceiver receiver,
            IntentFilter filter) {
        service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerPttServiceBroadcastReceiver(
            com.lorletra.proptt.embedded.service.PTTService service,
            ServiceBroadcastReceiver receiver,
            IntentFilter filter) {
        service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundPttService(
            com.lorletra.proptt.embedded.service.PTTService service,
            Intent intent) {
        service.startForegroundService(intent);
    }

    public static void startForegroundEmergencyDetection(
            com.lorletra.proptt.embedded.ui.EmergencyDetectionActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startForegroundEmergencySetting(
            com.lorletra.proptt.embedded.ui.EmergencySettingActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startForegroundIntro(
            com.lorletra.proptt.embedded.ui.IntroActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    /**
     * This registration is tied to the activity, so it must be unregistered before the activity is
     * destroyed, or Android reports a leaked receiver; the same applies to the other activity
     * registration below.
     */
    public static void registerLocationSettingReceiver(
            com.lorletra.proptt.embedded.ui.LocationSettingActivity activity,
            PhoneStateReceiver receiver,
            IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundLocationSetting(
            com.lorletra.proptt.embedded.ui.LocationSettingActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startForegroundLogin(
            com.lorletra.proptt.embedded.ui.LoginActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startForegroundMain(
            com.lorletra.proptt.embedded.ui.MainActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    /**
     * Embedded-package counterpart of startForegroundServiceFromManDownPopup.
     */
    public static void startForegroundEmbeddedManDownPopup(
            com.lorletra.proptt.embedded.ui.ManDownPopupActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    /**
     * Same exported registration, made on the FloatWindow instance.
     */
    public static void registerFloatWindowReceiver(
            FloatWindow self,
            PhoneStateReceiver receiver,
            IntentFilter filter) {
        self.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Same as registerPttServiceBroadcastReceiver but for the PTTService outside the embedded
     * package.
     */
    public static void registerLegacyPttServiceReceiver(
            com.lorletra.proptt.service.PTTService service,
            ServiceBroadcastReceiver receiver,
            IntentFilter filter) {
        service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundLegacyPttService(
            com.lorletra.proptt.service.PTTService service,
            Intent intent) {
        service.startForegroundService(intent);
    }

    public static void startForegroundLegacyEmergencyDetection(
            com.lorletra.proptt.ui.EmergencyDetectionActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startForegroundLegacyEmergencySetting(
            com.lorletra.proptt.ui.EmergencySettingActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void registerLegacyLocationSettingReceiver(
            com.lorletra.proptt.ui.LocationSettingActivity activity,
            PhoneStateReceiver receiver,
            IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundLegacyLocationSetting(
            com.lorletra.proptt.ui.LocationSettingActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startForegroundLegacyLogin(
            com.lorletra.proptt.ui.LoginActivity activity,
            Intent intent) {
        activity.startForegroundService(intent);
    }
}
