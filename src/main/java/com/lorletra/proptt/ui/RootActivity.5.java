package com.lorletra.proptt.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;
import com.lorletra.propttsdk.utils.Util;
import com.serenegiant.usb.USBMonitor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import unnamed.SpinnerClickRunnable;
import unnamed.PopupDialog;
import unnamed.PermissionChecker;
import unnamed.PttRepository;
import unnamed.DispatchRunnable;
import unnamed.CompatUtils;
import unnamed.ServiceConnectionHandler;
import unnamed.DisableDialogFragment;
import unnamed.BaseActivity;
import unnamed.ProVisionSettings;
import unnamed.ConnectTask;
import unnamed.ProPttClient;
import unnamed.FloatWindowRunnable;
import unnamed.RootActivityHandler;
import unnamed.RootDialogClickListener;
import unnamed.ChatDatabase;
import unnamed.ActivityStack;
import unnamed.ChannelSpinnerListener;
import unnamed.ActivityListener;
import unnamed.SettingsState;
import unnamed.SaveTextClickListener;
import unnamed.OldRecordCleaner;
import unnamed.VideoChannelController;
import unnamed.ClearClickListener;
import unnamed.ActivityRunnable;
import unnamed.FloatWindowUpdateRunnable;
import unnamed.ChannelStateListener;
import unnamed.UsbCameraController;
import unnamed.ProPttChannelController;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.PttPreferences;
import unnamed.ProPttClient2;
import unnamed.PhoneStateReceiver;
import unnamed.ThemeMode;

/**
 * Base for the app's screens. Most channel callbacks are empty here so subclasses override only
 * the ones they need, and the static fields are shared by every activity.
 */
public abstract class RootActivity extends BaseActivity implements ChannelStateListener, TextToSpeech.OnInitListener {
    public static PttRepository appState;
    public static SettingsState appConfig;
    public static ProVisionSettings appContextHolder;
    public static ProPttClient2 buddyStore;
    public static ProPttClient appLogger;
    public static PttPreferences appConfig2;
    public static ProPttClient logger;
    public static UsbCameraController appState2;
    public static AudioManager audioManager;
    public static int currentChannelIndex;
    public static SSLContext sslContext;
    public String channelId;
    public String groupName;
    public String groupId;
    public String memberId;
    public String accountId;
    public String callState;
    public String dialogMessage;
    public String groupType;
    public String channelType;
    public String mediaPath;
    public String currentChannelBroadcast;
    public String currentLatitude;
    public String currentLongitude;
    public String buddyId;
    public String functionKeycode;
    public String memberName;
    public String funcKey;
    public String commandType;
    public String errorText;
    public String loginMessage;
    public PopupDialog connectionHelper;
    public String channelName;
    public String commandId;
    public String cookieId;
    public String eventType;
    public String listenerType;
    public String ipAddress;
    public String groupEventType;
    public String retryCount;
    public DialogBuilder activityView;
    public String cookieValue;
    public String serverTime;
    public String eventTime;
    public String eventInfo;
    public Dialog confirmDialog;
    public String eventCode;
    public String imeiNumber;
    public String receivedTime;
    public String messageData;
    public ProgressBar progressBar;
    public String playBroadcast;
    public String commandText;
    public String messageType;
    public int lastRingerMode;
    public String licenseKey;
    public SeekBar volumeSeekBar;
    public View rootView;
    public int currentVolume;
    public ProPttChannelController callback;
    public PopupWindow popupWindow;
    public String licenseInfo;
    public final String logTag = getClass().getSimpleName();
    public ThemeMode themeMode = ThemeMode.LightTheme;
    public int themeResId = R.style.LightTheme;
    public DisableDialogFragment dialogFragment = null;
    public boolean receiverRegistered = false;
    public final Handler mainHandler = new Handler();
    public FloatWindow floatWindow;
    public boolean isServiceBound;
    public ChatDatabase audioSession;
    public final String[] bluetoothPermissions;
    public String emptyText;
    public final Handler callbackHandler;
    public final PhoneStateReceiver audioFocusHelper;
    public final RootActivityHandler loginListener;
    public final ServiceConnectionHandler floatWindowConnection;
    public final RootActivityHandler dismissListener;
    public int maxDescriptionLength;
    public ArrayList pendingEvents;
    public final ArrayList<String> eventLog;

