package com.lorletra.proptt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import unnamed.PopupDialog;
import unnamed.PermissionChecker;
import unnamed.PttRepository;
import unnamed.BackKeyListener;
import unnamed.ServiceConnectionHandler;
import unnamed.AmplificationSeekListener;
import unnamed.DisableDialogFragment;
import unnamed.OneToOneChat;
import unnamed.BaseActivity;
import unnamed.RootActivityHandler;
import unnamed.FloatWindowUpdateTask;
import unnamed.RootDialogClickListener;
import unnamed.DialogShowTask;
import unnamed.ActivityStack;
import unnamed.DispatchTouchListener;
import unnamed.ProgressTimeoutTask;
import unnamed.LoginClickListener;
import unnamed.RemoteCallTask;
import unnamed.ActivityRunnable;
import unnamed.FindAccountResultActivity;
import unnamed.LoginInfo;
import unnamed.PttNotificationManager;
import unnamed.ChannelStateListener;
import unnamed.ProPttChannelController;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.AsyncWorker;
import unnamed.PttPreferences;
import unnamed.ProPttClient2;
import unnamed.PhoneStateReceiver;

/**
 * Base activity for the app's screens. It holds the shared volume popup, the progress and
 * ok/cancel dialogs, NFC dispatch and the disable overlay.
 */
public abstract class RootActivity extends BaseActivity implements ChannelStateListener, TextToSpeech.OnInitListener {
    /**
     * These statics are shared by every subclass instance, so a change made through one activity
     * is seen by all of them.
     */
    public static PttRepository appState;
    public static ProPttClient2 buddyStore;
    public static PttPreferences appConfig2;
    public static AudioManager audioManager;
    public static SSLContext sslContext;
    public Button actionButton;
    public String titleText;
    public String contentText;
    public String okLabel;
    public String cancelLabel;
    public String errorText;
    public String noticeText;
    public String statusMessage;
    public String alertText;
    public String dialogTitle;
    public String dialogMessage;
    public String confirmLabel;
    public String infoText;
    public String requestText;
    public String detailText;
    public String hintLabel;
    public String summaryText;
    public PopupDialog confirmDialog;
    public String userIdText;
    public String extraText;
    public DialogBuilder dialogBuilder;
    public Dialog progressDialog;
    public Dialog floatingDialog;
    public String channelText;
    public Dialog errorDialog;
    public String messageText;
    public TextView infoView;
    public SeekBar volumeSeekBar;
    public View popupView;
    public PttNotificationManager notificationManager;
    public int maxVolume;
    public int currentVolume;
    public ProPttChannelController callback;
    public PopupWindow window;
    public TextView hintText;
    /**
     * The simple name of the concrete subclass, so each log line shows which activity wrote it.
     */
    public final String logTag = getClass().getSimpleName();
    public int themeResId = com.lorletra.proptt.embedded.R.style.LightTheme;
    public DisableDialogFragment disableFragment = null;
    public boolean isStarted = false;
    public final Handler handler = new Handler();
    public FloatWindow floatWindow;
    public boolean isServiceBound;
    public String lastChannelName;
    public String lastTalkerName;
    public final String[] bluetoothPermissions;
    public long lastEventTime;
    public final Handler mainHandler;
    public final PhoneStateReceiver phoneStateReceiver;
    public final RootActivityHandler volumeHandler;
    public final RootActivityHandler uiHandler;
    public final RootActivityHandler dialogHandler;
    public final RootActivityHandler callHandler;
    public final ProgressTimeoutTask waitingDialogTimeout;
    public final ProgressTimeoutTask progressDialogTimeout;
    public final ProgressTimeoutTask dialogTimeoutTask;
    public final RemoteCallTask remoteCallTask;
    public final ServiceConnectionHandler serviceConnection;
    public final RootActivityHandler statusHandler;
    public int popupMode;

    public void applyEmbeddedLayout() {}

