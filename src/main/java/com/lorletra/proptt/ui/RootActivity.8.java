package com.lorletra.proptt.ui;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.uamp.MusicService;
import com.lorletra.propttsdk.utils.DLog;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import unnamed.PopupDialog;
import unnamed.PermissionChecker;
import unnamed.PttRepository;
import unnamed.CompatUtils;
import unnamed.BackKeyListener;
import unnamed.DisableDialogFragment;
import unnamed.BaseActivity;
import unnamed.RootActivityHandler;
import unnamed.RootDialogClickListener;
import unnamed.DialogShowRunnable;
import unnamed.ActivityStack;
import unnamed.SettingsState;
import unnamed.RemoteCallTask;
import unnamed.VideoChannelController;
import unnamed.NetworkStateHolder;
import unnamed.PttNotificationManager;
import unnamed.AlertHelper;
import unnamed.ChannelStateListener;
import unnamed.UsbCameraController;
import unnamed.ProPttChannelController;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.BleConnectionManager;
import unnamed.PttPreferences;
import unnamed.ProPttClient2;
import unnamed.PttDatabase;
import unnamed.PhoneStateReceiver;

/**
 * The static fields are shared by every activity in the process. Instance fields are set up per
 * activity by the lifecycle methods below.
 */
public abstract class RootActivity extends BaseActivity implements ChannelStateListener, TextToSpeech.OnInitListener {
    public static PttRepository appState2;
    public static SettingsState appConfig;
    public static ProPttClient2 buddyStore;
    public static PttPreferences appConfig2;
    public static UsbCameraController appState;
    public static AudioManager audioManager;
    public static SSLContext sslContext;
    public Button actionButton;
    public AlertHelper alertHelper;
    public TelephonyManager telephonyManager;
    public String accountId;
    public String callState;
    public String lastChannelName;
    public String channelName;
    public PopupDialog connectionHelper;
    public String endpointUrl;
    public DialogBuilder builder;
    public String serverAddress;
    public String deviceCode;
    public ProgressBar progressBar;
    public String currentLatitude;
    public TextView popupTitle;
    public String locationText;
    public String mediaPath;
    public NetworkStateHolder networkHelper;
    public String wavFilePath;
    public NetworkStateHolder networkStateHolder;
    public SeekBar volumeSeekBar;
    public String jsonFilePath;
    public ConnectivityManager connectivityManager;
    public View toastView;
    public String currentLongitude;
    public PttNotificationManager networkStateTracker;
    public int displayWidth;
    public String recordFilePath;
    public NfcAdapter nfcAdapter;
    public int currentVolume;
    public String displayName;
    public ProPttChannelController callback;
    public PopupWindow pw;
    public KeyguardManager keyguardManager;
    public FileOutputStream deviceLogFile;
    /**
     * The tag is the runtime subclass name, not RootActivity.
     */
    public final String logTag = getClass().getSimpleName();
    public int themeResId = R.style.LightTheme;
    public DisableDialogFragment dialogFragment = null;
    public boolean receiverRegistered = false;
    /**
     * The handler binds to the looper of the thread that constructs the activity.
     */
    public final Handler mainHandler = new Handler();
    public boolean isFinishing = false;
    public boolean lastUsePushToTalk;
    public PttDatabase database;
    public final ArrayList itemList;
    public boolean longPressEvent;
    public final String[] bluetoothPermissions;
    public final String[] locationPermissions;
    public long lastEventTime;
    public final Handler callbackHandler;
    public final PhoneStateReceiver phoneStateReceiver;
    public final RootActivityHandler onDownTask;
    public final RootActivityHandler onUpTask;
    public final RemoteCallTask onStateChangeTask;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // This code does nothing in the switch and breaks, so its only effect is the BLE scan
            // check after the switch.
            case 5008:
                break;
            // This code is consumed with no action and is not passed to the superclass.
            case 5009:
                return;
            case 6001: {
                // A grant reopens the camera only when the top activity is MyProfileActivity or
                // ChatActivity. Any other top activity gets no action.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof MyProfileActivity) {
                        ((MyProfileActivity) activity).openCamera();
                        return;
                    }
                    if (activity instanceof ChatActivity) {
                        ((ChatActivity) activity).openCamera();
                    }
                    return;
                }
                // The dialog appears only when the rationale check returns false. When it returns
                // true, the denial is dropped without any message.
                if (!PermissionChecker.shouldShowRationale(this, permissions[0])) {
                    showMessageDialog(getString(R.string.NeedPermission) + "(" + getString(R.string.Camera) + ")", "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 9), null);
                }
                return;
            }
            case 6006: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof VideoShareActivity) {
                        ((VideoShareActivity) activity).startVideoShare();
                    }
                    return;
                }
                if (!PermissionChecker.shouldShowRationale(this, permissions[0])) {
                    showMessageDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 12), null);
                }
                return;
            }
            // Location is enabled only when the result array has one, two or three entries and
            // every one is granted. Any denial or other length clears the setting and shows the
            // background-location dialog. For example, a result of [GRANTED, DENIED] clears it.
            case 7001: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof LocationSettingActivity) {
                        ((LocationSettingActivity) activity).showLocationStateDialog();
                    }

                    // Both the stored preference and the client flag are switched on together. The
                    // failure path below clears only the preference.
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof LocationSettingActivity) {
                        ((LocationSettingActivity) activity).showLocationStateDialog();
                    }

                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof LocationSettingActivity) {
                        ((LocationSettingActivity) activity).showLocationStateDialog();
                    }

                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                appConfig2.clearSendLocation();

                String content = getString(R.string.BackgroundLocationMessageForStore) + "\n"
                        + getString(R.string.BackgroundLocationMessageForStore2);
                String title = getString(R.string.BackgroundLocationMessageTitle);
                String okText = getString(R.string.OK);
                String denyText = getString(R.string.Deny);
                RootDialogClickListener okListener = new RootDialogClickListener(this, 10);
                RootDialogClickListener denyListener = new RootDialogClickListener(this, 11);
                // Any open popup window and progress dialog are closed before the custom dialog is
                // built.
                hidePopupWindow();
                dismissProgressDialog();
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                DialogParams params = (DialogParams) dialogBuilder.params;
                View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.custom_ok_cancel_dialog, null, false);
                ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
                ((TextView) view.findViewById(R.id.dialog_content)).setText(content);
                // The layout's delete and cancel buttons are reused here as the OK and Deny
                // buttons.
                TextView okButton = (TextView) view.findViewById(R.id.txt_delete_button);
                TextView denyButton = (TextView) view.findViewById(R.id.txt_cancel_button);
                okButton.setText(okText);
                denyButton.setText(denyText);
                params.keyListener = new BackKeyListener(9);
                okButton.setOnClickListener(okListener);
                denyButton.setOnClickListener(denyListener);
                params.customView = view;
                // The show is posted to the main looper with no delay, so the dialog appears on a
                // later main-thread pass rather than inside this callback.
                new Handler(Looper.getMainLooper()).postDelayed(new DialogShowRunnable(this, dialogBuilder, 2), 0L);
                return;
            }
            // Each granted location permission enables location sending even when other
            // permissions in the same request were denied.
            case 5000: {
                int len = grantResults.length;
                int permissionCount = 0;
                for (int i = 0; i < len; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionCount++;
                        DLog.log(logTag, "REQUEST_PERMISSION permissions[i].toString() : ");

                        if (permissions[i].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                permissions[i].toString().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            appConfig2.setSendLocation(true);
                            buddyStore.setUseLocation(true);
                        }
                    }
                }

                // An all-granted result returns without a dialog. An empty result also matches
                // here, since zero equals zero.
                if (len == permissionCount) {
                    return;
                }
                // Every requested permission is checked in order, granted or not. At most one
                // dialog is shown, for the first one whose rationale check returns false.
                for (int i = 0; i < len; i++) {
                    if (!PermissionChecker.shouldShowRationale(this, permissions[i])) {
                        showMessageDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 5), null);
                        return;
                    }
                }
                return;
            }
            case 5001: {
                // Both of the first two results must be granted, but only the first permission is
                // checked for a rationale on denial.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    ActivityStack.getInstance().getTopActivity();
                    return;
                }
                if (!PermissionChecker.shouldShowRationale(this, permissions[0])) {
                    showMessageDialog(getString(R.string.NeedPermission)+ "(Mic/"+getString(R.string.Camera) +")", "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 6), null);
                }
                return;
            }
            // These two request codes share the same handling.
            case 5002:
            case 5003: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityStack.getInstance().getTopActivity();
                    return;
                }
                if (!PermissionChecker.shouldShowRationale(this, permissions[0])) {
                    showMessageDialog(getString(R.string.NeedPermission)+ "(Mic/"+getString(R.string.Camera) + ")", "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 7), null);
                }
                return;
            }
            // This follows the same length rules as 7001. On failure it only clears the setting
            // and shows no dialog.
            case 5004: {
                if ((grantResults.length == 3) && grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);

                } else if ((grantResults.length == 2) && grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);

                } else if ((grantResults.length == 1) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);

                } else {
                    appConfig2.clearSendLocation();
                }
                return;
            }
            // Video quality settings start only when the top activity is
            // VideoShareSettingActivity.
            case 5005: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityStack.getInstance().getTopActivity() instanceof VideoShareSettingActivity) {
                        startVideoQualitySettings();
                    }
                    return;
                }
                if (!PermissionChecker.shouldShowRationale(this, permissions[0])) {
                    showMessageDialog(getString(R.string.NeedPermission)+ "("+getString(R.string.Camera) + ")", "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 8), null);
                }
                return;
            }
            // Unlike the other cases this one breaks instead of returning, so a grant here also
            // runs the BLE scan check after the switch.
            case 5006: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityStack.getInstance().getTopActivity();
                    break;
                }
                if (!PermissionChecker.shouldShowRationale(this, permissions[0])) {
                    showMessageDialog(getString(R.string.NeedPermission) , "", getString(R.string.OK), getString(R.string.Cancel), new RootDialogClickListener(this, 13), null);
                }
                break;
            }
            // Request codes not listed above go to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }

        // start the BLE button scan once the permission is granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && buddyStore.getBluetoothButtonType() == 4) {
            BleConnectionManager bleConnection = appState2.notificationConfig;
            if (bleConnection != null) {
                bleConnection.startScan();
            }
        }
    }

    /**
     * isFinishing is set to true before the superclass restores the saved views.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        isFinishing = true;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If the current activity is not a RootActivity, the cast throws. The catch below then
            // skips the orientation sync for this resume.
            RootActivity activity = (RootActivity) ActivityStack.getInstance().currentActivity;
            // Orientation is synced only in this package, and never while video share or upload is
            // current. The sync applies to every activity on the stack.
            if (getPackageName().equals("com.lorletra.proptt") && !(activity instanceof VideoShareActivity)
                    && !(activity instanceof VideoUploadActivity)) {
                for (Activity activity2 : (ArrayList<Activity>) ActivityStack.getInstance().activities) {
                    // Rotation types other than 4 and 1 leave each activity's orientation as it
                    // is.
                    if (RootActivity.appConfig2.androidRotationType == 4) {
                        // The call is skipped when the requested orientation already matches.
                        if (activity2.getRequestedOrientation() != 4)
                            activity2.setRequestedOrientation(4);
                    } else if (RootActivity.appConfig2.androidRotationType == 1) {
                        if (activity2.getRequestedOrientation() != 1)
                            activity2.setRequestedOrientation(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The screen is kept on only while the setting is on and the device is neither locked
            // nor behind the keyguard. Otherwise the flag is cleared, so a flag set on an earlier
            // resume is removed.
            boolean locked = keyguardManager.isDeviceLocked() || keyguardManager.isKeyguardLocked();
            if (RootActivity.appConfig2.screenLockWhenPushToTalk && !locked)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        appState2.darkModeEnabled = true;

        // The receiver is registered only on API 26 and above. Below that, receiverRegistered
        // keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter("APP_LOCALE_CHANGED");
            CompatUtils.registerRootReceiver(this, this.phoneStateReceiver, filter);
            this.receiverRegistered = true;
        }

        try {
            // onStart sends the same message, so a normal start followed by a resume posts it
            // twice.
            if (RootActivity.appConfig2.isFloatingPtt) {
                Message msg = Message.obtain();
                msg.what = 1;
                this.callbackHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // NFC foreground dispatch needs an adapter, this package, and at least one of the two
            // NFC settings on.
            if(nfcAdapter != null && getPackageName().equals("com.lorletra.proptt")) {
                if (RootActivity.appConfig2.locationNfc || RootActivity.appConfig2.emergencyDetectionNfc) {
                    enableNfcForeground(nfcAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On API 26 and above, the removal request is started through the foreground path and
        // talking is set. Below that, talking is left unchanged.
        if (PTTService.overlayView != null) {
            try {
                Intent intent = new Intent(RootActivity.this, PTTService.class);
                intent.setAction("action.remove.bigin.overlay");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatUtils.startRootForeground(this, intent);
                    appState2.talking = true;
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            System.loadLibrary("sqlcipher");
        }catch (Exception e){
            e.getStackTrace();
        }

        try {
            // A MapActivity never becomes the current activity, so the previous one stays current
            // while it is showing. The cast in onResume depends on that entry being a
            // RootActivity.
            if (!(this instanceof MapActivity)) {
                ActivityStack.getInstance().currentActivity = this;
                appState2.rootActivity = this;
            }
            // The helper is created once and reused across starts. It connects only when the
            // earphone setting is on and vibrate is enabled or Bluetooth is connected.
            if (RootActivity.appConfig2.useEarphoneWhenScreenOff) {
                if (appState2.vibrateEnabled || appState2.isBluetoothConnected()) {
                    if (this.alertHelper == null) {
                        this.alertHelper = new AlertHelper(RootActivity.this, new ComponentName(this, MusicService.class), this.onStateChangeTask);
                    }

                    if (!this.alertHelper.impl.browser.isConnected()) {
                        try {
                            this.alertHelper.connect();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }
            }

            if (RootActivity.appConfig2.isFloatingPtt) {
                Message msg = Message.obtain();
                msg.what = 1;
                this.callbackHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.getStackTrace();

        }
    }

    /**
     * This undoes the connect from onStart, and only while the browser is still connected.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {
            if (alertHelper != null && alertHelper.impl.browser.isConnected()) {
                alertHelper.disconnect();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * These empty callbacks are hooks for subclasses; this class takes no action on them.
     */
    public void onStateChanged(int state) {
    }

    public void onPlayerReady() {
    }

    public void onPlayerPaused() {
    }

    public void onMusicServiceConnected() {
    }

    public void onPermissionGranted() {
    }

    public void onMusicServiceDisconnected() {
    }

    public void onLocaleChanged() {
    }

    // stream 6 is the Bluetooth SCO stream
    public final void decreaseSystemVolume(boolean showUi) {
        this.callback = appState2.foregroundChannel;
        this.displayWidth = audioManager.getStreamMaxVolume(6);
        this.currentVolume = audioManager.getStreamVolume(6);

        if (showUi) {
            this.currentVolume = this.currentVolume - 1;

            if (this.currentVolume <= 0) {
                this.currentVolume = 0;
                AudioManager message = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (message.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    try {
                        // setRingerMode throws SecurityException when the app lacks Do Not Disturb
                        // access. The ringer then stays normal and no toast is shown.
                        message.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        Toast.makeText(this.getApplicationContext(), R.string.VibrateOn, Toast.LENGTH_SHORT).show();
                    } catch (SecurityException e) {
                        e.getStackTrace();
                    }
                }

                // Removing the pending message first leaves only one scheduled at a time.
                this.onDownTask.removeMessages(0);
                this.onDownTask.sendEmptyMessageDelayed(0, 4000L);
            }

            if (this.callback != null) {
                this.callback.refreshVolume();
            }

            // With no foreground channel, the amp of channel index 0 is loaded.
            int controller = this.callback == null ? 0 : this.callback.getChannelIndex();
            appConfig2.loadChannelAmp(controller);
            int amp = appConfig2.channelAmp;
            this.updateVolumeDisplay(this.displayWidth, this.currentVolume);
            audioManager.setStreamVolume(6, this.currentVolume, 0);

        } else {
            audioManager.setStreamVolume(6, this.currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void onServiceReady() {
    }

    public void onServiceStopped() {
    }

    /**
     * The stream is music when play mode is 20 and speakerphone is on, otherwise voice call. The
     * same test is repeated at the write and must match this one, or one stream's level is written
     * to the other.
     */
    public final void decreaseMediaVolume(boolean showUi) {
        this.callback = appState2.foregroundChannel;
        if (buddyStore.getPlayMode() == 20 && buddyStore.isSpeakerPhone) {
            this.displayWidth = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            this.displayWidth = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        if(showUi) {
            this.currentVolume = this.currentVolume - 1;

            if(this.currentVolume <= 0) {
                this.currentVolume = 0;

                String vibrateSetting = appConfig.vibrateAtZeroVolume;
                // Vibrate switching is skipped only when the setting trims to exactly "false". The
                // comparison is case-sensitive, so " false " disables it but "False" does not.
                if(vibrateSetting == null || !vibrateSetting.trim().equals("false")) {
                    AudioManager message = (AudioManager) getSystemService(AUDIO_SERVICE);
                    if (message.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        try {
                            message.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            Toast.makeText(this.getApplicationContext(), R.string.VibrateOn, Toast.LENGTH_SHORT).show();
                        } catch (SecurityException e) {
                            e.getStackTrace();
                        }
                    }
                }

                this.onDownTask.removeMessages(0);
                this.onDownTask.sendEmptyMessageDelayed(0, 4000L);
            }

            if(this.callback != null){
                this.callback.refreshVolume();
            }

            int controller = this.callback == null ? 0 : this.callback.getChannelIndex();
            appConfig2.loadChannelAmp(controller);
            int amp = appConfig2.channelAmp;
            this.updateVolumeDisplay(this.displayWidth, this.currentVolume);

            if (buddyStore.getPlayMode() == 20 && buddyStore.isSpeakerPhone)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,this.currentVolume,0);
            else
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,this.currentVolume,0);
        }else{
            if (buddyStore.getPlayMode() == 20 && buddyStore.isSpeakerPhone)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,this.currentVolume,AudioManager.FLAG_PLAY_SOUND);
            else
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,this.currentVolume,AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void onVideoChannelAdded(VideoChannelController channel) {
    }

    /**
     * Every launch adds CLEAR_TOP and SINGLE_TOP to the caller's intent. A target already in the
     * task has the activities above it finished and receives the intent as a new intent. Launch
     * exceptions are caught, so the caller sees no failure.
     */
    @Override
    public final void startActivity(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            super.startActivity(intent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * This applies the same flags and exception handling as startActivity.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * The locales si, gu and pa map to bundled font files. Any other value, including the empty
     * default when the key is unset, passes "" instead.
     */
    public final void applyFontForLocale(Context context, View view) {
        try {
            PttRepository config = PttRepository.getInstance(context);
            String localeStr = config.getStringPref("KEY_USER_LANUAGE", "");

            DLog.log(logTag, "changeFont localeStr : [" + localeStr + "] <==========");
            if (localeStr.equals("si")) {

                applyTypefaceRecursive(context, view, "Sinhala.ttf");

            } else if (localeStr.equals("gu")) {

                applyTypefaceRecursive(context, view, "Gujarati.ttf");

            } else if (localeStr.equals("pa")) {

                applyTypefaceRecursive(context, view, "Punjabi.ttf");

            } else {
                applyTypefaceRecursive(context, view, "");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void onVideoChannelRemoved(VideoChannelController channel) {
    }

    // stream 6 is the Bluetooth SCO stream
    public final void increaseSystemVolume(boolean showUi) {
        this.callback = appState2.foregroundChannel;
        this.displayWidth = audioManager.getStreamMaxVolume(6);
        this.currentVolume = audioManager.getStreamVolume(6);
        if (showUi) {
            this.currentVolume = this.currentVolume + 1;

            if (this.currentVolume >= 1) {
                AudioManager message = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (message.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    try {
                        message.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        Toast.makeText(this.getApplicationContext(), R.string.VibrateOff, Toast.LENGTH_SHORT).show();
                    } catch (SecurityException e) {
                        e.getStackTrace();
                    }
                } else {
                    int i = message.getRingerMode();
                }
            }

            if (this.currentVolume > this.displayWidth) {
                this.currentVolume = this.displayWidth;
                this.onDownTask.removeMessages(0);
                this.onDownTask.sendEmptyMessageDelayed(0, 4000L);
            }

            // The foreground channel is read again here, so a channel change since the start of
            // the method is picked up.
            this.callback = appState2.foregroundChannel;
            if (this.callback != null) {
                this.callback.refreshVolume();
            }

            int controller = this.callback == null ? 0 : this.callback.getChannelIndex();
            appConfig2.loadChannelAmp(controller);
            int amp = appConfig2.channelAmp;
            this.updateVolumeDisplay(this.displayWidth, this.currentVolume);
            audioManager.setStreamVolume(6, this.currentVolume, 0);
        } else {
            audioManager.setStreamVolume(6, this.currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void onPhoneStateChanged(int newState, String phoneNumber) {
    }

    public void onVideoChannelStateChanged(VideoChannelController channel, int state) {
    }

    /**
     * This mirrors increaseSystemVolume, but on the music or voice-call stream chosen by play mode
     * and speakerphone.
     */
    public final void increaseMediaVolume(boolean showUi) {
        this.callback = appState2.foregroundChannel;
        if (buddyStore.getPlayMode() == 20 && buddyStore.isSpeakerPhone) {
            this.displayWidth = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            this.displayWidth = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        if(showUi) {
            this.currentVolume = this.currentVolume + 1;

            if(this.currentVolume >= 1) {
                AudioManager message = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (message.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    try {
                        message.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        Toast.makeText(this.getApplicationContext(), R.string.VibrateOff, Toast.LENGTH_SHORT).show();
                    } catch (SecurityException e) {
                        e.getStackTrace();
                    }
                }else{
                    int i = message.getRingerMode();
                }
            }

            if(this.currentVolume > this.displayWidth) {
                this.currentVolume = this.displayWidth;

                this.onDownTask.removeMessages(0);
                this.onDownTask.sendEmptyMessageDelayed(0, 4000L);
            }

            if(this.callback != null)
                this.callback.refreshVolume();

            int controller = this.callback == null ? 0 : this.callback.getChannelIndex();
            appConfig2.loadChannelAmp(controller);
            int amp = appConfig2.channelAmp;
            this.updateVolumeDisplay(this.displayWidth, this.currentVolume);

            if (buddyStore.getPlayMode() == 20 && buddyStore.isSpeakerPhone)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,this.currentVolume,0);
            else
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,this.currentVolume,0);

        }else{
            if (buddyStore.getPlayMode() == 20 && buddyStore.isSpeakerPhone)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,this.currentVolume,AudioManager.FLAG_PLAY_SOUND);
            else
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,this.currentVolume,AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void onVolumeControllerChanged(ProPttChannelController controller) {
    }

    public void onVideoChannelEvent(VideoChannelController channel, int event) {
    }
}