    /**
     * Only a VideoShareActivity may call this, because the listeners below cast this to it. An
     * open confirmDialog is dismissed before the new one replaces it.
     */
    public final void showVideoDescriptionDialog(boolean isSaveDateUpdate) {
        setDefaultLocale();
        DLog.log(logTag, "showVideoDescriptionPresetDialog Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
        activityView = new DialogBuilder(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View container = layoutInflater.inflate(R.layout.custom_video_description_preset_dialog, null, false);
        TextView textView = container.findViewById(R.id.setting_storage);
        // Shows the limit after the title, e.g. a maxDescriptionLength of 100 gives " (Max 100)".
        textView.setText(getString(R.string.VideoDescriptionTitle) + " (Max " + maxDescriptionLength + ")");
        final EditText descriptionInput = container.findViewById(R.id.storage_capacity_input);
        final TextView dialogClearButton = container.findViewById(R.id.storage_capacity_clear);
        final TextView dialogSaveButton = container.findViewById(R.id.storage_capacity_save);

        descriptionInput.setHint(" " + this.getString(R.string.SelectVideoDescription)); // 비디오 설명을 입력하거나 선택하세요.

        // The copy keeps the header entry out of pendingEvents. Index 0 of the spinner is that
        // header, so presets start at 1.
        ArrayList preset = (ArrayList) pendingEvents.clone();
        preset.add(0, "[ " + getString(R.string.PresetList) + " ]");

        String[] presetArray = (String[]) preset.toArray(new String[preset.size()]);
        final Spinner dialogSpinner = container.findViewById(R.id.spinner_ip);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, presetArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dialogSpinner.setAdapter(adapter);
        // 기존 메시지에 수정 혹은 추가
        descriptionInput.setText(emptyText);

        eventLog.clear();
        // eventLog is rebuilt from emptyText split on commas, dropping empty pieces: "a,,b," gives
        // [a, b].
        String[] temp = emptyText.split(",");
        for (int i = 0; i < temp.length; i++) {
            if(!temp[i].isEmpty()) {
                eventLog.add(temp[i]);
            }
        }

        // Clear is enabled only when at least one description entry exists.
        dialogClearButton.setEnabled(eventLog.size() > 0 ? true : false);

        new android.os.Handler(Looper.getMainLooper()).postDelayed(new SpinnerClickRunnable(dialogSpinner, 1), 500);
        dialogSpinner.setOnItemSelectedListener(new ChannelSpinnerListener((VideoShareActivity) this, dialogSpinner, descriptionInput, dialogClearButton, dialogSaveButton, 1));
        dialogSaveButton.setOnClickListener(new SaveTextClickListener((VideoShareActivity) this, descriptionInput, isSaveDateUpdate, 1));
        dialogClearButton.setOnClickListener(new ClearClickListener((VideoShareActivity) this, descriptionInput, dialogClearButton, dialogSaveButton, 4));

        container.findViewById(R.id.storage_capacity_cancel).setOnClickListener(new RootDialogClickListener((VideoShareActivity) this, 23));

        ((DialogParams) activityView.params).view = container;
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        confirmDialog = activityView.create();
    }

    public void onTextNotice(String noticeMessage) {
    }

    public void showSeekBarPopup() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int density = displayMetrics.densityDpi;
        // Works only when a popupWindow already exists and a current activity is found. The layout
        // is inflated from that activity and handed on after 500 ms.
        if (popupWindow != null) {
            Activity Activity = ActivityStack.getInstance().currentActivity();
            if (Activity != null) {
                this.rootView = Activity.getLayoutInflater().inflate(R.layout.custom_seekbar, null);
                Handler handler = new Handler();
                handler.postDelayed(new ActivityRunnable(this, Activity, 0), 500L);
            }
        }
    }

    public final Boolean isMobileDataEnabled() {

        // Also false when the hidden getMobileDataEnabled method is missing or the call fails, so
        // the result is never null.
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    public void onChannelSelected(ProPttChannelController controller) {
    }

    public final void showNetworkSettingDialog() {
        setDefaultLocale();
        this.activityView = new DialogBuilder(this);
        View container = this.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null);
        TextView tv = container.findViewById(R.id.dialog_title);
        tv.setGravity (Gravity.CENTER);
        tv.setText(getString(R.string.NetworkSettingRequriedMessage));

        container.findViewById(R.id.txt_cancel_button).setOnClickListener(new RootDialogClickListener(this, 14));
        TextView confirmText = container.findViewById(R.id.txt_delete_button);
        confirmText.setText(getString(R.string.OK));
        confirmText.setOnClickListener(new RootDialogClickListener(this, 15));
        ((DialogParams) this.activityView.params).view = container;
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
        }

        this.confirmDialog = this.activityView.create();
    }