    public void refreshLocale() {
        try {
            DLog.log(logTag, "onLocaleChanged");
            PttNotificationManager.getInstance(this).refresh();
            // Every activity in the stack is recreated so the new locale reaches screens that are
            // not in front. The notification is refreshed first.
            for (Activity activity : (ArrayList<Activity>) ActivityStack.getInstance().activities) {
                activity.recreate();
            }
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void checkUpgrade() {
        JSONObject serverConfig = appState.serverConfig;
        // Without serverConfig no store or download page opens, but the popup is still dismissed.
        if (serverConfig != null) {
            try {
                if (URLDecoder.decode(serverConfig.getString("UpgradeURL")).equals("store")) {
                    if (appState.isStoreVersion()) {
                        // Opens the store listing for this app's own package name.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                    }
                } else if (appState.isStoreVersion()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (appState.isStoreVersion()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://www.vendor.example/en/support_download.html")));
                }
            }
        }
        dismissPopup();
    }

    public void onChannelMessage(ProPttChannelController channel, String message) {}

    public final void showVolumePopup(int maxValue, int progress) {
        callback = appState.foregroundChannel;
        PopupWindow popup = this.window;
        Handler handler = volumeHandler;
        // The popup window is built once and reused. Later calls only update its label, range and
        // progress.
        if (popup == null) {
            popupView = ActivityStack.getInstance().getCurrentActivity().getLayoutInflater()
                    .inflate(com.lorletra.proptt.embedded.R.layout.custom_seekbar, null);
            if (getPackageName().equals("com.lorletra.proptt.embedded")) {
                applyEmbeddedLayout();
            }
            this.window = new PopupWindow(popupView, -2, -2);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int density = metrics.densityDpi / 6;
            Math.round(getApplicationContext().getResources().getDisplayMetrics().xdpi / 160.0F * density);
            this.window.setOutsideTouchable(true);
            this.window.setTouchable(true);
            this.window.setBackgroundDrawable(new BitmapDrawable());
            this.window.setTouchInterceptor(new DispatchTouchListener(this, 2));
            volumeSeekBar = (SeekBar) popupView.findViewById(com.lorletra.proptt.embedded.R.id.seekBar_vol);
            hintText = (TextView) popupView.findViewById(com.lorletra.proptt.embedded.R.id.text_volumn);
            volumeSeekBar.setMax(maxVolume);
            callback = appState.foregroundChannel;
            // This first hide message is removed and posted again at the end of the method, so
            // only one is ever pending.
            handler.sendEmptyMessageDelayed(0, 4000L);
        }
        // The range is always maxValue. Bluetooth status 20 or 29 changes only the label text.
        if (buddyStore.getBluetoothStatus() != 20 && buddyStore.getBluetoothStatus() != 29) {
            volumeSeekBar.setMax(maxValue);
            hintText.setText(getString(com.lorletra.proptt.embedded.R.string.Volume));
        } else {
            volumeSeekBar.setMax(maxValue);
            hintText.setText(getString(com.lorletra.proptt.embedded.R.string.BluetoothVolume));
        }
        if (!this.window.isShowing()) {
            // In VideoShareActivity the popup is inflated from the current foreground activity and
            // shown through a runnable after 500 ms, not shown at once.
            if (this instanceof VideoShareActivity) {
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                if (activity != null) {
                    popupView = activity.getLayoutInflater().inflate(com.lorletra.proptt.embedded.R.layout.custom_seekbar, null);
                    new Handler().postDelayed(new ActivityRunnable(this, activity, 1), 500L);
                }
            } else {
                showSeekBarPopup();
            }
        }
        volumeSeekBar.setProgress(progress);
        volumeSeekBar.setOnSeekBarChangeListener(new AmplificationSeekListener(this, 3));
        // hide the popup again after four seconds without interaction
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 4000L);
    }

    public final void handleIntent(Intent intent) {
        try {
            String action = intent.getAction();
            DLog.log(logTag, "handleIntent action : " + action + " intent.getType() : " + intent.getType());
            // For an NDEF tag the stored password and plain password are copied into loginInfo
            // before the tag is read in the background.
            if ("android.nfc.action.NDEF_DISCOVERED".equals(action)) {
                PttRepository repository = appState;
                LoginInfo loginInfo = repository.loginInfo;
                loginInfo.password = repository.getStringPref("KEY_USER_PASSWORD", "");
                loginInfo.plainPassword = appState.getStringPref("KEY_USER_PLAIN_PASSWORD", "");
                intent.getType();
                Tag[] tags = {(Tag) intent.getParcelableExtra("android.nfc.extra.TAG")};
                new AsyncWorker(this, 2).execute(tags);
                return;
            }
            // A TECH_DISCOVERED tag is handled only if its tech list includes Ndef. Other techs
            // and other actions are ignored.
            if ("android.nfc.action.TECH_DISCOVERED".equals(action)) {
                Tag tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
                String[] techList = tag.getTechList();
                String searchedTech = Ndef.class.getName();
                for (String tech : techList) {
                    if (searchedTech.equals(tech)) {
                        new AsyncWorker(this, 2).execute(new Tag[]{tag});
                        return;
                    }
                }
            }
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onChannelStateChanged(ProPttChannelController channel, int event, String text, int code,
            String name, String detail) {
        FloatWindow window = floatWindow;
        if (window != null) {
            // The listener is registered only while a float window exists, and the window is
            // updated on the UI thread whatever thread calls this.
            channel.channelListener = this;
            runOnUiThread(new FloatWindowUpdateTask(window, channel, event, name, detail));
        }
    }

    public final void setVibrateOff() {
        this.callback = appState.foregroundChannel;
        int savedVolume;
        // Play mode 20 with the speakerphone on uses the music stream (3) and its saved mp3
        // volume; every other case uses the voice call stream (0) and the saved VoIP volume. The
        // same split decides which stream is set at the end.
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            this.maxVolume = audioManager.getStreamMaxVolume(3);
            savedVolume = appConfig2.mp3Volume;
            this.currentVolume = savedVolume;
        } else {
            this.maxVolume = audioManager.getStreamMaxVolume(0);
            savedVolume = appConfig2.voipVolume;
            this.currentVolume = savedVolume;
        }
        // A saved volume of 0 is raised to 1 so leaving vibrate mode is never silent. For example,
        // a stored 0 becomes 1, while a stored 5 stays 5.
        if (savedVolume == 0) {
            this.currentVolume = 1;
        }
        AudioManager systemService = (AudioManager) getSystemService("audio");
        try {
            // Ringer mode 2 is normal. If the system throws SecurityException here, only the toast
            // is skipped; the popup and stream volume still change below.
            systemService.setRingerMode(2);
            Toast.makeText(getApplicationContext(), com.lorletra.proptt.embedded.R.string.VibrateOff, 0).show();
        } catch (SecurityException e) {
            e.getStackTrace();
        }
        Handler handler = volumeHandler;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 4000L);
        ProPttChannelController callback = this.callback;
        if (callback != null) {
            callback.getChannelDisplayName();
        }
        ProPttChannelController channel = this.callback;
        int channelId = channel == null ? 0 : channel.getChannelId();
        int maxVolume = this.maxVolume;
        int currentVolume = this.currentVolume;
        appConfig2.loadChannelAmp(channelId);
        int playAmp = appConfig2.playAmp;
        // The popup is shown before the stream volume is applied, and takes the max and current
        // values captured just above.
        showVolumePopup(maxVolume, currentVolume);
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            audioManager.setStreamVolume(3, this.currentVolume, 0);
        } else {
            audioManager.setStreamVolume(0, this.currentVolume, 0);
        }
    }

    public void hideDisableView(String message) {
        DialogFragment fragment = this.disableFragment;
        if (fragment != null) {
            // dismissAllowingStateLoss lets this run after the activity state is saved. Clearing
            // the field lets showDisableView create a new fragment later.
            fragment.dismissAllowingStateLoss();
            this.disableFragment = null;
        }
    }

    public final void setVibrateOn() {
        this.callback = appState.foregroundChannel;
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            this.maxVolume = audioManager.getStreamMaxVolume(3);
            int streamVolume = audioManager.getStreamVolume(3);
            this.currentVolume = streamVolume;
            PttPreferences preferences = RootActivity.appConfig2;
            preferences.mp3Volume = streamVolume;
            preferences.putIntPreference(streamVolume, "KEY_MP3_VOLUME");
        } else {
            this.maxVolume = audioManager.getStreamMaxVolume(0);
            int streamVolume = audioManager.getStreamVolume(0);
            this.currentVolume = streamVolume;
            PttPreferences preferences = RootActivity.appConfig2;
            preferences.voipVolume = streamVolume;
            preferences.putIntPreference(streamVolume, "KEY_VOIP_VOLUME");
        }
        // The stream volume read above is saved to preferences first, then the working volume is
        // forced to 0. For example, a stream at 7 stores 7 and shows 0; setVibrateOff later
        // restores 7.
        this.currentVolume = 0;
        AudioManager systemService = (AudioManager) getSystemService("audio");
        try {
            // Ringer mode 1 is vibrate. A SecurityException skips only the toast, and the stream
            // is still set to 0 below.
            systemService.setRingerMode(1);
            Toast.makeText(getApplicationContext(), com.lorletra.proptt.embedded.R.string.VibrateOn, 0).show();
        } catch (SecurityException e) {
            e.getStackTrace();
        }
        Handler handler = volumeHandler;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 4000L);
        ProPttChannelController callback = this.callback;
        if (callback != null) {
            callback.getChannelDisplayName();
        }
        ProPttChannelController channel = this.callback;
        int channelId = channel == null ? 0 : channel.getChannelId();
        int maxVolume = this.maxVolume;
        int currentVolume = this.currentVolume;
        RootActivity.appConfig2.loadChannelAmp(channelId);
        int playAmp = RootActivity.appConfig2.playAmp;
        showVolumePopup(maxVolume, currentVolume);
        if (buddyStore.getPlayMode() == 20 && buddyStore.speakerPhoneOn) {
            audioManager.setStreamVolume(3, this.currentVolume, 0);
        } else {
            audioManager.setStreamVolume(0, this.currentVolume, 0);
        }
    }

