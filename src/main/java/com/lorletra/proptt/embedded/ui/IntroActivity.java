/*
 * Starting screen that prepares app state before login: it loads the saved user and preferences,
 * picks the light or dark theme from a stored time window, clears stale notifications, applies the
 * saved language and assigns hardware keys once per process. Each resume checks the runtime
 * permissions for the running platform level. When they are held, it loads ini settings, starts
 * the Response singleton and runs a new AsyncWorker. Otherwise it requests them with code 5000,
 * and onRequestPermissionsResult rechecks and continues or shows a dialog. A disconnect while not
 * provisioned leads to LoginActivity unless auto login is on.
 */
package com.lorletra.proptt.embedded.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import unnamed.AsyncWorker;
import unnamed.ActionClickListener2;
import unnamed.EmBaseActivity;
import unnamed.GroupDescriptor;
import unnamed.LocaleSettings;
import unnamed.NotificationHelper2;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.PlaybackRunnable;
import unnamed.PttNotificationManager;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.Response;
import unnamed.ThemeMode;

public class IntroActivity extends EmBaseActivity {

    /**
     * Static, so the key assignment broadcast is sent at most once per process, not once per
     * activity instance.
     */
    public static boolean keyAssigned;

    public String userId = "";

    /**
     * Set only in onResume when permissions are already held; onRequestPermissionsResult runs
     * whatever instance is here and does nothing when it is null.
     */
    public AsyncWorker loginTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        ThemeMode themeMode = ThemeMode.DarkTheme;
        final ThemeMode themeMode1 = ThemeMode.LightTheme;
        
        try {
            // A failure to load the native library is only logged; startup continues either way.
            System.loadLibrary("sqlcipher");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        appState = PttRepository.getInstance(this);

        // The saved user id, empty when none is stored, becomes the account title before all
        // preferences are loaded.
        userId = appState.getStringPref("KEY_USERID", "");
        appState.userAccount.title = userId;
        AppSettings.getInstance(this).loadAllPreferences();

        // The automatic theme applies only when autoTheme is 1; otherwise the stored theme is left
        // alone.
        if (appState.autoTheme == 1) {

            // Set when the current time falls inside the dark mode window, which may span midnight
            boolean darkModeTime = false;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                Calendar darkModeAutoChangeCalendar = Calendar.getInstance();
                Calendar darkModeAutoChangeCalendar2 = Calendar.getInstance();
                Calendar currentCalendar = Calendar.getInstance();
                Calendar currentCalendar2 = Calendar.getInstance();
                Calendar darkModeAutoChangeCalendar3 = Calendar.getInstance();
                currentCalendar.setTimeInMillis(currentTimeMillis);
                currentCalendar2.setTimeInMillis(currentTimeMillis);
                darkModeAutoChangeCalendar3.setTimeInMillis(currentTimeMillis);
                darkModeAutoChangeCalendar.setTimeInMillis(appState.darkModeStartTime);
                darkModeAutoChangeCalendar2.setTimeInMillis(appState.darkModeEndTime);

                // Only the hour and minute of the stored start and end times are used:
                // currentCalendar2 becomes today at the start time and darkModeAutoChangeCalendar3
                // today at the end time, both with seconds cleared.
                currentCalendar.set(Calendar.HOUR_OF_DAY, darkModeAutoChangeCalendar.get(Calendar.HOUR_OF_DAY));
                currentCalendar.set(Calendar.MINUTE, darkModeAutoChangeCalendar.get(Calendar.MINUTE));
                currentCalendar.set(Calendar.SECOND, 0);
                currentCalendar2.set(Calendar.HOUR_OF_DAY, darkModeAutoChangeCalendar.get(Calendar.HOUR_OF_DAY));
                currentCalendar2.set(Calendar.MINUTE, darkModeAutoChangeCalendar.get(Calendar.MINUTE));
                currentCalendar2.set(Calendar.SECOND, 0);
                darkModeAutoChangeCalendar3.set(Calendar.HOUR_OF_DAY, darkModeAutoChangeCalendar2.get(Calendar.HOUR_OF_DAY));
                darkModeAutoChangeCalendar3.set(Calendar.MINUTE, darkModeAutoChangeCalendar2.get(Calendar.MINUTE));
                darkModeAutoChangeCalendar3.set(Calendar.SECOND, 0);
                // The first test is start <= now < end, a window within one day. The second is now
                // before both while start is later than end, the after-midnight part of a window
                // that wraps. Example with 22:00 to 06:00: at 03:00 now is before 06:00 and before
                // 22:00, and 22:00 > 06:00, so it is dark.
                if (currentTimeMillis < darkModeAutoChangeCalendar3.getTimeInMillis() && currentTimeMillis >= currentCalendar2.getTimeInMillis()
                        || currentTimeMillis < darkModeAutoChangeCalendar3.getTimeInMillis() && currentTimeMillis < currentCalendar2.getTimeInMillis() && currentCalendar2.getTimeInMillis() > darkModeAutoChangeCalendar3.getTimeInMillis()) {
                    darkModeTime = true;
                } else if (currentTimeMillis > darkModeAutoChangeCalendar3.getTimeInMillis() && currentTimeMillis >= currentCalendar2.getTimeInMillis() && currentCalendar2.getTimeInMillis() > darkModeAutoChangeCalendar3.getTimeInMillis()) {
                    // Reached when now is after the end, at or past the start, and start is later
                    // than end, the evening part of a wrapping window. With 22:00 to 06:00, 23:00
                    // gives dark, while 12:00 matches neither test and gives light.
                    darkModeTime = true;
                }
            } catch (Exception e3) {
                // Any failure leaves darkModeTime false, which selects the light theme below.
                e3.printStackTrace();
            }

            // The theme changes only when the current one is the opposite, so an already matching
            // theme causes no setTheme call.
            if (darkModeTime) {
                if (appState.themeMode == themeMode1) {
                    appState.setTheme(themeMode);
                }
            } else {
                if (appState.themeMode == themeMode) {
                    appState.setTheme(themeMode1);
                }
            }

        }