    public void onChannelLeft(ProPttChannelController controller) {
    }

    public final void startActivitySafely(Intent serviceIntent) {
        try {
            // The fade transition follows the start call so it applies to this launch. Any
            // failure, such as no matching activity, is swallowed.
            super.startActivity(serviceIntent);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Returns 1 when no upgrade applies and 2 when Util.compareVersions(installed, LastAppVersion)
     * is negative. Any exception ends with 1 through the catch.
     */
    public int checkUpgradeRequired(JSONObject serverResponse) {
        int iret = 1; // No Check
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = pInfo.versionName;
            String lastVersion = null;
            if (serverResponse != null) {
                if (serverResponse.has("LastAppVersion")) // Local Version Less 1로 Upgrade 가능 여부 체크
                {
                    lastVersion = (String) serverResponse.getString("LastAppVersion");
                }
            }

            // An UpgradeURL other than "store" returns 1 before any version comparison. A missing
            // UpgradeURL still allows the comparison.
            if(serverResponse.has("UpgradeURL")) {
                // Only a store upgrade URL is checked against the version here
                if (!URLDecoder.decode(serverResponse.getString("UpgradeURL")).equals("store")) {
                    return iret;
                }
            }

            if (lastVersion != null)
            {
                if (Util.compareVersions(currentVersion, lastVersion) < 0)
                {
                    iret = 2; // Upgrade 가능
                }
            }
        } catch (Exception e) {
        }

        return iret;
    }

    public void onSessionStart() {
    }

    public void retryConnect() {
        try {
            Intent serviceIntent = new Intent(this, PTTService.class);
            serviceIntent.setAction("action.retry.connect");

            // From Android 8.0, starting a service from the background is restricted. On that path
            // the start goes through CompatUtils.startRootForeground and appState.talking is set,
            // while older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                CompatUtils.startRootForeground(this, serviceIntent);
                appState.talking = true;
            }
            else
                startService(serviceIntent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void notifyFloatWindow(ProPttChannelController channel, boolean adjustPosition){
        if (appConfig2.isFloatingPtt) {
            if (floatWindow != null && FloatWindow.preferences.isFloatingPtt && FloatWindow.floatImage != null) {
                // This is a reference comparison, so only the exact controller object shown as the
                // float window's foreground channel is updated.
                if (channel != FloatWindow.repository.foregroundChannel)
                    return;
                runOnUiThread(new ConnectTask(floatWindow, adjustPosition, channel));
            }
        }
    }

    public void startVideoQualitySettings() {
        this.startActivity(new Intent(this, VideoQualitySettingActivity.class));
    }

    public final Boolean hasSimCard() {
        boolean hasSim = false;
        try {
            // Every state except SIM_STATE_ABSENT counts as having a SIM, including unknown,
            // PIN-locked and not-ready states. A failed lookup returns false.
            if (((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                hasSim = true;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return hasSim;
    }

    public void onStatusChanged(int event, int code, String message) {
    }

    public void onUiRefresh() {
    }

    public void onMessageReceived(ProPttChannelController controller, String message) {
    }

    public void onRingerModeChanged() {
        // Acts only when the mode differs from the previous call. The field starts at 0, which
        // equals RINGER_MODE_SILENT, so a first call in silent mode triggers nothing.
        if (this.lastRingerMode != audioManager.getRingerMode()) {
            // 2 is AudioManager.RINGER_MODE_NORMAL and 1 is RINGER_MODE_VIBRATE. Any other value,
            // such as silent, reaches the last branch.
            if (audioManager.getRingerMode() == 2) {
                this.onRingerModeNormal();
            } else if (audioManager.getRingerMode() == 1) {
                this.onRingerModeVibrate();
                // Vibrate and silent both ask PTTService for the man-down popup when manMovement
                // is on. Normal mode never does.
                if (RootActivity.appConfig2.manMovement) {
                    Intent serviceIntent = new Intent(this, PTTService.class);
                    serviceIntent.setAction("com.lorletra.proptt.ACTION_MAN_DOWN_POPUP");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatUtils.startRootForeground(this, serviceIntent);
                        RootActivity.appState.talking = true;
                    } else {
                        this.startService(serviceIntent);
                    }
                }
            } else if (RootActivity.appConfig2.manMovement) {
                Intent serviceIntent = new Intent(this, PTTService.class);
                serviceIntent.setAction("com.lorletra.proptt.ACTION_MAN_DOWN_POPUP");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatUtils.startRootForeground(this, serviceIntent);
                    RootActivity.appState.talking = true;
                } else {
                    this.startService(serviceIntent);
                }
            }
        }

        // Updated after every call, whether or not the mode changed.
        this.lastRingerMode = audioManager.getRingerMode();
    }

    public void onSignal(int i) {
    }

    public void onVolumeLevel(int level) {
    }

    public void stopRetryConnect() {
        try {
            Intent serviceIntent = new Intent(this, PTTService.class);
            serviceIntent.setAction("action.stop.retry.connect");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                CompatUtils.startRootForeground(this, serviceIntent);
                appState.talking = true;
            }
            else
                startService(serviceIntent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void onPttReleased() {
    }

    public void onChannelChanged(ProPttChannelController controller) {
    }

    public final void unbindPttService() {
        try
        {
            // The flag keeps unbindService from running twice, since it throws for a connection
            // that is not bound.
            if (isServiceBound)
            {
                unbindService(floatWindowConnection);
                isServiceBound = false;
            }

        }
        catch (Exception e) {
            e.getStackTrace();
        }
    }

    public final void onBuddyResult(String message, int groupId, int seq, int result) {
        DLog.log(logTag, "onBuddyResult groupID : " + groupId + " seq : "+ seq + " result : " + result + " resultMessage : " + message);

        // Only the activity on top, matched by simple class name, reacts. Results are matched to
        // sent commands by seq, and only an AddBuddy result updates the UI.
        if (ActivityStack.getInstance().currentActivity().getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
            Map commandInfo = (Map)RootActivity.buddyStore.connectionListener.commandMap.get(seq);
            if (commandInfo != null) {
                String commandString = (String)commandInfo.get("commandString");
                if (commandString != null && commandString.equals("AddBuddy")) {
                    runOnUiThread(new ActivityListener(this, 5));
                }
            }

        }
    }

    public void onSpeakerSelected(ProPttChannelController controller, String name) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        try {
            int action = ev.getAction();
            // Touch handling below applies only under this package name; under any other package
            // name every touch dispatches normally.
            if (getPackageName().equals("com.lorletra.proptt")) {
                // A touch down restarts man-down tracking in PTTService, but only when logEnabled
                // and manMovement are both on.
                if (buddyStore.logEnabled && action == MotionEvent.ACTION_DOWN) {
                    if (appConfig2.manMovement) {
                        Intent serviceIntent = new Intent(this, PTTService.class);
                        serviceIntent.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            CompatUtils.startRootForeground(this, serviceIntent);
                            appState.talking = true;
                        }
                        else
                            startService(serviceIntent);
                    }
                }

                // Returning true consumes the event so no view receives it. VideoShareActivity is
                // exempt from both blocks.
                if (!(this instanceof VideoShareActivity)) {
                    if (appState.recordingSos) {
                        return true;
                    }
                    if (RootActivity.appConfig.disableTouch != null && RootActivity.appConfig.disableTouch.equals("true")) {
                        return true;
                    }
                }
            }

        }catch (Exception e) {
            // Any exception falls through to normal dispatch, so a failure here never blocks
            // touches.
            e.getStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFloatWindowUpdate(int channelId, int payload) {
        this.callback = appState.foregroundChannel;

        // Only the foreground channel with a matching id updates the float window. The payload is
        // passed as text, e.g. 3 becomes "3".
        if (this.callback != null && this.floatWindow != null && this.callback.getChannelId() == channelId) {
            runOnUiThread(new FloatWindowUpdateRunnable(this.floatWindow, String.valueOf(payload), this.callback, 2));
        }
    }

    public void onGroupEvent(int eventType, ProPttChannelController controller, String groupId, String message, String payload) {
    }

    public void onSubscriptionState(ProPttChannelController controller, String seq){
    }

    public void onMicStateChanged(int state) {
    }

    public void handleHardwareKey(int keyCode, String channelIndex, String name) {

        try {
            RootActivity Activity = ((RootActivity) ActivityStack.getInstance().lastActivity);

            ProPttChannelController controller = null;
            // An empty or null channelIndex leaves controller null, so the dereferences below
            // throw and the catch ends the call with nothing started.
            if(channelIndex != null && !channelIndex.equals("")) {
                controller = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(Integer.parseInt(channelIndex));
            }

            VideoChannelController localChannel = ((VideoChannelController)RootActivity.appState.dataChannels.get(controller.getChannelId()));

            ProPttChannelController currentChannel = RootActivity.appState.foregroundChannel;

            KeyguardManager Keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            boolean isKeyguardLocked = Keyguard.isDeviceLocked() || Keyguard.isKeyguardLocked();
            boolean isCameraPermGrant = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == 0;

            // Key codes 120, 121 and 122 open VideoShareActivity as an instant sender with the
            // front camera, the rear camera and an external camera respectively, each under
            // request code 1014.
            switch(keyCode) {
                case 120:
                    // No video share starts while either the target channel or the foreground
                    // channel is in SOS.
                    if(controller.sos || currentChannel != null && currentChannel.sos) {
                        return;
                    }

                    if((RootActivity.appConfig.videoShareDisabled == null || !RootActivity.appConfig.videoShareDisabled.equals("true"))
                            && isCameraPermGrant
                            && !(Activity instanceof VideoShareActivity)
                            && controller.connected
                            && !isKeyguardLocked
                            && (localChannel == null || !localChannel.started || RootActivity.appState.oneToOneMode) ) {
                        // This is set before the soundEnabled check, so it changes even when
                        // nothing is launched.
                        currentChannelIndex = controller.lockLevel;

                        if (RootActivity.appState.soundEnabled) {
                            // The mic stop request is broadcast before the video activity is
                            // started.
                            sendBroadcast(new Intent("android.intent.action.proptt2.stopmic.request"));

                            Intent intent = new Intent(this, VideoShareActivity.class);
                            intent.putExtra("InstantSender", true);
                            intent.putExtra("IsFront", true);
                            this.startActivityForResult(intent, 1014);

                        }
                    }

                    break;
                case 121:
                    if(controller.sos || currentChannel != null && currentChannel.sos) {
                        return;
                    }

                    if((isCameraPermGrant || RootActivity.appConfig.videoShareDisabled != null)
                            && (RootActivity.appConfig.videoShareDisabled == null || !RootActivity.appConfig.videoShareDisabled.equals("true"))
                            && !(Activity instanceof VideoShareActivity)
                            && controller.connected
                            && !isKeyguardLocked
                            && (localChannel == null || !localChannel.started || RootActivity.appState.oneToOneMode) ) {
                        currentChannelIndex = controller.lockLevel;

                        if (RootActivity.appState.soundEnabled) {
                            sendBroadcast(new Intent("android.intent.action.proptt2.stopmic.request"));

                            Intent intent = new Intent(this, VideoShareActivity.class);
                            intent.putExtra("InstantSender", true);
                            intent.putExtra("IsFront", false);
                            this.startActivityForResult(intent, 1014);

                        }
                    }
                    break;
                case 122:
                    if(controller.sos || currentChannel != null && currentChannel.sos) {
                        return;
                    }

                    if( (RootActivity.appConfig.videoShareDisabled == null || !RootActivity.appConfig.videoShareDisabled.equals("true"))
                            && !(Activity instanceof VideoShareActivity)
                            && controller.connected
                            && !isKeyguardLocked
                            && (localChannel == null || !localChannel.started || RootActivity.appState.oneToOneMode) ) {
                        // Without the camera permission only a permitted USB camera can be used
                        if(!isCameraPermGrant) {
                            // Each missing piece ends the call silently: the USB camera setting is
                            // off, no device is found, no device is selected, there is no monitor,
                            // or USB permission is missing.
                            if (!RootActivity.appConfig2.useUsbCamera || RootActivity.appState2.findDevices().size() <= 0) {
                                return;
                            }
                            UsbDevice device = RootActivity.appState2.device;
                            if (device == null) {
                                return;
                            }
                            USBMonitor usbMonitor = RootActivity.appState2.usbMonitor;
                            if (usbMonitor == null || !usbMonitor.hasPermission(device)) {
                                return;
                            }
                        }

                        currentChannelIndex = controller.lockLevel;

                        if (RootActivity.appState.soundEnabled) {
                            sendBroadcast(new Intent("android.intent.action.proptt2.stopmic.request"));

                            Intent intent = new Intent(this, VideoShareActivity.class);
                            intent.putExtra("InstantSender", true);
                            intent.putExtra("IsExternal", true);
                            this.startActivityForResult(intent, 1014);

                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    public void onFileChange(String changedPath) {
    }

    public void onKeyguardChanged() {
    }

    public void onMessage(String message) {
    }

    public void notifyFloatWindowStatus(int channelStateType, ProPttChannelController channel, String channelState){
        if (floatWindow != null ) {
            runOnUiThread(new DispatchRunnable(floatWindow, channel, channelStateType, 5));
        }
    }

    public void dismissFloatDialog(String channelName){
        try {
            if(dialogFragment != null) {
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
                // after onSaveInstanceState. Clearing the field makes repeat calls skip this step.
                dialogFragment.dismissAllowingStateLoss();
                dialogFragment = null;
            }
            if (floatWindow != null) {
                runOnUiThread(new FloatWindowRunnable(floatWindow, 0));
            }
        }catch (Exception e)
        {
            e.getStackTrace();
        }
    }

    public void handleForcedUnsubscribe(ProPttChannelController channelName, String fkcode, String forcedUnSubscribeChannelName) {
        try {
            // The notice shows only for the own account, only while visible, and only with a
            // non-blank name space. Clearing nameSpaceName makes it show once.
            if (fkcode.equals(RootActivity.appState.userAccount.accountId)) {
                PttRepository repository = RootActivity.appState;
                if (repository.visible && !repository.nameSpaceName.trim().equals("")) {
                    showMessageDialog(getResources().getString(R.string.ForcedUnSubscribe) + " (" + RootActivity.appState.nameSpaceName + ")", getString(R.string.OK), null);
                    RootActivity.appState.nameSpaceName = "";
                }
            }
            // Set true even when the notice is skipped.
            RootActivity.appState.visible = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void onPhoneState(String phoneState){
    }

    public void onSpeakerStateChanged(int state) {
    }

    public void onLogout() {
    }

    public void onMicStatus(int status) {
    }

    public void onDisconnected(int code, boolean isError) {
        // Codes 2, 3, 4 and 5 send the user to LoginActivity with DuplicateLogin, isMustUpgrade,
        // LicenseFail or LoginFail. Every activity on the stack is finished first, except that a
        // LoginActivity does not finish itself.
        switch(code) {
            case 0:
                runOnUiThread(new ActivityListener(this, 3));
                break;
            case 1:
                break;
            case 2: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                logger.writeDebugLog("USR", this + "," + "onDisconnected" + "," + code + ",startActivity LoginActivity");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("DuplicateLogin", true);
                this.startActivity(intent);

                break;
            }
            case 3: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                logger.writeDebugLog("USR", this + "," + "onDisconnected" + "," + code + ",startActivity LoginActivity");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isMustUpgrade", true);
                this.startActivity(intent);
               break;
            }
            case 4: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                logger.writeDebugLog("USR", this + "," + "onDisconnected" + "," + code + ",startActivity LoginActivity");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("LicenseFail", true);
                this.startActivity(intent);
                break;
            }
            case 5:
                // Code 5 does nothing when LoginActivity is already current or
                // disableLoginRedirect is "true".
                if(!(ActivityStack.getInstance().currentActivity() instanceof LoginActivity)
                        && (appConfig.disableLoginRedirect == null || !appConfig.disableLoginRedirect.equals("true"))) {
                    if(!(this instanceof LoginActivity)) {
                        ActivityStack.getInstance().finishAll();
                    }

                    logger.writeDebugLog("USR", this + "," + "onDisconnected" + "," + code + ",startActivity LoginActivity");
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("LoginFail", true);
                    this.startActivity(intent);
                }
                break;
            case 6:
                // Code 6 reacts only when isError is set.
                if (isError) {
                     runOnUiThread(new ActivityListener(this, 4));
                }
                break;
        }

        // These run for every code, including ones the switch does not list.
        runOnUiThread(new OldRecordCleaner(this, code, 0));

        if (this.floatWindow != null) {
            runOnUiThread(new FloatWindowRunnable(this.floatWindow, 1));
        }
    }

    public void onSsiListChanged() {
    }

    public void onError(int errorCode, String errorMessage) {
    }

    public void onSubscribe(VideoChannelController controller, int channelId, String channelType) {
    }

    public void onServerEvent(int eventType, String message) {
    }

    public void onBuddyUpdate(VideoChannelController controller, String buddyId, int statusCode, int groupId) {
    }

    public void onSettingsChanged() {
    }

    public void onMemberUpdate(VideoChannelController controller, String event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.log(logTag, "onActivityResult requestCode : " + requestCode + " resultCode : " + resultCode + " data : " + data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DLog.log(logTag, "onConfigurationChanged");
    }

}
