/*
 * Process-wide holder of provisioning state: session strings, menu and permission policies kept as
 * strings, and recording limits. It also reads and writes per-account boolean flags in a private
 * SharedPreferences file. getInstance creates the single instance on first use and later calls
 * reuse it, so the context is fixed by that first call. Flag keys are prefixed with the current
 * account title from PttRepository, so that account must be loaded before getFlag or setFlag. The
 * two location methods start, or cancel, the service's location-sending action.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class ProVisionSettings {
    /**
     * Set only by getInstance on its first call; every preference and service call below uses it.
     */
    public Context context;
    public int state;
    public int maxRetries;
    public boolean initialized;
    public String userKey;
    public String accountId;
    public String sessionId;
    public String deviceId;
    public String pushToken;
    public String region;
    public String serverUrl;
    public String locale;
    public int counter;
    public String channelName;
    public String country;
    public String language;
    public String displayName;
    public String phoneNumber;
    public String email;
    public String password;
    public String countryCode;
    public String tempToken;
    public String nonce;
    public String lastError;
    // Provisioning policies of menus and settings rows: null (or blank) means allowed/unlocked.
    // videoMenuFlag/chatMenuFlag "0" disable video share/chat; setupMenuFlag "2"/"3" disable setup,
    // "4" puts it behind the password; settingsPermission "1" opens settings, "4" asks the password.
    public String videoMenuFlag;
    public String chatMenuFlag;
    public String setupMenuFlag;
    public String permissionFlag;
    public String settingsPermission;
    public String functionPermission;
    public String wakePermission;
    public String callPermission;
    public String chatPermission;
    public String deviceMode;
    public String locationPolicy;
    public String videoShareQualityLock;
    public String videoQualityLock;
    public String audioQualityLock;
    public String uploadQualityLock;
    public String videoPttPolicy;
    public String autoRecordingPolicy;
    // The video share recording limit; null or "0" disables recording on the share screen.
    public String shareLimit;
    public String chatDeletionLock;
    public String pttDeletionLock;
    public String pttHistoryLock;
    /**
     * Both start true, so video share and upload are allowed until something sets them false.
     */
    public boolean videoShareAllowed = true;
    public boolean videoUploadAllowed = true;
    public boolean ready;
    // The longest video recording in ms; 0 or less means no limit.
    public int maxRecordTimeMs;
    public int videoShareTimeLimit;
    /**
     * Stays null until the first getInstance call.
     */
    public static ProVisionSettings instance;
    public static ProVisionSettings getInstance(Context param1) {
        // Only the first call builds the instance. A context passed on any later call is ignored,
        // because the existing instance is returned unchanged.
        if (instance == null) {
            ProVisionSettings instance = new ProVisionSettings();
            instance.maxRetries = 10;
            instance.initialized = false;
            instance.counter = 0;
            instance.context = param1;
            ProVisionSettings.instance = instance;
        }

        return instance;
    }

    /**
     * Clears identity, contact, credential and token strings. Policy strings, state, maxRetries,
     * counter, the booleans and the time limits keep their values.
     */
    public void clearSessionFields() {
        this.accountId = null;
        this.sessionId = null;
        this.phoneNumber = null;
        this.email = null;
        this.deviceId = null;
        this.pushToken = null;
        this.displayName = null;
        this.password = null;
        this.userKey = null;
        this.serverUrl = null;
        this.countryCode = null;
        this.locale = null;
        this.channelName = null;
        this.tempToken = null;
        this.nonce = null;
        this.lastError = null;
    }

    /**
     * The key is the account title followed by the given key. For example, title "u1" and key
     * "KEY_SEND_LOCATION" read "u1KEY_SEND_LOCATION". A flag never written reads false. A null
     * userAccount fails on the title lookup.
     */
    public boolean getFlag(String key) {
        Context context = this.context;
        // One fixed, private file holds the flags of every account; they are kept apart only by
        // the title prefix.
        SharedPreferences prefs = context.getSharedPreferences("ProVisionTokenRepository", Context.MODE_PRIVATE);
        LocaleSettings account = PttRepository.getInstance(context).userAccount;
        return prefs.getBoolean(account.title + key, false);
    }

    /**
     * Builds the same account-prefixed key as getFlag. A null value fails when the Boolean is
     * unboxed for putBoolean.
     */
    public void setFlag(String key, Boolean value) {
        Context context = this.context;
        SharedPreferences.Editor editor = context.getSharedPreferences("ProVisionTokenRepository", Context.MODE_PRIVATE).edit();
        LocaleSettings account = PttRepository.getInstance(context).userAccount;
        String fullKey = account.title + key;
        editor.putBoolean(fullKey, value);
        // commit writes synchronously before returning, so a getFlag right after sees the new
        // value.
        editor.commit();
    }

    /**
     * Each of these Default setters stores true under its own key for the current account. They do
     * not touch the matching policy string fields.
     */
    public void setAudioQualityDefault() {
        this.setFlag("KEY_AUDIO_QUALITY", true);
    }

    public void setLocationSensitivityDefault() {
        this.setFlag("KEY_LOCATION_SENSITIVITY", true);
    }

    public void setLocationTransferCycleDefault() {
        this.setFlag("KEY_LOCATION_TRANSFER_CYCLE", true);
    }

    public void setManMovementDefault() {
        this.setFlag("KEY_MAN_MOVEMENT", true);
    }

    public void setSendLocationDefault() {
        this.setFlag("KEY_SEND_LOCATION", true);
    }

    public void setVideoQualityDefault() {
        this.setFlag("KEY_VIDEO_QUALITY", true);
    }

    public void setVideoShareQualityDefault() {
        this.setFlag("KEY_VIDEO_SHARE_QUALITY", true);
    }

    /**
     * Location sharing was turned on: the PTT service sends the location now and schedules the next.
     */
    public void startLocationUpdates() {
        // stopLocation builds an intent with the same component and action, so that its
        // PendingIntent matches the one scheduled from this request.
        Intent intent = new Intent(context, com.lorletra.proptt.embedded.service.PTTService.class);
        intent.setAction("em.action.location.sending");
        context.startService(intent);
    }

    /** Location sharing was turned off: the next location report (alarm 9003) is cancelled. */
    public void stopLocation() {
        Intent intent = new Intent(context, com.lorletra.proptt.embedded.service.PTTService.class);
        intent.setAction("em.action.location.sending");
        // AlarmManager.cancel matches on an equal PendingIntent, which needs the same request
        // code, component and action. A different code or action here would leave the scheduled
        // alarm in place.
        PendingIntent pending = PendingIntent.getService(context, 9003, intent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
    }
}