        super.onCreate(savedInstanceState);

        PttNotificationManager notificationManager = NotificationHelper2.getInstance(this);
        HashMap notificationDatas = notificationManager.notificationDatas;
        try {
            // Iterating a copy lets entries be removed from the live map inside the loop without a
            // ConcurrentModificationException.
            HashMap cloneMap = new HashMap<>(notificationDatas);
            DLog.log("PTTNotificationManager", "notificationDatas : " + cloneMap);
            // Cancel every stored notification except id 9999
            for (GroupDescriptor descriptor : (Collection<GroupDescriptor>) cloneMap.values()) {
                int position = descriptor.position;
                if (position != 9999) {
                    notificationManager.notifier.notificationManager.cancel((String) null, position);
                    // Cancellation uses the descriptor's position as the id with a null tag, but
                    // removal from the live map uses the descriptor's source as the key.
                    notificationDatas.remove(descriptor.source);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String defLang = LocaleSettings.currentLanguageTag();
            // Falls back to the device's current language tag when no language was saved; the
            // chosen tag becomes the default locale and is recorded on the account.
            String setLang = appState.getStringPref("KEY_USER_LANUAGE", defLang);
            Locale locale = LocaleSettings.parseLocale(setLang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            // The resources' own configuration object is edited and passed back to
            // updateConfiguration, so resource lookups use the new locale.
            config = getResources().getConfiguration();
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            appState.userAccount.languageTag = setLang;
        } catch (Exception e) {
            e.printStackTrace();
        }

        appState.userAccount.displayName = appState.getStringPref("KEY_USER_PASSWORD", "");
        appState.userAccount.plainPassword = appState.getStringPref("KEY_USER_PLAIN_PASSWORD", "");

        setContentView(R.layout.em_activity_intro);
        RootActivity.setEdgeToEdge(this, false);

        // Pushes the configured PTT and Bluetooth button types, as enum ordinals, and the VOX
        // sensitivity into buddyStore each time this screen is created.
        buddyStore.setPushToTalkButtonType(appConfig2.pushButtonType.ordinal());
        buddyStore.setBluetoothButtonType(appConfig2.bluetoothButtonType.ordinal());
        buddyStore.setVoxSensitivity(appConfig2.voxSensitivity);

        if (!keyAssigned) {
            // Assign the hardware PTT key (and the SOS key on the listed models) to this app on Kyocera devices
            if (Build.MANUFACTURER.equals("KYOCERA")) {
                if (Build.MODEL.equals("E4810NC") || Build.MODEL.equals("E4810") || Build.MODEL.equals("E4811") || Build.MODEL.equals("E4811NC") || Build.MODEL.equals("E7110")
                        || Build.MODEL.equals("E7200") || Build.MODEL.equals("E4831")) {
                    Intent intent = new Intent("com.kyocera.intent.action.assignkey");
                    intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
                    intent.putExtra("assignKeyPtt", "Kyocera");
                    intent.putExtra("assignKeySOS", "Kyocera");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("com.kyocera.intent.action.assignkey");
                    intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
                    intent.putExtra("assignKeyPtt", "Kyocera");
                    sendBroadcast(intent);
                }
            }
            // Set on every manufacturer, so the check runs only once in this process.
            keyAssigned = true;
        }
    }

    @Override
    public void onDestroy() {
        String destroyString = "onDestroy : ".concat(getClass().getSimpleName());
        DLog.log(logTag, destroyString);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // 5000 is the request code used by onResume. Permissions are rechecked directly rather
        // than read from grantResults. From API 33 the check covers phone state and Bluetooth
        // connect, from API 31 it also covers external storage write, and below that it covers
        // storage write and phone state.
        if (requestCode == 5000) {
            boolean granted;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                granted = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                granted = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
            } else {
                granted = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
            }
            if (granted) {
                // If loading settings or starting Response throws, the method returns without
                // running the login task.
                try {
                    loadIniSettings();

                    Response.getInstance(this).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (loginTask != null) {
                    loginTask.execute();
                }
            } else {
                // A dialog is shown only when none is active, so repeated denials do not stack
                // dialogs; its two buttons use listener variants 4 and 18.
                if (activeDialog == null) {
                    showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Stop),
                            new ActionClickListener2(this, 4),
                            new ActionClickListener2(this, 18)
                    );
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] permissions;
        // The permission arrays come from the base class, one per platform level; a null array
        // means nothing needs requesting, and startup continues directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = notificationPermissions;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions = bluetoothPermissions;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissions = phonePermissions;
            } else {
                permissions = basicPermissions;
            }
        }
        if (permissions == null) {
            loadIniSettings();

            Response.getInstance(this).start();
            // A new AsyncWorker is created and executed on every resume that reaches this point.
            loginTask = new AsyncWorker(this, 0);
            loginTask.execute();
            return;
        }
        // When any permission is missing, the request goes out with code 5000, and startup waits
        // for onRequestPermissionsResult.
        if (RootActivity.hasPermissions(this, permissions)) {

            loadIniSettings();

            Response.getInstance(this).start();
            loginTask = new AsyncWorker(this, 0);
            loginTask.execute();
        } else
            ActivityCompat.requestPermissions(this, permissions, 5000);
    }

    /**
     * Opens the login screen and finishes this one, so back navigation does not return here.
     */
    public void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDisconnected(int errorCode, boolean unplugged) {
        super.onDisconnected(errorCode, unplugged);
        // Only before provisioning: the login screen opens unless autoLogIn is exactly "true", and
        // a null value also leads to login.
        if (!PTTService.provisioned) {
            // login
            if (RootActivity.appConfig.autoLogIn == null || !RootActivity.appConfig.autoLogIn.equals("true")) goToLogin();
        }
    }

    @Override
    public void showMessage(String exceptionString) {
        // The message text is not passed on; a PlaybackRunnable with variant 0 runs on the UI
        // thread instead.
        runOnUiThread(new PlaybackRunnable(this,0));
    }

}