    public void onLocationChanged(Location location) {}

    public void enableNfcForeground(NfcAdapter adapter) {
        try {
            Intent intent = new Intent(this, FindAccountResultActivity.class);
            // 536870912 is FLAG_ACTIVITY_SINGLE_TOP, so a tag dispatch reuses an existing top
            // instance of FindAccountResultActivity.
            intent.setFlags(536870912);
            // 67108864 is PendingIntent.FLAG_IMMUTABLE, which newer Android versions require to be
            // set explicitly.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 67108864);
            IntentFilter[] filters = {new IntentFilter()};
            filters[0].addAction("android.nfc.action.NDEF_DISCOVERED");
            filters[0].addCategory("android.intent.category.DEFAULT");
            try {
                filters[0].addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("Check your mime type.");
            }
            adapter.enableForegroundDispatch(this, pendingIntent, null, null);
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onNotice(String message) {}

    public void showSimpleDialog(String title, String labelButton, View.OnClickListener listener) {
        // Any open volume popup is dismissed before the dialog is built.
        dismissPopup();
        setDefaultLocale();
        DialogBuilder builder = new DialogBuilder(this);
        View view = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(com.lorletra.proptt.embedded.R.layout.custom_ok_dialog2, null, false);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title)).setText(title);
        TextView okView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_ok);
        okView.setText(labelButton);
        BackKeyListener cancelListener = new BackKeyListener(8);
        DialogParams params = (DialogParams) builder.params;
        params.cancelListener = cancelListener;
        // A null listener falls back to the default dialog click handler.
        if (listener != null) {
            okView.setOnClickListener(listener);
        } else {
            okView.setOnClickListener(new RootDialogClickListener(this, 2));
        }
        params.view = view;
        // Posting to the main looper with no delay makes the show run on the main thread after the
        // current message, even if this is called from another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new DialogShowTask(this, builder, 1), 0L);
    }

    public void onError(int errorCode, ProPttChannelController channel, String message) {
        String text = "errorCode : " + errorCode + ", errorMessage : " + message;
        DLog.log(logTag, text);
        // For error 30000 at most one permission request is made per call, always with request
        // code 5000. With video on, both permissions are asked together when both are missing, or
        // else only the missing one.
        if (errorCode == 30000) {
            Activity activity = ActivityStack.getInstance().getCurrentActivity();
            if (appState.videoEnabled) {
                int audioPermission = PermissionChecker.checkSelfPermission(activity, "android.permission.RECORD_AUDIO");
                int cameraPermission = PermissionChecker.checkSelfPermission(activity, "android.permission.CAMERA");
                // A non-zero result is treated as not granted.
                if (audioPermission != 0 && cameraPermission != 0) {
                    PermissionChecker.requestPermissions(activity,
                            new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 5000);
                    return;
                }
                if (audioPermission != 0) {
                    PermissionChecker.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
                    return;
                }
                if (cameraPermission != 0) {
                    PermissionChecker.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 5000);
                    return;
                }
            } else if (PermissionChecker.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                PermissionChecker.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
            }
        }
    }

    public void showDetailDialog(String title, String content, String labelButton, View.OnClickListener listener) {
        dismissPopup();
        setDefaultLocale();
        DialogBuilder builder = new DialogBuilder(this);
        View view = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(com.lorletra.proptt.embedded.R.layout.custom_ok_dialog, null, false);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.fail_to_check_id)).setText(content);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.fail_to_check_id2)).setText("");
        TextView okView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_ok);
        okView.setText(labelButton);
        BackKeyListener cancelListener = new BackKeyListener(7);
        DialogParams params = (DialogParams) builder.params;
        params.cancelListener = cancelListener;
        // A null listener falls back to the default dialog click handler.
        if (listener != null) {
            okView.setOnClickListener(listener);
        } else {
            okView.setOnClickListener(new RootDialogClickListener(this, 1));
        }
        params.view = view;
        new Handler(Looper.getMainLooper()).postDelayed(new DialogShowTask(this, builder, 0), 0L);
    }

    public void onDialogMessage(String title, String message) {}

    public void showOkCancelDialog(String title, String content, String labelButton, String labelButton2,
            View.OnClickListener listener, View.OnClickListener listener2) {
        dismissPopup();
        setDefaultLocale();
        DialogBuilder builder = new DialogBuilder(this);
        View view = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(com.lorletra.proptt.embedded.R.layout.custom_ok_cancel_dialog, null, false);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_content)).setText(content);
        TextView okView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_delete_button);
        TextView cancelView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_cancel_button);
        okView.setText(labelButton);
        BackKeyListener cancelListener = new BackKeyListener(6);
        DialogParams params = (DialogParams) builder.params;
        params.cancelListener = cancelListener;
        okView.setOnClickListener(listener);
        // The ok listener is set as given, but a null cancel listener falls back to the default
        // handler.
        if (listener2 != null) {
            cancelView.setOnClickListener(listener2);
        } else {
            cancelView.setOnClickListener(new RootDialogClickListener(this, 0));
        }
        cancelView.setText(labelButton2);
        params.view = view;
        (confirmDialog = builder.create()).setCanceledOnTouchOutside(false);
    }

    public void onConnectionReset() {}

    public void refreshNotification() {
        // Any failure while building the notification, such as a null notificationManager, is
        // swallowed.
        try {
            PttNotificationManager manager = this.notificationManager;
            PttRepository repository = appState;
            manager.showNotification(repository.sendVolume, repository.appVersion, repository.userName,
                    repository.dialogState, repository.notificationIntent, repository.retryCount,
                    repository.sosEnabled, repository.profileLink, repository.deviceId);
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onStreamStarted(OneToOneChat chat) {}

    public void showDisableView() {
        // The disable overlay is never shown on the login, find account or server setting screens.
        if (!(this instanceof LoginActivity) && !(this instanceof FindMyAccountActivity)
                && !(this instanceof ServerSettingActivity)) {
            String text = "showDisableView this : " + this + " disableFragment : " + disableFragment;
            DLog.log(logTag, text);
            // The field keeps this to one overlay at a time. It is not cancelable, so only its ok
            // and cancel listeners close it.
            if (disableFragment == null) {
                DisableDialogFragment fragment = new DisableDialogFragment(0);
                disableFragment = fragment;
                fragment.okClickListener = new RootDialogClickListener(this, 3);
                fragment.cancelClickListener = new RootDialogClickListener(this, 4);
                try {
                    fragment.setCancelable(false);
                    disableFragment.show(getFragmentManager(), "DisableFragment");
                    return;
                } catch (Exception e) {
                    e.getStackTrace();
                    return;
                }
            }
        }
    }

    public void onSessionReset() {}

    public final void showFloatingRequiredDialog() {
        dialogBuilder = new DialogBuilder(this);
        View view = getLayoutInflater().inflate(com.lorletra.proptt.embedded.R.layout.custom_ok_cancel_dialog, null);
        TextView titleView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.dialog_title);
        // Gravity 17 is CENTER.
        titleView.setGravity(17);
        titleView.setText(getString(com.lorletra.proptt.embedded.R.string.FloatingRequriedMessage));
        view.findViewById(com.lorletra.proptt.embedded.R.id.txt_cancel_button)
                .setOnClickListener(new RootDialogClickListener(this, 20));
        TextView okView = (TextView) view.findViewById(com.lorletra.proptt.embedded.R.id.txt_delete_button);
        okView.setText(getString(com.lorletra.proptt.embedded.R.string.OK));
        okView.setOnClickListener(new RootDialogClickListener(this, 21));
        ((DialogParams) dialogBuilder.params).view = view;
        // A previous floating dialog is dismissed before the field is replaced, so the old one is
        // not left on screen.
        Dialog dialog = this.floatingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.floatingDialog = dialogBuilder.create();
    }

    public void onStreamStopped(OneToOneChat chat) {}

    public void showUpgradeDialog() {
        try {
            showOkCancelDialog(getString(com.lorletra.proptt.embedded.R.string.Upgrade),
                    getString(com.lorletra.proptt.embedded.R.string.UpgradeMessage) + "\n"
                    + getString(com.lorletra.proptt.embedded.R.string.UpgradeMessage3),
                    getString(com.lorletra.proptt.embedded.R.string.Upgrade),
                    getString(com.lorletra.proptt.embedded.R.string.Cancel),
                    new LoginClickListener((LoginActivity) this, 21),
                    new LoginClickListener((LoginActivity) this, 22));
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onStatusMessage(String message) {}

    public final void showProgressDialog() {
        ProgressTimeoutTask timeoutTask = progressDialogTimeout;
        Handler handler = this.handler;
        try {
            // Nothing is shown unless the client is connected and no progress dialog is already
            // open.
            if (buddyStore.connected && progressDialog == null) {
                (progressDialog = new Dialog(this, com.lorletra.proptt.embedded.R.style.MyDialog)).setCancelable(false);
                progressDialog.addContentView(new ProgressBar(this), new LinearLayout.LayoutParams(-2, -2));
                progressDialog.show();
                // the progress dialog is dismissed by the timeout task after ten seconds
                handler.removeCallbacks(timeoutTask);
                // Both dialog methods share the single progressDialog field, so whichever runs
                // first blocks the other until the field is cleared again. Removing the pending
                // timeout before posting keeps only one timer running, so a repeat call restarts
                // the ten seconds instead of adding a second dismissal.
                handler.postDelayed(timeoutTask, 10000L);
            }
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onErrorText(String message) {}

    public final void showWaitingDialog() {
        ProgressTimeoutTask timeoutTask = waitingDialogTimeout;
        Handler handler = this.handler;
        try {
            // Same rule as showProgressDialog, but with its own timeout task.
            if (buddyStore.connected && progressDialog == null) {
                (progressDialog = new Dialog(this, com.lorletra.proptt.embedded.R.style.MyDialog)).setCancelable(false);
                progressDialog.addContentView(new ProgressBar(this), new LinearLayout.LayoutParams(-2, -2));
                progressDialog.show();
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 10000L);
            }
            return;
        } catch (Exception e) {
            e.getStackTrace();
            return;
        }
    }

    public void onLoginResult(String message) {}
}
