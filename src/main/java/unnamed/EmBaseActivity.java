/*
 * Serves as the shared base for the embedded UI screens. It extends RootActivity and adds the
 * dialogs, permission-result handling, hardware key routing and lifecycle work that every subclass
 * inherits. Most actions are not done here directly: they send an Intent with an action string to
 * PTTService, through ServiceLauncher.startForegroundService on Android O and later (which also
 * sets appState.talking) or through startService before that. State lives in inherited objects
 * such as appState, appConfig, appConfig2, buddyStore and appContextHolder, and in activeDialog,
 * which most dialog builders clear through dismissPopup before showing a new popup. onCreate must
 * run first, because it sets hostActivity, the static USB camera controller and configSender,
 * which later calls rely on.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.KioskService;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.IntroActivity;
import com.lorletra.proptt.embedded.ui.LanguageActivity;
import com.lorletra.proptt.embedded.ui.LocationSettingActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.MyProfileActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.ServerSettingActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.embedded.ui.VideoShareSettingActivity;
import com.lorletra.proptt.embedded.ui.VideoUploadActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;
import com.lorletra.propttsdk.utils.Util;
import com.serenegiant.usb.USBMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

public abstract class EmBaseActivity extends RootActivity {

    /**
     * Process-wide USB camera controller. onCreate fills it from UsbCameraController.instance,
     * creating that instance once, so every activity shares the same controller. handleHardwareKey
     * reads it for key 122 to check whether an external camera is attached and whether its USB
     * permission is held.
     */
    public static UsbCameraController usbManager;

    /**
     * Set to this in onCreate. Every service call in this class uses it as the Context for
     * ServiceLauncher or startService, so those paths only work after onCreate has run on the same
     * instance.
     */
    public EmBaseActivity hostActivity;

    /**
     * Popup shown by the ok, ok/cancel, upgrade and lock-setup builders. dismissPopup closes and
     * clears it, and each of those builders calls dismissPopup first, so a new dialog replaces the
     * old one instead of stacking on top of it.
     */
    public AlertDialog activeDialog;

    /**
     * Adapter behind the video share list; showVideoShareDialog rebuilds it each time. While it is
     * still null, updateVideoShareButton does nothing at all, so the button logic there depends on
     * the dialog having been built at least once.
     */
    public VideoListAdapter videoAdapter;

    /**
     * Obtained in onCreate from NotificationHelper2.getInstance2; pushDeviceSettings forwards the
     * repository's current values through it.
     */
    public NotificationHelper2 configSender;

    /**
     * Computed once in onCreate. It is true only when the display is no larger than 320 by 256
     * pixels and wider than it is tall.
     */
    public boolean smallScreen;

    // The in-app upgrade download (DownloadTask mode 0): the APK being written, the progress
    // dialog's Cancel (ActionClickListener2 case 23) and the dialog's views.
    public java.io.FileOutputStream outputStream;

    public boolean cancelled;

    public TextView valueText, cancelText, retryText;

    /** After the installer is opened: every activity is finished and the PTT service stopped. */
    public void closeApp() {
        // Activities are finished before the stop request, and the stop goes through the
        // application context, which remains usable after every activity has been finished.
        ActivityStack.getInstance().finishAll();
        stopService(new Intent(getApplicationContext(), PTTService.class));
    }

    /**
     * Closes the tracked popup if there is one and sets the field to null, so a second call, or a
     * call with no dialog open, does nothing. Dialogs kept in confirmDialog or alertDialog are not
     * affected by this call.
     */
    @Override
    public final void dismissPopup() {
        AlertDialog dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.activeDialog = null;
        }
    }

    /**
     * Opens VideoShareActivity as a sender, with the Sender extra set and request code 1014. It
     * does nothing inside VideoShareActivity, without a foreground channel, or while the
     * repository is not connected. The value in appContextHolder.phoneNumber gates access: null,
     * "1" or "3" allow sharing, and any other value silently does nothing. When camera permission
     * is missing, it requests the permission with code 5005 and returns; case 5005 in
     * onRequestPermissionsResult calls this method again after a grant while MainActivity is on
     * top.
     */
    @Override
    public final void openVideoShare() {
        if (this instanceof VideoShareActivity) {
            return;
        }
        PttRepository repository = appState;
        if (repository.foregroundChannel != null) {
            if (repository.connected) {
                String videoShareLevel = appContextHolder.phoneNumber;
                if (videoShareLevel == null || videoShareLevel.equals("1") || appContextHolder.phoneNumber.equals("3")) {
                    int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 5005);
                        return;
                    }
                    Intent intent = new Intent(this, VideoShareActivity.class);
                    intent.putExtra("Sender", true);
                    startActivityForResult(intent, 1014);
                }
            }
        }
    }

    /**
     * Paints rootView with the dialog background colour of the current theme. A themeMode that is
     * neither LightTheme nor DarkTheme leaves the background unchanged.
     */
    @Override
    public final void applyThemeBackground() {
        if (themeMode.equals(ThemeMode.LightTheme)) {
            rootView.setBackgroundColor(getResources().getColor(R.color.light_dialog_background, getTheme()));
        } else if (themeMode.equals(ThemeMode.DarkTheme)) {
            rootView.setBackgroundColor(getResources().getColor(R.color.dark_dialog_background, getTheme()));
        }
    }

    /**
     * Reads UpgradeURL from the server config and passes it through URLDecoder. A URL ending in
     * .apk is downloaded in-app by DownloadTask mode 0. From Android 13 (TIRAMISU) no storage
     * permission is requested; on earlier versions WRITE_EXTERNAL_STORAGE is required, and if it
     * is missing the method requests it with code 1015 so that onRequestPermissionsResult can
     * start the download. Any other URL opens in an ACTION_VIEW activity. A missing key or a
     * decode failure falls back to a fixed support download page. dismissPopup runs in every case,
     * including a null serverConfig, where nothing else happens.
     */
    @Override
    public final void startUpgrade() {
        JSONObject serverConfig = appState.serverConfig;
        if (serverConfig != null) {
            try {
                String url = serverConfig.getString("UpgradeURL");
                url = URLDecoder.decode(url);

                // The suffix test is case-sensitive and applies to the whole decoded string. For
                // example, a value ending "/app-release.apk" is downloaded in-app, while one
                // ending "/download.html" or ".APK" is opened as a web link.
                if (url.endsWith(".apk")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        new DownloadTask(this, 0).execute(new String[]{url});
                    } else {
                        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            final String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                            ActivityCompat.requestPermissions(this, permissions, 1015);
                        } else {
                            new DownloadTask(this, 0).execute(new String[]{url});
                        }
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pttvendor.example/en/support_download.html"));
                startActivity(intent);
            }
        }

        dismissPopup();
    }

    /**
     * Registers this activity for NFC foreground dispatch. An NDEF tag read while the activity is
     * resumed is then delivered through a PendingIntent to a single-top ChannelList. The filter
     * accepts ACTION_NDEF_DISCOVERED with any MIME type and passes no tech lists. FLAG_MUTABLE
     * lets the system add the tag extras to the intent. onResume calls this method because the
     * platform only accepts foreground dispatch from a resumed activity. Every failure, including
     * the rethrown MIME error, is caught and only printed.
     */
    @Override
    public final void enableNfcDispatch(NfcAdapter nfcAdapter) {
        try {
            Intent intent = new Intent(this, ChannelList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            IntentFilter[] intentFiltersArray = new IntentFilter[]{new IntentFilter()};
            intentFiltersArray[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
            intentFiltersArray[0].addCategory(Intent.CATEGORY_DEFAULT);
            try {
                intentFiltersArray[0].addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("Check your mime type.");
            }
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button dialog: the message goes in the title view and buttonText on the OK view. With
     * a null listener, the button falls back to ActionClickListener2 action 1. The locale is reset
     * before inflation so strings and fonts follow the user's language. Back key handling uses
     * BackKeyListener mode 1, and touches outside the dialog do not dismiss it.
     */
    @Override
    public final void showOkDialog(String message, String buttonText, final View.OnClickListener listener) {
        dismissPopup();
        setDefaultLocale();
        AlertDialog.Builder v = new AlertDialog.Builder(this);
        LayoutInflater vi= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.em_custom_ok_dialog2, null, false);
        TextView txtMessage = (TextView) view.findViewById(R.id.dialog_title);
        txtMessage.setText(message);
        TextView txtOk = (TextView) view.findViewById(R.id.txt_ok);
        txtOk.setText(buttonText);
        BackKeyListener backKeyListener = new BackKeyListener(1);
        AlertDialog.Builder p = v;
        p.setOnKeyListener(backKeyListener);
        if(listener != null) {
            txtOk.setOnClickListener(listener);
        } else {
            ActionClickListener2 actionClickListener = new ActionClickListener2(this, 1);
            txtOk.setOnClickListener(actionClickListener);
        }
        applyFontForLocale(this, view);
        p.setView(view);
        activeDialog = v.show();
        activeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Title-and-body dialog with one button; the second body line is set to an empty string. With
     * a null listener, the button falls back to ActionClickListener2 action 13. Unlike the other
     * builders, it does not call show itself. It posts TaskRunner task 23, holding the builder, to
     * the main looper with zero delay, so the dialog appears on a later pass of the main thread.
     * activeDialog is not assigned here.
     */
    @Override
    public final void showInfoDialog(String title, String content, String okText, final View.OnClickListener listener) {
        dismissPopup();
        setDefaultLocale();
        AlertDialog.Builder v = new AlertDialog.Builder(this);
        LayoutInflater vi= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.em_custom_ok_dialog, null, false);
        TextView txtMessage = (TextView) view.findViewById(R.id.dialog_title);
        txtMessage.setText(title);
        TextView txtContent = (TextView) view.findViewById(R.id.fail_to_check_id);
        txtContent.setText(content);
        TextView txtContent2 = (TextView) view.findViewById(R.id.fail_to_check_id2);
        txtContent2.setText("");
        TextView txtOk = (TextView) view.findViewById(R.id.txt_ok);
        txtOk.setText(okText);
        BackKeyListener backKeyListener = new BackKeyListener(3);
        AlertDialog.Builder p = v;
        p.setOnKeyListener(backKeyListener);
        if(listener != null) {
            txtOk.setOnClickListener(listener);
        } else {
            ActionClickListener2 actionClickListener = new ActionClickListener2(this, 13);
            txtOk.setOnClickListener(actionClickListener);
        }
        applyFontForLocale(this, view);
        p.setView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(this, v, 23, false), 0L);
    }

    /**
     * Two-button confirm dialog. okClickListener is attached unchanged, so passing null leaves the
     * OK view with no click action. A null cancel listener falls back to ActionClickListener2
     * action 0. The back key goes to BackKeyListener mode 0. The permission prompts in
     * onRequestPermissionsResult use this method with empty content and a null cancel listener, so
     * Cancel there always runs action 0.
     */
    @Override
    public final void showOkCancelDialog(String title, String content, String okText, String cancelText, final View.OnClickListener okClickListener, final View.OnClickListener cancelClickListener) {
        dismissPopup();
        setDefaultLocale();
        AlertDialog.Builder v = new AlertDialog.Builder(this);
        LayoutInflater vi= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.em_custom_ok_cancel_dialog, null, false);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_title);
        txtTitle.setText(title);
        TextView txtContentF = (TextView) view.findViewById(R.id.dialog_content);
        txtContentF.setText(content);
        TextView txtDeleteOk = (TextView) view.findViewById(R.id.txt_delete_button);
        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel_button);
        txtDeleteOk.setText(okText);
        BackKeyListener backKeyListener = new BackKeyListener(0);
        AlertDialog.Builder p = v;
        p.setOnKeyListener(backKeyListener);

        txtDeleteOk.setOnClickListener(okClickListener);
        if(cancelClickListener != null) {
            txtCancel.setOnClickListener(cancelClickListener);
        } else {
            ActionClickListener2 actionClickListener2 = new ActionClickListener2(this, 0);
            txtCancel.setOnClickListener(actionClickListener2);
        }

        txtCancel.setText(cancelText);
        applyFontForLocale(this, view);
        p.setView(view);
        activeDialog = v.show();
        activeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Passes nine repository values, in a fixed order, to NotificationHelper2.fireNotification;
     * that order must match the method's parameter list. It needs configSender, so it can only be
     * used after onCreate. The replay paths in both key handlers call it after playing a channel's
     * message.
     */
    public final void pushDeviceSettings() {
        NotificationHelper2 sender = configSender;
        PttRepository repository = appState;
        sender.fireNotification(
                repository.sendVolume,
                repository.appVersion,
                repository.userName,
                repository.dialogState,
                repository.notificationIntent,
                repository.retryCount,
                repository.sosEnabled,
                repository.profileLink,
                repository.deviceId);
    }

    /**
     * Shows a non-cancelable DisableDialogFragment whose retry button runs ActionClickListener2
     * action 2 and whose login button runs action 3. It returns early on the login, intro and
     * server setting screens. A fragment is created only while dialogFragment is null, so repeated
     * calls do nothing until some other code clears that field. An exception from show is caught
     * and otherwise ignored.
     */
    @Override
    public final void showDisableFragment() {
        if (this instanceof LoginActivity ||
                this instanceof IntroActivity ||
                this instanceof ServerSettingActivity) {
            return;
        }
        DLog.log(logTag, "showDisableView " + "this : " + this + " disableFragment : " + dialogFragment);
        if (dialogFragment == null) {
            DisableDialogFragment fragment = new DisableDialogFragment(0);
            dialogFragment = fragment;
            fragment.retryListener = new ActionClickListener2(this, 2);
            fragment.loginListener = new ActionClickListener2(this, 3);

            try {
                fragment.setCancelable(false);
                dialogFragment.show(getFragmentManager(), "DisableFragment");
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    /**
     * Opens the video quality settings screen. Case 5005 in onRequestPermissionsResult also
     * reaches it once camera access is granted while VideoShareSettingActivity is on top.
     */
    @Override
    public final void startVideoQualitySettings() {
        Intent intent = new Intent(this, VideoQualitySettingActivity.class);
        startActivity(intent);
    }

    /**
     * Sees every touch before any view does. On a down event (action 0), while logged in with man
     * movement enabled, it sends ACTION_INIT_MAN_DOWN to PTTService, so each touch is reported to
     * the service. Outside VideoShareActivity, touches are swallowed completely while
     * appState.recordingSos is set, or when disableTouch is the string "true"; returning true
     * keeps the event from reaching any view.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (buddyStore.authenticated && action == 0 && appConfig2.manMovement) {
            Intent intent = new Intent(this, PTTService.class);
            intent.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceLauncher.startForegroundService(this.hostActivity, intent);
                appState.talking = true;
            } else {
                this.hostActivity.startService(intent);
            }
        }
        if (!(this instanceof VideoShareActivity)) {
            if (appState.recordingSos) {
                return true;
            }
            String value = appConfig.disableTouch;
            if (value != null) {
                if (value.equals("true")) {
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Upgrade confirm dialog built on the same layout as showOkCancelDialog. OK runs
     * ActionClickListener2 action 17 and Cancel runs action 18. The Upgrade button is disabled and
     * drawn at half alpha when UpgradeURL is missing from the config or decodes to an empty
     * string; a JSONException leaves url null, so the button is disabled in that case too. Unlike
     * showOkCancelDialog, it calls neither setDefaultLocale nor the locale font pass.
     */
    @Override
    public final void showUpgradeDialog() {
        String title = getString(R.string.Upgrade);
        String content = getString(R.string.UpgradeMessage) + "\n" + getString(R.string.UpgradeMessage3);
        String okText = getString(R.string.Upgrade);
        String cancelText = getString(R.string.Cancel);
        View.OnClickListener okClickListener = new ActionClickListener2(this, 17);
        View.OnClickListener cancelClickListener = new ActionClickListener2(this, 18);

        dismissPopup();
        AlertDialog.Builder v = new AlertDialog.Builder(this);
        AlertDialog.Builder p = v;
        LayoutInflater vi= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String url = null;
        View view = vi.inflate(R.layout.em_custom_ok_cancel_dialog, null, false);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_title);
        txtTitle.setText(title);
        TextView txtContentF = (TextView) view.findViewById(R.id.dialog_content);
        txtContentF.setText(content);
        TextView txtDeleteOk = (TextView) view.findViewById(R.id.txt_delete_button);
        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel_button);
        txtDeleteOk.setText(okText);
        JSONObject serverConfig = appState.serverConfig;
        try {
            url = URLDecoder.decode(serverConfig.getString("UpgradeURL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (url == null || url.equals("")) {
            txtDeleteOk.setEnabled(false);
            txtDeleteOk.setAlpha(0.5f);
        } else {
            txtDeleteOk.setEnabled(true);
            txtDeleteOk.setAlpha(1.0f);
        }
        p.setOnKeyListener(new BackKeyListener(2));

        txtDeleteOk.setOnClickListener(okClickListener);
        txtCancel.setOnClickListener(cancelClickListener);

        txtCancel.setText(cancelText);
        p.setView(view);
        activeDialog = v.show();
        activeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns 2 when Util.compareVersions(installed versionName, LastAppVersion) is negative. It
     * returns 1 otherwise: when the config is null, when the key is absent, when the versions
     * compare equal or higher, and when any step throws, because the catch keeps the initial value
     * of 1.
     */
    @Override
    public final int checkUpgradeRequired(JSONObject serverConfig) {
        int result = 1;
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String lastAppVersion = null;
            if (serverConfig != null) {
                if (serverConfig.has("LastAppVersion")) {
                    lastAppVersion = serverConfig.getString("LastAppVersion");
                }
            }
            if (lastAppVersion != null) {
                int compare = Util.compareVersions(version, lastAppVersion);
                if (compare < 0) {
                    result = 2;
                }
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Acts only when popupWindow already exists. It inflates the seek bar layout with the top
     * activity's inflater into rootView, replacing whatever rootView held before. It then posts
     * TaskRunner task 22 with that activity to a Handler on the calling thread's looper, with a
     * 500 ms delay. Nothing happens when ActivityStack has no top activity.
     */
    @Override
    public final void showSeekBarPopup() {
        if (popupWindow != null) {
            ActivityStack activityStack = ActivityStack.getInstance();
            Activity lastActivity = activityStack.getTopActivity();
            DLog.log(logTag, "showVolumePopupWindow lastActivity : " + lastActivity + " <<<<<<<<<<<<<<<<<");
            if (lastActivity != null) {
                rootView = lastActivity.getLayoutInflater().inflate(R.layout.custom_seekbar, null);
                DLog.log(logTag, "showVolumePopupWindow view : " + rootView + " <<<<<<<<<<<<<<<<<");
                new Handler().postDelayed(new TaskRunner(this, lastActivity, 22, false), 500L);
            }
        }
    }

    /**
     * Calls startAudioSession first. It then sends action.stop.service only when isServiceRunning
     * finds PTTService by class name, so the service is not started just to be stopped. The string
     * must match PTTService's fully qualified name exactly, or the check never succeeds.
     */
    public final void stopPttService() {
        startAudioSession();
        boolean isRunning = isServiceRunning(this, "com.lorletra.proptt.embedded.service.PTTService");
        if (isRunning) {
            Intent intent = new Intent(this, PTTService.class);
            intent.setAction("action.stop.service");
            this.hostActivity.startService(intent);
        }
    }

    /**
     * Asks PTTService to retry its connection. On Android O and later it goes through
     * ServiceLauncher.startForegroundService and sets appState.talking, following the same pattern
     * as every service call in this class.
     */
    @Override
    public final void retryConnect() {
        Intent intent = new Intent(this, PTTService.class);
        intent.setAction("action.retry.connect");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundService(this.hostActivity, intent);
            appState.talking = true;
        } else {
            this.hostActivity.startService(intent);
        }
    }

    /**
     * Counterpart of retryConnect; it sends action.stop.retry.connect by the same route.
     */
    @Override
    public final void stopRetryConnect() {
        Intent intent = new Intent(this, PTTService.class);
        intent.setAction("action.stop.retry.connect");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundService(this.hostActivity, intent);
            appState.talking = true;
        } else {
            this.hostActivity.startService(intent);
        }
    }

    /**
     * Variant with a remember checkbox. Cancel runs ChannelListClickListener action 11 on this
     * activity cast to ChannelList, so calling it from any other activity throws
     * ClassCastException. The checkbox row and the checkbox itself get ConfirmDialogAction modes 0
     * and 1. Both receive RecommendAppVersion, falling back to MinAppVersion when that key is
     * missing, or null when neither key exists or parsing fails. The checkbox drawable is chosen
     * from the theme.
     */
    public final void showOkCancelDialog(String title, String content, String okText, String cancelText, final ChannelListClickListener okClickListener) {
        dismissPopup();
        AlertDialog.Builder v = new AlertDialog.Builder(this);
        AlertDialog.Builder p = v;
        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String recommendAppVersion = null;
        View view = vi.inflate(R.layout.em_custom_ok_cancel_off_dialog, null, false);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_title);
        txtTitle.setText(title);
        TextView txtContentF = (TextView) view.findViewById(R.id.dialog_content);
        txtContentF.setText(content);
        TextView txtDeleteOk = (TextView) view.findViewById(R.id.txt_delete_button);
        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel_button);
        RelativeLayout layoutCheckBox = (RelativeLayout) view.findViewById(R.id.layout_check_box);
        ImageButton checkBox = (ImageButton) view.findViewById(R.id.check_box);
        txtDeleteOk.setText(okText);
        if (appState.themeMode == ThemeMode.LightTheme) {
            checkBox.setBackgroundResource(R.drawable.selector_check_box);
        } else {
            if (themeMode.equals(ThemeMode.DarkTheme)) {
                checkBox.setBackgroundResource(R.drawable.em_selector_darkmode_check_box);
            }
        }

        JSONObject serverConfig = appState.serverConfig;
        try {
            String minAppVersion = serverConfig.has("MinAppVersion") ? serverConfig.getString("MinAppVersion") : null;
            if (serverConfig.has("RecommendAppVersion")) {
                recommendAppVersion = serverConfig.getString("RecommendAppVersion");
            } else {
                recommendAppVersion = minAppVersion;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        p.setOnKeyListener(new BackKeyListener(4));

        layoutCheckBox.setOnClickListener(new ConfirmDialogAction(checkBox, recommendAppVersion, 0));
        checkBox.setOnClickListener(new ConfirmDialogAction(checkBox, recommendAppVersion, 1));

        txtDeleteOk.setOnClickListener(okClickListener);
        ChannelListClickListener channelListClickListener = new ChannelListClickListener((ChannelList)this, 11);
        txtCancel.setOnClickListener(channelListClickListener);

        txtCancel.setText(cancelText);
        p.setView(view);
        activeDialog = v.show();
        activeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Compares the theme this activity applied (themeMode and themeResId) with the repository's
     * themeMode and lastTheme. On any difference it applies the repository's style, copies both
     * values and returns true. It returns false when both pairs already match or anything throws.
     * onResume recreates the activity on true so the new theme is applied; onCreate ignores the
     * return value.
     */
    public final boolean changeTheme() {
        try {
            DLog.log(logTag, "changeTheme themeType : "  + themeMode + " repository.getThemeType() : " + appState.themeMode);
            if (themeMode != appState.themeMode) {
                setTheme(appState.getThemeStyle());
                themeMode = appState.themeMode;
                themeResId = appState.lastTheme;
                return true;
            }
            DLog.log(logTag, "changeTheme lastTheme : "  + themeResId + " repository.getLastTheme() : " + appState.lastTheme);
            if (themeResId != appState.lastTheme) {
                setTheme(appState.getThemeStyle());
                themeMode = appState.themeMode;
                themeResId = appState.lastTheme;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the video description editor. The casts mean it can only be called on a
     * VideoShareActivity. The spinner shows a header entry followed by a clone of pendingEvents,
     * so inserting the header never changes the stored list. The text box starts with emptyText,
     * and Clear is enabled only when emptyText holds at least one non-empty comma-separated part.
     * The dialog is kept in confirmDialog, and any previous one there is dismissed first.
     */
    public final void showVideoDescriptionDialog2(boolean updateSelect) {
        setDefaultLocale();
        activityView = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.em_custom_video_description_preset_dialog, null, false);
        TextView setting_storage = (TextView) view.findViewById(R.id.setting_storage);
        setting_storage.setText(getString(R.string.VideoDescriptionTitle) + " (Max " + maxDescriptionLength + ")");
        EditText capacityInput = (EditText) view.findViewById(R.id.storage_capacity_input);
        TextView capacityClear = (TextView) view.findViewById(R.id.storage_capacity_clear);
        TextView capacitySave = (TextView) view.findViewById(R.id.storage_capacity_save);

        capacityInput.setHint(" " + getString(R.string.SelectVideoDescription));

        ArrayList presetContact = (ArrayList) pendingEvents.clone();
        presetContact.add(0, "[ " + getString(R.string.PresetList) + " ]");
        String[] presetContacts = (String[]) presetContact.toArray(new String[presetContact.size()]);
        Spinner spinner = (Spinner)view.findViewById(R.id.spinner_ip);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presetContacts);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        capacityInput.setText(emptyText);
        // descriptions is eventLog itself, not a copy. Clearing and refilling it changes the
        // activity's list. For example, emptyText "a,,b" splits into "a", "" and "b"; the empty
        // part is skipped, leaving ["a","b"] and an enabled Clear.
        ArrayList descriptions = eventLog;
        descriptions.clear();

        String[] splitEmpty = emptyText.split(",");
        for (int index = 0; index < splitEmpty.length; index++) {
            if (!splitEmpty[index].isEmpty()) {
                descriptions.add(splitEmpty[index]);
            }
        }
        capacityClear.setEnabled(descriptions.size() > 0);

        // Posted to the main looper with a 500 ms delay. When this method runs on the main thread,
        // the runnable therefore executes after the dialog below has been shown.
        new Handler(Looper.getMainLooper()).postDelayed(new SpinnerClickRunnable(spinner, 0), 500L);

        VideoShareActivity activity = (VideoShareActivity) this;
        spinner.setOnItemSelectedListener(new ChannelSpinnerListener(activity, spinner, capacityInput, capacityClear, capacitySave, 0));
        capacitySave.setOnClickListener(new SaveTextClickListener(activity, capacityInput, updateSelect, 0));
        capacityClear.setOnClickListener(new ClickHandler2(activity, capacityInput, capacityClear, capacitySave, 2));
        View capacityCancel = view.findViewById(R.id.storage_capacity_cancel);
        ActionClickListener2 actionClickListener2 = new ActionClickListener2(activity, 22);
        capacityCancel.setOnClickListener(actionClickListener2);

        activityView.setView(view);
        Dialog dialog = confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        confirmDialog = activityView.show();
    }

    /**
     * Builds the channel list dialog for starting a video share or upload, and returns the number
     * of entries listed. The adapter is rebuilt each time, over sosChannels in one-to-one mode and
     * over dataChannels otherwise. Server messages M31, M32 and M33 in messageMap override the
     * title, the upload label and the share label when present. Any open alertDialog is dismissed
     * before the new one is shown, so only one copy appears.
     */
    public final int showVideoShareDialog() {
        setDefaultLocale();
        AlertDialog.Builder v = new AlertDialog.Builder(this);
        AlertDialog.Builder p = v;

        LayoutInflater vi = getLayoutInflater();
        View view = vi.inflate(R.layout.em_dialog_video_share, null, false);
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        if (appState.oneToOneMode) {
            videoAdapter = new VideoListAdapter(this, appState.sosChannels);
        } else {
            videoAdapter = new VideoListAdapter(this, appState.dataChannels);
        }

        ImageButton close = (ImageButton) view.findViewById(R.id.btn_close);
        RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.close_layout);
        ListView listSelectVideo = (ListView) view.findViewById(R.id.list_select_video);
        TextView txtListTitle = (TextView) view.findViewById(R.id.text_select_channel_dialog_title);

        listSelectVideo.setAdapter(videoAdapter);

        // The title shows the count. For example, three entries give the VideoShare string
        // followed by "(3)", while zero entries give the plain string. An M31 message still
        // replaces either form.
        if (videoAdapter.itemCount > 0) {
            txtListTitle.setText(getString(R.string.VideoShare) + "(" + videoAdapter.itemCount + ")");
        } else {
            txtListTitle.setText(getString(R.string.VideoShare));
        }

        HashMap messageMap = appState.messageMap;
        if (messageMap != null) {
            if (messageMap.containsKey("M31")) {
                txtListTitle.setText((String)messageMap.get("M31"));
            }
        }

        if (appState.themeMode == ThemeMode.DarkTheme) {
            close.setImageResource(R.drawable.icon_close_white);
        } else {
            close.setImageResource(R.drawable.icon_close_black);
        }
        close.setOnClickListener(new ActionClickListener2(this, 21));
        closeLayout.setOnClickListener(new ActionClickListener2(this, 25));
        actionButton2 = view.findViewById(R.id.btn_start_video_upload);
        actionButton = view.findViewById(R.id.btn_start_video_sharing);
        actionButton2.setBackground(getResources().getDrawable(R.drawable.dark_button_selector, getTheme()));
        actionButton.setBackground(getResources().getDrawable(R.drawable.dark_button_selector, getTheme()));
        PttRepository repository = appState;
        ProPttChannelController foregroundChannel = repository.foregroundChannel;
        // Without a foreground channel, both buttons are disabled and the upload button is hidden.
        if (foregroundChannel == null) {
            actionButton.setEnabled(false);
            actionButton.setText(R.string.StartVideoSharing);
            actionButton2.setEnabled(false);
            actionButton2.setVisibility(View.GONE);
        } else {
            // In one-to-one mode, sharing needs a connected channel and a value of null, "1" or
            // "3" in appContextHolder.phoneNumber. In group mode, the share button is disabled
            // when the channel is disconnected or already has an entry in dataChannels.
            if (repository.oneToOneMode) {
                if (!foregroundChannel.connected) {
                    actionButton.setEnabled(false);
                } else {
                    String videoShareLevel = appContextHolder.phoneNumber;
                    if (videoShareLevel != null && !videoShareLevel.equals("1") && !appContextHolder.phoneNumber.equals("3")) {
                        actionButton.setEnabled(false);
                    } else {
                        actionButton.setEnabled(true);
                    }
                }
            } else {
                if (repository.dataChannels.get(foregroundChannel.getChannelId()) != null || !foregroundChannel.connected) {
                    actionButton.setEnabled(false);
                }
            }

            // The upload button stays visible and enabled only when uploads are allowed for the
            // account, videoShareDisabled is not "true" and videoUploadEnabled is not "false".
            // Each failing case hides it and resets the share label to StartVideoSharing.
            if (appContextHolder.videoUploadAllowed) {
                String videoShareDisabled = appConfig.videoShareDisabled;
                if (videoShareDisabled == null || !videoShareDisabled.equals("true")) {
                    String videoUploadEnabled = appConfig.videoUploadEnabled;
                    if (videoUploadEnabled == null || !videoUploadEnabled.equals("false")) {
                        actionButton2.setEnabled(true);
                        actionButton2.setVisibility(View.VISIBLE);
                    } else {
                        actionButton.setText(R.string.StartVideoSharing);
                        actionButton2.setEnabled(false);
                        actionButton2.setVisibility(View.GONE);
                    }
                } else {
                    actionButton.setText(R.string.StartVideoSharing);
                    actionButton2.setEnabled(false);
                    actionButton2.setVisibility(View.GONE);
                }
            } else {
                actionButton.setText(R.string.StartVideoSharing);
                actionButton2.setEnabled(false);
                actionButton2.setVisibility(View.GONE);
            }
        }
        // The text colour follows the final enabled state, so this step must come after every
        // enable decision above.
        if (actionButton.isEnabled()) {
            actionButton.setTextColor(getResources().getColor(R.color.dark_button_text, getTheme()));
        } else {
            actionButton.setTextColor(getResources().getColor(R.color.dark_button_text_disabled, getTheme()));
        }

        if (messageMap != null) {
            if (messageMap.containsKey("M32")) {
                String title = (String) messageMap.get("M32");
                actionButton2.setText(title);
            }
        }
        if (messageMap != null) {
            if (messageMap.containsKey("M33")) {
                String title = (String) messageMap.get("M33");
                actionButton.setText(title);
            }
        }

        // Upload runs ActionClickListener2 action 26, share runs action 27, and list taps go to
        // ListItemClickListener 20. Key events on the dialog go to ListKeyHandler together with
        // the list view.
        ActionClickListener2 actionClickListener2 = new ActionClickListener2(this, 26);
        actionButton2.setOnClickListener(actionClickListener2);
        ActionClickListener2 actionClickListener3 = new ActionClickListener2(this, 27);
        actionButton.setOnClickListener(actionClickListener3);
        ListItemClickListener videoSelectListener = new ListItemClickListener(this, 20);
        listSelectVideo.setOnItemClickListener(videoSelectListener);
        // Giving the list focus and selecting the first row lets key navigation start on an entry
        // without any touch.
        listSelectVideo.requestFocus();
        listSelectVideo.setSelected(true);
        if (videoAdapter.itemCount > 0) {
            listSelectVideo.setSelection(0);
        }
        ListKeyHandler listKeyHandler = new ListKeyHandler(this, listSelectVideo);
        p.setOnKeyListener(listKeyHandler);
        applyFontForLocale(this, view);
        p.setView(view);
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = v.show();
        return videoAdapter.itemCount;
    }

    /**
     * Re-evaluates the share button against the current channel state and then refreshes the list.
     * It only runs once videoAdapter exists, and it reuses the actionButton from the last
     * showVideoShareDialog. Here "0" or "2" in appContextHolder.phoneNumber disable sharing, and
     * any other value, including null, enables it. Without a foreground channel, only the list
     * refresh happens. Being synchronized, two threads cannot run it on the same activity at once.
     */
    public final synchronized void updateVideoShareButton() {
        PttRepository repository = appState;
        ProPttChannelController foregroundChannel = repository.foregroundChannel;
        if (videoAdapter != null) {
            if (foregroundChannel != null) {
                if (repository.oneToOneMode) {
                    boolean connected = foregroundChannel.connected;
                    if (!connected) {
                        actionButton.setEnabled(false);
                    } else if (connected) {
                        String videoShareLevel = appContextHolder.phoneNumber;
                        if (videoShareLevel != null && (videoShareLevel.equals("0") || appContextHolder.phoneNumber.equals("2"))) {
                            actionButton.setEnabled(false);
                        } else {
                            actionButton.setEnabled(true);
                        }
                    }
                } else {
                    // In group mode, sharing is enabled only for a connected channel with no entry
                    // in dataChannels; any other state disables it.
                    VideoChannelController videoChannel = (VideoChannelController) repository.dataChannels.get(foregroundChannel.getChannelId());
                    boolean connected = foregroundChannel.connected;
                    if (connected && videoChannel == null) {
                        if (connected) {
                            String videoShareLevel = appContextHolder.phoneNumber;
                            if (videoShareLevel != null && (videoShareLevel.equals("0") || appContextHolder.phoneNumber.equals("2"))) {
                                actionButton.setEnabled(false);
                            } else {
                                actionButton.setEnabled(true);
                            }
                        }
                    } else {
                        actionButton.setEnabled(false);
                    }
                }
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For request 4000, if either the GPS or the network provider is now enabled, location sending
     * is turned on in appConfig2, appContextHolder starts location updates and buddyStore is told
     * to use location. Every other request code gets only the base class handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4000) {
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ||
                    manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
                appConfig2.setSendLocation(true);
                appContextHolder.startLocationUpdates();
                buddyStore.setUseLocation(true);
            }
        }
    }

    /**
     * Reapplies the user's chosen locale after a configuration change delivered to this activity,
     * so the UI language stays on the account locale rather than the system one. It sets both the
     * JVM default and the resources configuration. It does nothing before appState exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PttRepository repository = appState;
        if (repository != null) {
            Locale locale = repository.userAccount.getLocale();
            Locale.setDefault(locale);
            new Configuration();
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Builds its dialog on activityView and keeps it in confirmDialog, dismissing any earlier one
     * there, instead of using activeDialog; dismissPopup therefore does not close it. Cancel runs
     * ActionClickListener2 action 15 and OK runs action 16. The checkbox and its row get
     * ToggleClickListener2 modes 0 and 1.
     */
    public void showLocationOffDialog() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Show the dialog only when neither GPS nor network location is available
        if( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) &&
                !manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
            activityView = new AlertDialog.Builder(this);
            LayoutInflater vi = getLayoutInflater();
            View view = vi.inflate(R.layout.em_custom_ok_cancel_off_dialog, null);
            TextView txtTitle = (TextView) view.findViewById(R.id.dialog_title);
            RelativeLayout layoutCheckBox = (RelativeLayout) view.findViewById(R.id.layout_check_box);
            ImageButton checkBox = (ImageButton) view.findViewById(R.id.check_box);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setText(getString(R.string.LocationRequriedMessage));
            if (appState.themeMode == ThemeMode.DarkTheme) {
                checkBox.setBackgroundResource(R.drawable.edittext_dark_stroke);
            } else {
                checkBox.setBackgroundResource(R.drawable.edittext_light_stroke);
            }
            View txtCancel = view.findViewById(R.id.txt_cancel_button);
            ActionClickListener2 actionClickListener = new ActionClickListener2(this, 15);
            txtCancel.setOnClickListener(actionClickListener);
            ToggleClickListener2 toggleClickListener = new ToggleClickListener2(checkBox, 0);
            layoutCheckBox.setOnClickListener(toggleClickListener);
            ToggleClickListener2 toggleClickListener2 = new ToggleClickListener2(checkBox, 1);
            checkBox.setOnClickListener(toggleClickListener2);
            TextView txtDone = (TextView) view.findViewById(R.id.txt_delete_button);
            txtDone.setText(getString(R.string.OK));
            ActionClickListener2 actionClickListener2 = new ActionClickListener2(this, 16);
            txtDone.setOnClickListener(actionClickListener2);

            AlertDialog.Builder p = activityView;
            p.setView(view);

            Dialog dialog = confirmDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            confirmDialog = activityView.show();
        }
    }

    /**
     * Dispatches on the request code. A refusal shows a NeedPermission dialog, each with its own
     * ActionClickListener2 action, only when shouldShowRequestPermissionRationale is false, as
     * after a permanent refusal; a refusal that still allows a rationale stays silent. Codes 5006
     * and 5008 leave the switch to reach the shared Bluetooth scan check at the end, while unknown
     * codes return at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request gives empty results: nothing was granted or refused.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            // Storage request from startUpgrade. The URL is read from the server config again and
            // decoded, and DownloadTask mode 0 starts; any exception along the way is printed.
            case 1015: {
                final String[] urls = new String[1];
                JSONObject serverConfig = appState.serverConfig;
                try {
                    urls[0] = URLDecoder.decode(serverConfig.getString("UpgradeURL"));
                    new DownloadTask(this, 0).execute(urls);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Camera request for photos. On a grant, the top activity continues its own action:
            // takePhoto on MyProfileActivity or launchCamera on ChatActivity. Any other top
            // activity gets nothing.
            case 6001: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof MyProfileActivity) {
                        ((MyProfileActivity)activity).takePhoto();
                    } else if (activity instanceof ChatActivity) {
                        ((ChatActivity)activity).launchCamera();
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        ActionClickListener2 actionClickListener = new ActionClickListener2(this, 8);
                        showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), actionClickListener, null);
                    }
                }
                return;
            }
            // On a grant, a top VideoShareActivity toggles recording; a permanent refusal shows
            // the dialog with action 10.
            case 6006: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof VideoShareActivity) {
                        ((VideoShareActivity)activity).toggleRecording();
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        ActionClickListener2 actionClickListener = new ActionClickListener2(this, 10);
                        showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), actionClickListener, null);
                    }
                }
                return;
            }
            // Location request with up to three permissions. Success requires every returned
            // result to be granted, for 1, 2 or 3 entries. On success, a top
            // LocationSettingActivity also checks whether the providers are off. Otherwise the
            // off-location experience is recorded and BackgroundLocationMessage is shown, or the
            // store text when isStoreVersion is true. For example, [granted, denied] fails.
            case 7001: {
                if ((grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                        || (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                                && grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof LocationSettingActivity) {
                        ((LocationSettingActivity) activity).showLocationOffDialog();
                    }
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                appConfig2.setSendLocationOffExperience();
                String message = getString(R.string.BackgroundLocationMessage);
                if (appState.isStoreVersion()) {
                    message = getString(R.string.BackgroundLocationMessageForStore);
                }

                showOkCancelDialog(message, "", getString(R.string.OK), getString(R.string.Cancel), new ActionClickListener2(this, 9),  null);
                return;
            }
            // Startup batch. Each grant is counted, and location sending is enabled when either
            // location permission is among the grants, even if others were refused. If everything
            // was granted, the method ends. Otherwise the first entry that was permanently refused
            // shows the dialog once. Example: fine location granted and camera permanently refused
            // turns location on and shows the dialog.
            case 5000: {
                int length = grantResults.length;
                int permissionCount = 0;

                for (int index = 0; index < length; index++) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        ++permissionCount;
                        if (permissions[index].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                permissions[index].toString().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            appConfig2.setSendLocation(true);
                            buddyStore.setUseLocation(true);
                        }
                    }
                }
                if (length == permissionCount) {
                    return;
                }

                for (int index = 0; index < length; index++) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                        ActionClickListener2 actionClickListener2 = new ActionClickListener2(this, 4);
                        showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), actionClickListener2, null);
                        return;
                    }
                }
                return;
            }
            // Reads indexes 0 and 1, so the request must have asked for at least two permissions.
            // It stays silent when both are granted or when the first one can still show its
            // rationale; otherwise it shows the dialog with action 5.
            case 5001: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    return;
                }
                ActionClickListener2 actionClickListener2 = new ActionClickListener2(this, 5);
                showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), actionClickListener2, null);
                return;
            }
            // Single-permission requests that share action 6; they stay silent on a grant or when
            // a rationale is still allowed.
            case 5002:
            case 5003: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    return;
                }
                ActionClickListener2 actionClickListener2 = new ActionClickListener2(this, 6);
                showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), actionClickListener2, null);
                return;
            }
            // Same grant rule as 7001 for 1 to 3 results, but without any follow-up screen: full
            // success enables location, and anything else only records the off-location
            // experience.
            case 5004: {
                if (grantResults.length == 3
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    appConfig2.setSendLocation(true);
                    buddyStore.setUseLocation(true);
                    return;
                }
                appConfig2.setSendLocationOffExperience();
                return;
            }
            // Camera request for video. On a grant, it repeats the action of the top screen: it
            // reopens video share from MainActivity or the quality settings from
            // VideoShareSettingActivity. A permanent refusal shows the dialog with action 7.
            case 5005: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof MainActivity) {
                        openVideoShare();
                    } else if (activity instanceof VideoShareSettingActivity) {
                        startVideoQualitySettings();
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        ActionClickListener2 actionClickListener2 = new ActionClickListener2(this, 7);
                        showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), actionClickListener2, null);
                    }
                }
                return;
            }
            // The dialog with action 11 appears only on a permanent refusal. The case then always
            // continues to the scan check, which itself needs a grant.
            case 5006: {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    ActionClickListener2 actionClickListener = new ActionClickListener2(this, 11);
                    showOkCancelDialog(getString(R.string.NeedPermission), "", getString(R.string.OK), getString(R.string.Cancel), actionClickListener, null);
                }
                // falls through to the BLE scan check below
                break;
            }
            // Goes directly to the scan check below.
            case 5008:
                break;
            default:
                return;
        }
        // The Bluetooth scan starts again only when the first result was granted, the button type
        // reported by buddyStore is 4, and appState holds a BleConnectionManager.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && buddyStore.getBluetoothButtonType() == 4) {
            BleConnectionManager notificationConfig = appState.notificationConfig;
            if (notificationConfig != null) {
                notificationConfig.startScan();
            }
        }
    }

    /**
     * Starts an instant video share from a hardware command for the channel in lockChannels keyed
     * by channelId. Key 120 sends IsFront true, key 121 sends IsFront false and key 122 sends
     * IsExternal true. Each key is refused while that channel or the foreground channel is in SOS,
     * when video share is disabled, when the screen is locked, when VideoShareActivity is current,
     * when the channel is disconnected, or when a started video channel exists outside one-to-one
     * mode. The activity opens only when soundEnabled is true. Exceptions are caught, so a failing
     * lookup ends the call quietly.
     */
    @Override
    public void handleHardwareKey(int keyCode, String channelId, String result) {
        DLog.log(logTag, "onSysCommand");
        try {
            RootActivity currentActivity = (RootActivity) ActivityStack.getInstance().currentActivity;
            ProPttChannelController channel;
            if (channelId != null && !channelId.equals("")) {
                channel = (ProPttChannelController) appState.lockChannels.get(Integer.parseInt(channelId));
            } else {
                channel = null;
            }

            VideoChannelController videoChannel = (VideoChannelController) appState.dataChannels.get(channel.getChannelId());
            ProPttChannelController foregroundChannel = appState.foregroundChannel;
            KeyguardManager kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            boolean keyguardLocked;
            // The screen counts as locked when either the device or the keyguard reports locked.
            if (!kgm.isDeviceLocked() && !kgm.isKeyguardLocked()) {
                keyguardLocked = false;
            } else {
                keyguardLocked = true;
            }
            // Camera permission is checked once for all cases. Keys 120 and 121 require it, while
            // 122 can proceed without it when a USB camera is usable.
            boolean osPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            switch(keyCode) {
                case 120: {
                    if (!channel.sosActive && (foregroundChannel == null || !foregroundChannel.sosActive)) {
                        String videoShareDisabled = appConfig.videoShareDisabled;
                        if (videoShareDisabled != null && videoShareDisabled.equals("true") || !osPermission
                                || currentActivity instanceof VideoShareActivity || !channel.connected
                                || keyguardLocked
                                || videoChannel != null && videoChannel.started && !appState.oneToOneMode) {
                            break;
                        }
                        currentChannelIndex = channel.lockLevel;
                        if (appState.soundEnabled) {
                            Intent intent = new Intent(this, VideoShareActivity.class);
                            intent.putExtra("InstantSender", true);
                            intent.putExtra("IsFront", true);
                            startActivityForResult(intent, 1014);
                        }
                    }
                    break;
                }
                case 121: {
                    if (!channel.sosActive && (foregroundChannel == null || !foregroundChannel.sosActive)) {
                        String videoShareDisabled = appConfig.videoShareDisabled;
                        if (!osPermission || videoShareDisabled != null && videoShareDisabled.equals("true")) {
                            break;
                        }
                        if (!(currentActivity instanceof VideoShareActivity) && channel.connected && !keyguardLocked
                                && (videoChannel == null || !videoChannel.started || appState.oneToOneMode)) {
                            currentChannelIndex = channel.lockLevel;
                            if (appState.soundEnabled) {
                                Intent intent = new Intent(this, VideoShareActivity.class);
                                intent.putExtra("InstantSender", true);
                                intent.putExtra("IsFront", false);
                                startActivityForResult(intent, 1014);
                                return;
                            }
                        }
                    }
                    break;
                }
                case 122: {
                    if (!channel.sosActive && (foregroundChannel == null || !foregroundChannel.sosActive)) {
                        String videoShareDisabled = appConfig.videoShareDisabled;
                        if (videoShareDisabled != null && videoShareDisabled.equals("true")
                                || currentActivity instanceof VideoShareActivity || !channel.connected
                                || keyguardLocked
                                || videoChannel != null && videoChannel.started && !appState.oneToOneMode) {
                            break;
                        }
                        // Without camera permission, key 122 proceeds only when USB cameras are
                        // enabled, at least one device is found, a device is selected, and the USB
                        // monitor holds permission for that device.
                        if (!osPermission) {
                            if (!appConfig2.useUsbCamera || EmBaseActivity.usbManager.findDevices().size() <= 0) {
                                break;
                            }
                            UsbCameraController cameraController = EmBaseActivity.usbManager;
                            UsbDevice device = cameraController.device;
                            if (device == null) {
                                break;
                            }
                            USBMonitor usbMonitor = cameraController.usbMonitor;
                            if (usbMonitor == null || !usbMonitor.hasPermission(device)) {
                                break;
                            }
                        }
                        currentChannelIndex = channel.lockLevel;
                        if (appState.soundEnabled) {
                            Intent intent = new Intent(this, VideoShareActivity.class);
                            intent.putExtra("InstantSender", true);
                            intent.putExtra("IsExternal", true);
                            startActivityForResult(intent, 1014);
                            return;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Any keyguard change recreates the activity, which runs onCreate and onResume again.
     */
    @Override
    public final void onKeyguardChanged() {
        recreate();
    }

    /**
     * Returns 3 when Util.compareVersions(MinAppVersion, installed) is positive, 2 when
     * compareVersions(installed, RecommendAppVersion) is negative, and 1 otherwise. A missing
     * RecommendAppVersion falls back to MinAppVersion, so with only a minimum the result is 3 or
     * 1. A null config or any exception returns 1.
     */
    public final int checkAppVersion(JSONObject serverConfig) {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String minAppVersion;
            if (serverConfig.has("MinAppVersion")) {
                minAppVersion = serverConfig.getString("MinAppVersion");
            } else {
                minAppVersion = null;
            }
            String recommendAppVersion;
            if (serverConfig.has("RecommendAppVersion")) {
                recommendAppVersion = serverConfig.getString("RecommendAppVersion");
            } else {
                recommendAppVersion = minAppVersion;
            }
            if (minAppVersion != null && Util.compareVersions(minAppVersion, version) > 0) {
                return 3;
            }
            if (recommendAppVersion != null && Util.compareVersions(version, recommendAppVersion) < 0) {
                return 2;
            }
        } catch (Exception e) {

        }
        return 1;
    }

    /**
     * Opens VideoUploadActivity with request 1017 when a foreground channel exists. It does
     * nothing inside VideoShareActivity. When camera permission is missing, it requests it with
     * code 5005 and returns without opening anything.
     */
    public final void requestVideoUpload() {
        if (this instanceof VideoShareActivity) {
            return;
        }
        if (appState.foregroundChannel != null) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 5005);
                return;
            }
            Intent intent = new Intent(this, VideoUploadActivity.class);
            startActivityForResult(intent, 1017);
        }
    }

    /**
     * While a foreground channel exists, deletes the image file named after the stage number from
     * the image folder under the app data directory, and removes the same key from chatImageCache.
     * For example, stage 7 removes the file "image/7" and the cache key "7".
     */
    @Override
    public void onMicStatus(int stage) {
        if (appState.foregroundChannel != null) {
            String imageName = Integer.toString(stage);
            PttRepository repository = appState;
            String filePath = repository.context.getApplicationInfo().dataDir + File.separator + "image/" + imageName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            repository.chatImageCache.remove(imageName);
        }
    }

    /**
     * Maps a disconnect result to a UI reaction. Result 0 runs StartupCheckTask 0. Results 2, 3
     * and 4 clear the activity stack, except on the login screen, and open LoginActivity with
     * DuplicateLogin, isMustUpgrade or LicenseFail. Result 5 does the same with LoginFail, unless
     * login is already on top or autoLogin is "true". Result 6 runs StartupCheckTask 1 only when
     * isClosed. For every result, EventDispatchTask 7 and the float window update are then posted
     * to the UI thread.
     */
    @Override
    public void onDisconnected(int result, boolean isClosed) {
        switch (result) {
            case 0:
                runOnUiThread(new StartupCheckTask(this, 0));
                break;
            case 2: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("DuplicateLogin", true);
                startActivity(intent);
                break;
            }
            case 3: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isMustUpgrade", true);
                startActivity(intent);
                break;
            }
            case 4: {
                if (!(this instanceof LoginActivity)) {
                    ActivityStack.getInstance().finishAll();
                }
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("LicenseFail", true);
                startActivity(intent);
                break;
            }
            case 5: {
                if (!(ActivityStack.getInstance().getTopActivity() instanceof LoginActivity)) {
                    String autoLogin = appConfig.autoLogin;
                    if (autoLogin == null || !autoLogin.equals("true")) {
                        if (!(this instanceof LoginActivity)) {
                            ActivityStack.getInstance().finishAll();
                        }
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("LoginFail", true);
                        startActivity(intent);
                    }
                }
                break;
            }
            case 6:
                if (isClosed) {
                    runOnUiThread(new StartupCheckTask(this, 1));
                }
                break;
            default:
                break;
        }
        runOnUiThread(new EventDispatchTask(result, 7, this));

        FloatWindow floatWindow = this.floatWindow;
        if (floatWindow != null) {
            runOnUiThread(new FloatWindowRunnable(floatWindow, 1));
        }
    }

    /**
     * Reads NFC intents. For ACTION_NDEF_DISCOVERED, it first copies the KEY_USER_PASSWORD
     * preference into displayName and KEY_USER_PLAIN_PASSWORD into plainPassword, then starts
     * DownloadTask mode 1 with the tag. ACTION_TECH_DISCOVERED starts the same task only when the
     * tag's tech list contains the Ndef class name. Any other action, such as a normal launch
     * intent passed from onCreate, is ignored.
     */
    public final void handleNfcIntent(Intent intent) {
        String action = intent.getAction();
        DLog.log(logTag,
                "handleIntent action : " + action + " intent.getType() : " + intent.getType());

        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            PttRepository repository = appState;
            repository.userAccount.displayName = repository.getStringPref("KEY_USER_PASSWORD", "");
            repository.userAccount.plainPassword = appState.getStringPref("KEY_USER_PLAIN_PASSWORD", "");
            intent.getType();
            Tag[] tags = { (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) };
            new DownloadTask(this, 1).execute(tags);
            return;
        }
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tag.getTechList();
            String searchedTech = Ndef.class.getName();

            for (String tech : techList) {
                if (searchedTech.equals(tech)) {
                    new DownloadTask(this, 1).execute(new Tag[]{tag});
                    return;
                }
            }
        }
    }

    /**
     * Treats text read from an NFC tag as a path whose last segment starts with taginfo, and takes
     * the parameters after the last question mark. emergency=start sets the active NFC flag and,
     * when man movement is on, sends action.start.man.down. end or stop clears the flag and sends
     * action.stop.man.down. location=clear removes the stored marker, and lat plus lon store a
     * type-30 LocationData. Each step is gated by its own appConfig2 NFC option. A parse failure
     * is printed and ignored.
     */
    public final void handleNdefTag(String readString) {
        String latitude = null;
        String longitude = null;
        String emergency = null;
        String location = null;

        try {
            DLog.log(logTag, "NdefReaderTask readString : " + readString);

            // Example: "a/b/taginfo?lat=37.5&lon=127.0&emergency=start" gives the segment
            // "taginfo?lat=37.5&lon=127.0&emergency=start", then lat "37.5", lon "127.0" and
            // emergency "start". Text whose last segment does not start with taginfo ends the
            // method here.
            String subUrl = readString.substring(readString.lastIndexOf("/") + 1);
            DLog.log(logTag, "NdefReaderTask subUrl : " + subUrl);
            if (!subUrl.startsWith("taginfo")) {
                return;
            }

            String params = subUrl.substring(subUrl.lastIndexOf("?") + 1);
            String[] paramList = params.split("&");
            if (paramList.length == 0 && params.length() > 0) {
                if (params.startsWith("lat")) {
                    latitude = params.substring(params.indexOf("=") + 1);
                } else if (params.startsWith("lon")) {
                    longitude = params.substring(params.indexOf("=") + 1);
                } else if (params.startsWith("emergency")) {
                    emergency = params.substring(params.indexOf("=") + 1);
                } else if (params.startsWith("location")) {
                    location = params.substring(params.indexOf("=") + 1);
                }
            } else {
                for (int index = 0; index < paramList.length; index++) {
                    // Keys are matched by prefix and the value is everything after the first
                    // equals sign. A key such as "latitude" therefore also counts as lat, and a
                    // later duplicate overwrites an earlier one.
                    if (paramList[index].startsWith("lat")) {
                        latitude = paramList[index].substring(paramList[index].indexOf("=") + 1);
                    } else if (paramList[index].startsWith("lon")) {
                        longitude = paramList[index].substring(paramList[index].indexOf("=") + 1);
                    } else if (paramList[index].startsWith("emergency")) {
                        emergency = paramList[index].substring(paramList[index].indexOf("=") + 1);
                    } else if (paramList[index].startsWith("location")) {
                        location = paramList[index].substring(paramList[index].indexOf("=") + 1);
                    }
                }
            }
            DLog.log(logTag, "NdefReaderTask latitude : " + latitude + " longitude : " + longitude + " emergency : " + emergency);

            boolean started = false;
            if (emergency != null && emergency.equals("start")) {
                AppSettings preferences = appConfig2;
                if (preferences.emergencyDetectionNfc) {
                    preferences.setActiveNfc(true);
                    if (appConfig2.manMovement) {
                        Intent intent = new Intent(getApplicationContext(), PTTService.class);
                        intent.setAction("action.start.man.down");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundService(hostActivity, intent);
                            appState.talking = true;
                        } else {
                            hostActivity.startService(intent);
                        }
                    }
                    started = true;
                }
            }

            // Both "end" and "stop" are accepted. Unlike start, the stop action is sent even when
            // man movement is off.
            if (!started && emergency != null && (emergency.equals("end") || emergency.equals("stop"))) {
                AppSettings preferences = appConfig2;
                if (preferences.emergencyDetectionNfc) {
                    preferences.setActiveNfc(false);
                    Intent intent = new Intent(getApplicationContext(), PTTService.class);
                    intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(hostActivity, intent);
                        appState.talking = true;
                    } else {
                        hostActivity.startService(intent);
                    }
                }
            }

            // A clear request returns immediately, so lat and lon on the same tag are ignored.
            if (location != null && location.equals("clear") && appConfig2.locationNfc) {
                buddyStore.setLocationManager(null);
                appConfig2.setLmValue("");
                return;
            }

            // Stored as "lat:lon" both in the LocationData and in appConfig2; for example, 37.5
            // and 127.0 become "37.5:127.0". Both values must be present.
            if(latitude != null && longitude != null && appConfig2.locationNfc) {
                LocationData data = new LocationData(1);
                data.type = 30;
                data.value = latitude + ":" + longitude;

                buddyStore.setLocationManager(data);
                appConfig2.setLmValue(latitude + ":" + longitude);
                DLog.log(logTag, "NdefReaderTask setLocationManager");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Password prompt for locked settings; onKeyDown opens it for a long press of 132 when
     * settingsPermission is "4". Confirm gets the input through ButtonClickListener mode 3 and is
     * enabled or disabled by EnableOnTextChange as the text changes. Cancel runs
     * ActionClickListener2 action 12. The builder keeps only the last key listener, so
     * BackKeyListener2 replaces BackKeyListener mode 5.
     */
    public final void showSetupLockDialog() {
        dismissPopup();
        AlertDialog.Builder v = new AlertDialog.Builder(this);
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.em_custom_setup_lock_dialog, null, false);
        TextView passwordInput = (EditText) view.findViewById(R.id.password_input);
        TextView txtConfirm = (TextView) view.findViewById(R.id.confirm_pw);
        View txtCancel = (TextView) view.findViewById(R.id.cancel);
        BackKeyListener backKeyListener = new BackKeyListener(5);
        AlertDialog.Builder p = v;
        p.setOnKeyListener(backKeyListener);

        txtConfirm.setOnClickListener(new ButtonClickListener(3, this, passwordInput));
        ActionClickListener2 actionClickListener = new ActionClickListener2(this, 12);
        txtCancel.setOnClickListener(actionClickListener);
        passwordInput.addTextChangedListener(new EnableOnTextChange(txtConfirm, 0));
        p.setOnKeyListener(new BackKeyListener2(this));
        p.setView(view);
        activeDialog = v.show();
        activeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Receives the intents that foreground dispatch delivers while this activity is on top. They
     * are parsed only when emergency or location NFC is enabled.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (appConfig2.emergencyDetectionNfc || appConfig2.locationNfc) {
            handleNfcIntent(intent);
        }
    }

    /**
     * Routes key presses for push-to-talk. With a foreground channel, any key first sends
     * ACTION_INIT_MAN_DOWN when man movement is on. The configured external button (volume up,
     * volume down or a custom code) then starts talking on its first down event in press-and-hold
     * mode, and every press of it is consumed. The headset hook starts talking in its
     * press-and-hold earphone mode. Other keys continue to the PTT, long-press, brand shortcut and
     * volume handling. Almost every path returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String model = Build.MODEL;
        DLog.log(logTag, "EMRootActivity onKeyDown keyCode : " + keyCode + " <<<<<<<<<<<<<<<<<" + ", MODEL=" + model);
        ProPttClient.getPrimaryInstance(this).writeDebugLog("APP", "EMRootActivity,onKeyDown,keyCode : " + keyCode);
        ProPttChannelController foregroundChannel = appState.foregroundChannel;
        PttMode2 pressAndHold = PttMode2.PRESS_AND_HOLD;
        if (foregroundChannel != null) {
            if (appConfig2.manMovement) {
                Intent intent = new Intent(this, PTTService.class);
                intent.setAction("com.lorletra.proptt.ACTION_INIT_MAN_DOWN");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ServiceLauncher.startForegroundService(this.hostActivity, intent);
                    appState.talking = true;
                } else {
                    this.hostActivity.startService(intent);
                }
            }
            AppSettings preferences = appConfig2;
            KeyMode externalButtonType = preferences.externalButtonType;
            if (externalButtonType == KeyMode.VOLUME_UP) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    // While music plays outside play mode 20, PTT is blocked unless
                    // allowPttWhileMusic is set. Repeats, non-down actions and toggle mode are
                    // also consumed without talking, because toggle mode acts in onKeyUp.
                    if (buddyStore.getPlayMode() != 20 && audioManager.isMusicActive() && !appConfig2.allowPttWhileMusic
                            || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0 || appConfig2.pushButtonType != pressAndHold) {
                        return true;
                    }
                    handleChannelPressDown(appState.lockMediaProfile, foregroundChannel, 5);
                    return true;
                }
            } else if (externalButtonType == KeyMode.VOLUME_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (buddyStore.getPlayMode() != 20 && audioManager.isMusicActive() && !appConfig2.allowPttWhileMusic
                            || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0 || appConfig2.pushButtonType != pressAndHold) {
                        return true;
                    }
                    handleChannelPressDown(appState.lockMediaProfile, foregroundChannel, 5);
                    return true;
                }
            } else if (externalButtonType == KeyMode.CUSTOM && preferences.customButtonValue == keyCode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && appConfig2.pushButtonType == pressAndHold) {
                    handleChannelPressDown(appState.lockMediaProfile, foregroundChannel, 5);
                    return true;
                }
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                handleChannelPressDown(appState.lockMediaProfile, foregroundChannel, 4);
                return true;
            }
        } else {
            AppSettings preference = appConfig2;
            // A short-press SOS key, the channel previous and next keys, the replay play button
            // and the video share key skip this block and reach the final return true; onKeyUp
            // acts on them.
            if (preference.customSosButtonValue != keyCode || preference.isUseSosLongKey) {
                int previousKeyCode = preference.customChannelPreviousButtonValue;
                int nextKeyCode = preference.customChannelNextButtonValue;
                if (previousKeyCode != keyCode && nextKeyCode != keyCode) {
                    SideButtonMode playButtonType = preference.lastPttPlayButtonType;
                    if (preference.lastPttPlayButtonValue != keyCode
                            && (playButtonType != SideButtonMode.VOLUME_DOWN || keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
                            && (playButtonType != SideButtonMode.VOLUME_UP || keyCode != KeyEvent.KEYCODE_VOLUME_UP)
                            && preference.videoShareButtonValue != keyCode) {
                        if (isPttKey(keyCode)) {
                            if (foregroundChannel != null && appConfig2.pushButtonType == pressAndHold && event.getAction() == KeyEvent.ACTION_DOWN
                                    && event.getRepeatCount() == 0) {
                                handleChannelPressDown(appState.lockMediaProfile, foregroundChannel, 5);
                                return true;
                            }
                        } else if (!isSosKey(keyCode)) {
                            // A long press of 131 sends SOS on server types 3 or 4 when alerts are
                            // on, except on the listed models. When the app is in the foreground
                            // with MainActivity current, it also sets vibrateOnAlert.
                            if (keyCode == 131 && event.isLongPress() && !model.equals("CM17XA") && !model.equals("CS22XA")
                                    && !model.equals("CS45XA") && foregroundChannel != null
                                    && (appState.getServerType() == 3 || appState.getServerType() == 4)) {
                                RootActivity activity = (RootActivity) ActivityStack.getInstance().currentActivity;
                                PttRepository repository = appState;
                                if (repository.appInForeground && activity != null && activity instanceof MainActivity) {
                                    repository.vibrateOnAlert = true;
                                }
                                if (repository.alertOn) {
                                    foregroundChannel.sendSos();
                                    return true;
                                }
                            } else if (keyCode == 132 && event.isLongPress() && !model.startsWith("PNC 370")
                                    && !model.startsWith("PNC380") && !model.equals("CM17XA") && !model.equals("CS22XA")
                                    && !model.equals("CS45XA")) {
                                // A long press of 132, except on the listed models, opens settings
                                // when settingsPermission is null or "1", or the lock prompt when
                                // it is "4". Any other value ends at the final return true.
                                RootActivity activity = (RootActivity) ActivityStack.getInstance().currentActivity;
                                PttRepository repository = appState;
                                if (repository.appInForeground && activity != null && activity instanceof MainActivity) {
                                    repository.vibrateOnAlert = true;
                                }
                                String allowSettings = appContextHolder.settingsPermission;
                                if (allowSettings == null || allowSettings.equals("1")) {
                                    Intent intent = new Intent(this, SettingActivity.class);
                                    startActivity(intent);
                                    return true;
                                }
                                String lockSettings = appContextHolder.settingsPermission;
                                if (lockSettings != null && lockSettings.equals("4")) {
                                    showSetupLockDialog();
                                    return true;
                                }
                            } else if ((!isChannelUpKey(keyCode) && !isChannelDownKey(keyCode) || event.isLongPress())
                                    && !isFuncKey(keyCode)) {
                                // Reached by keys that are not function keys, where channel keys
                                // only count when long-pressed. The key is logged before the
                                // shortcut and volume handling.
                                logCurrentChannelKey(keyCode);
                                // Replay key presses are consumed here without action; onKeyUp
                                // plays the message.
                                if (!isLastPttKey(keyCode)) {
                                    if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
                                        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                                            if (appConfig2.customButtonValue != keyCode) {
                                                switch (keyCode) {
                                                    case 131:
                                                        // When Build.BRAND equals the listed brand, 131 to
                                                        // 134 open history, open chat, show the video share
                                                        // dialog, or replay the pending message. A connected
                                                        // headset blocks these but still consumes the key,
                                                        // and an already open target screen falls through.
                                                        if (Build.BRAND.equals("Inrico")
                                                                && !(this.hostActivity instanceof PTTHistoryActivity)) {
                                                            if (appState.headsetConnected) {
                                                                return true;
                                                            }
                                                            Intent intent = new Intent(this, PTTHistoryActivity.class);
                                                            startActivity(intent);
                                                            return true;
                                                        }
                                                        break;
                                                    case 132:
                                                        if (Build.BRAND.equals("Inrico")
                                                                && !(this.hostActivity instanceof ChatActivity)) {
                                                            if (appState.headsetConnected) {
                                                                return true;
                                                            }
                                                            Intent intent = new Intent(this, ChatActivity.class);
                                                            ProPttChannelController foregroundChannel1 = appState.foregroundChannel;
                                                            if (foregroundChannel1 != null) {
                                                                // A channel of type "1" opens chat by its lock
                                                                // target id; every other type opens chat by channel
                                                                // id.
                                                                if (foregroundChannel1.getType().equals("1")) {
                                                                    intent.putExtra("chatRoomID", foregroundChannel1.getLockTargetId());
                                                                } else {
                                                                    intent.putExtra("channelID", foregroundChannel1.getChannelId());
                                                                }
                                                            }
                                                            startActivity(intent);
                                                            return true;
                                                        }
                                                        break;
                                                    case 133:
                                                        if (Build.BRAND.equals("Inrico")) {
                                                            if (appState.headsetConnected ||
                                                                    this.hostActivity instanceof VideoShareActivity) {
                                                                return true;
                                                            }
                                                            showVideoShareDialog();
                                                            return true;
                                                        }
                                                        break;
                                                    case 134:
                                                        if (Build.BRAND.equals("Inrico")) {
                                                            try {
                                                                PttRepository repository = appState;
                                                                if (repository.headsetConnected) {
                                                                    return true;
                                                                }
                                                                ActiveChannel pendingState = repository.pendingState;
                                                                if (pendingState != null) {
                                                                    ProPttChannelController lastChannel = pendingState.channel;
                                                                    // The last record is marked read only in normal
                                                                    // ringer mode, and only when it is not -1. The
                                                                    // unread count is reloaded in the same branch.
                                                                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                                                        long recordId = lastChannel.getLastRecordId();
                                                                        if (recordId != -1L) {
                                                                            lastChannel.markRead(Long.toString(recordId));
                                                                        }
                                                                        lastChannel.loadPttUnreadCount();
                                                                    }
                                                                }
                                                                appState.playListSound(0);
                                                                pushDeviceSettings();
                                                                return true;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                return true;
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Keys not matched above, including the custom PTT
                                            // code, go to the base class handling.
                                            return super.onKeyDown(keyCode, event);
                                        }
                                        // Volume down lowers media volume, or system volume when
                                        // the Bluetooth status is 20 or 29. This handler passes
                                        // true; onKeyUp calls the same helpers with false.
                                        if (buddyStore.getBluetoothStatus() != 20
                                                && buddyStore.getBluetoothStatus() != 29) {
                                            decreaseMediaVolume(true);
                                            return true;
                                        }
                                        decreaseSystemVolume(true);
                                        return true;
                                    }
                                    if (buddyStore.getBluetoothStatus() != 20
                                            && buddyStore.getBluetoothStatus() != 29) {
                                        increaseMediaVolume(true);
                                        return true;
                                    }
                                    increaseSystemVolume(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Completes what onKeyDown started and handles keys that act on release; a cancelled event is
     * consumed without any action. Releasing the external or custom PTT button ends talking
     * through handleChannelPressUp, or flips it through handleChannelToggle in toggle mode, and
     * the headset hook always toggles. Then follow short SOS, channel next and previous, PTT
     * history, PTT and SOS keys, channel up and down, announcing the current channel, function
     * keys, last-channel jumps, replay, volume and key 281. Almost every path returns true.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        ProPttClient.getPrimaryInstance(this).writeDebugLog("APP", "EmRootActivity,onKeyUp,keyCode : " + keyCode);
        ProPttChannelController foregroundChannel = appState.foregroundChannel;
        if (!event.isCanceled()) {
            PttRepository repository = appState;
            HashMap modify = repository.groupMap;
            AppSettings preferences = appConfig2;
            KeyMode externalButtonType = preferences.externalButtonType;
            PttMode2 toggle = PttMode2.TOGGLE;
            if (externalButtonType == KeyMode.VOLUME_UP) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    // Besides ACTION_UP, the raw action values 3 and 4 also count as a release
                    // here and in the checks below.
                    if (buddyStore.getPlayMode() != 20 && audioManager.isMusicActive() && !appConfig2.allowPttWhileMusic
                            || foregroundChannel == null
                            || event.getAction() != KeyEvent.ACTION_UP && event.getAction() != 4 && event.getAction() != 3) {
                        return true;
                    }
                    if (appConfig2.pushButtonType == toggle) {
                        handleChannelToggle(appState.lockMediaProfile, foregroundChannel, 5);
                        return true;
                    }
                    handleChannelPressUp(5, foregroundChannel);
                    return true;
                }
            } else if (externalButtonType == KeyMode.VOLUME_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (buddyStore.getPlayMode() != 20 && audioManager.isMusicActive() && !appConfig2.allowPttWhileMusic
                            || foregroundChannel == null
                            || event.getAction() != KeyEvent.ACTION_UP && event.getAction() != 4 && event.getAction() != 3) {
                        return true;
                    }
                    if (appConfig2.pushButtonType == toggle) {
                        handleChannelToggle(appState.lockMediaProfile, foregroundChannel, 5);
                        return true;
                    }
                    handleChannelPressUp(5, foregroundChannel);
                    return true;
                }
            } else if (externalButtonType == KeyMode.CUSTOM && preferences.customButtonValue == keyCode) {
                if (foregroundChannel != null && (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    if (appConfig2.pushButtonType == toggle) {
                        handleChannelToggle(appState.lockMediaProfile, foregroundChannel, 5);
                        return true;
                    }
                    handleChannelPressUp(5, foregroundChannel);
                    return true;
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                handleChannelToggle(repository.lockMediaProfile, foregroundChannel, 4);
                return true;
            }
            // A short SOS on release works only on server types 3 or 4, with alerts on and a
            // foreground channel. Otherwise the key ends at the final return true.
            if (keyCode == preferences.customSosButtonValue && !preferences.isUseSosLongKey) {
                if (foregroundChannel != null && (repository.getServerType() == 3 || appState.getServerType() == 4) && appState.alertOn) {
                    foregroundChannel.sendSos();
                    return true;
                }
            } else {
                int previousKeyCode = preferences.customChannelPreviousButtonValue;
                // The next and previous buttons ask PTTService to change channel with
                // ChangeChannelType 1 and 0. isSkipConnectedChannel chooses action.change.channel
                // over action.not.skip.change.channel. A connected headset, VideoShareActivity or
                // ChatActivity consumes the key without changing channel.
                if (keyCode == preferences.customChannelNextButtonValue) {
                    if (!repository.headsetConnected) {
                        if (!(this instanceof VideoShareActivity)) {
                            if (!(this instanceof ChatActivity)) {
                                if (preferences.isSkipConnectedChannel) {
                                    Intent intent = new Intent(this.hostActivity, PTTService.class);
                                    intent.setAction("action.change.channel");
                                    intent.putExtra("ChangeChannelType", 1);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                        appState.talking = true;
                                        return true;
                                    }
                                    this.hostActivity.startService(intent);
                                    return true;
                                }
                                Intent intent = new Intent(this.hostActivity, PTTService.class);
                                intent.setAction("action.not.skip.change.channel");
                                intent.putExtra("ChangeChannelType", 1);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                    appState.talking = true;
                                    return true;
                                }
                                this.hostActivity.startService(intent);
                                return true;
                            }
                            return true;
                        }
                        return true;
                    }
                } else if (keyCode == previousKeyCode) {
                    if (!repository.headsetConnected) {
                        if (!(this instanceof VideoShareActivity)) {
                            if (!(this instanceof ChatActivity)) {
                                if (preferences.isSkipConnectedChannel) {
                                    Intent intent = new Intent(this.hostActivity, PTTService.class);
                                    intent.setAction("action.change.channel");
                                    intent.putExtra("ChangeChannelType", 0);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                        appState.talking = true;
                                        return true;
                                    }
                                    this.hostActivity.startService(intent);
                                    return true;
                                }
                                Intent intent = new Intent(this.hostActivity, PTTService.class);
                                intent.setAction("action.not.skip.change.channel");
                                intent.putExtra("ChangeChannelType", 0);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                    appState.talking = true;
                                    return true;
                                }
                                this.hostActivity.startService(intent);
                                return true;
                            }
                            return true;
                        }
                        return true;
                    }
                } else {
                    SideButtonMode customChannelPreviousButtonType = preferences.lastPttPlayButtonType;
                    if (preferences.lastPttPlayButtonValue != keyCode
                            && (customChannelPreviousButtonType != SideButtonMode.VOLUME_DOWN || keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
                            && (customChannelPreviousButtonType != SideButtonMode.VOLUME_UP || keyCode != KeyEvent.KEYCODE_VOLUME_UP)) {
                        int pttHistoryKey;
                        try {
                            // Optional key codes provided by the server are kept in groupMap as
                            // strings. A missing or unparsable value becomes 0.
                            pttHistoryKey = modify != null && modify.containsKey("PTTHistoryKeycode")
                                    ? Integer.parseInt((String) modify.get("PTTHistoryKeycode")) : 0;
                        } catch (Exception e) {
                            e.getStackTrace();
                            pttHistoryKey = 0;
                        }

                        if (pttHistoryKey == keyCode && !appState.headsetConnected) {
                            Intent intent = new Intent(this, PTTHistoryActivity.class);
                            startActivity(intent);
                            return true;
                        }
                        // Releasing a PTT key ends talking or flips it, depending on the push
                        // mode.
                        if (isPttKey(keyCode) && foregroundChannel != null
                                && (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                            PttMode2 pttMode = appConfig2.pushButtonType;
                            if (pttMode == toggle) {
                                handleChannelToggle(appState.lockMediaProfile, foregroundChannel, 5);
                                return true;
                            }
                            if (pttMode == PttMode2.PRESS_AND_HOLD) {
                                handleChannelPressUp(5, foregroundChannel);
                                return true;
                            }
                        }

                        // SOS keys in short-press mode send SOS on server types 3 or 4. Every
                        // other case, including SOS keys on other server types, continues in the
                        // block below.
                        if (isSosKey(keyCode) && !appConfig2.isUseSosLongKey && foregroundChannel != null
                                && (appState.getServerType() == 3 || appState.getServerType() == 4)) {
                            if (appState.alertOn) {
                                foregroundChannel.sendSos();
                            }
                        } else {
                            if (isChannelDownKey(keyCode)) {
                                String model = Build.MODEL;
                                // Channel keys do nothing on the listed models, with a headset
                                // connected, or in video share or chat, and then fall through to
                                // the checks below.
                                if (!model.equals("PNC 370") && !model.startsWith("PNC380") && !model.equals("PNC360S")
                                        && !model.equals("RPC 360s") && !appState.headsetConnected
                                        && !(this instanceof VideoShareActivity) && !(this instanceof ChatActivity)) {
                                    if (appConfig2.isSkipConnectedChannel) {
                                        Intent intent = new Intent(this.hostActivity, PTTService.class);
                                        intent.setAction("action.change.channel");
                                        intent.putExtra("ChangeChannelType", 1);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                            appState.talking = true;
                                            return true;
                                        }
                                        this.hostActivity.startService(intent);
                                        return true;
                                    }
                                    Intent intent = new Intent(this.hostActivity, PTTService.class);
                                    intent.setAction("action.not.skip.change.channel");
                                    intent.putExtra("ChangeChannelType", 1);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                        appState.talking = true;
                                        return true;
                                    }
                                    this.hostActivity.startService(intent);
                                    return true;
                                }
                            }
                            if (isChannelUpKey(keyCode)) {
                                String model = Build.MODEL;
                                if (!model.equals("PNC 370") && !model.startsWith("PNC380") && !model.equals("PNC360S")
                                        && !model.equals("RPC 360s") && !appState.headsetConnected
                                        && !(this instanceof VideoShareActivity) && !(this instanceof ChatActivity)) {
                                    if (appConfig2.isSkipConnectedChannel) {
                                        Intent intent = new Intent(this.hostActivity, PTTService.class);
                                        intent.setAction("action.change.channel");
                                        intent.putExtra("ChangeChannelType", 0);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                            appState.talking = true;
                                            return true;
                                        }
                                        this.hostActivity.startService(intent);
                                        return true;
                                    }
                                    Intent intent = new Intent(this.hostActivity, PTTService.class);
                                    intent.setAction("action.not.skip.change.channel");
                                    intent.putExtra("ChangeChannelType", 0);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                        appState.talking = true;
                                        return true;
                                    }
                                    this.hostActivity.startService(intent);
                                    return true;
                                }
                            }

                            int currentChannelKey;
                            int currentChannelKey2;
                            try {
                                // The local setting takes priority: a non-blank
                                // currentChannelKeycode is used, and groupMap's
                                // CurrentChannelKeycode is read only when the local value is blank
                                // or missing. The function, last-channel and last one-to-one keys
                                // below follow the same rule.
                                String current = appConfig.currentChannelKeycode;
                                if (current != null && !current.trim().equals("")) {
                                    currentChannelKey = Integer.parseInt(appConfig.currentChannelKeycode);
                                    currentChannelKey2 = 0;
                                } else if (modify != null && modify.containsKey("CurrentChannelKeycode")) {
                                    currentChannelKey2 = Integer.parseInt((String) modify.get("CurrentChannelKeycode"));
                                    currentChannelKey = 0;
                                } else {
                                    currentChannelKey = 0;
                                    currentChannelKey2 = 0;
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                                currentChannelKey = 0;
                                currentChannelKey2 = 0;
                            }

                            logCurrentChannelKey(keyCode);
                            // The current channel key sends action.start.tts with the foreground
                            // channel's number, unless a headset is connected.
                            if (currentChannelKey == keyCode || currentChannelKey2 == keyCode) {
                                PttRepository repository1 = appState;
                                if (!repository1.headsetConnected) {
                                    ProPttChannelController channel = repository1.foregroundChannel;
                                    if (channel != null) {
                                        Intent intent = new Intent(getApplicationContext(), PTTService.class);
                                        intent.setAction("action.start.tts");
                                        intent.putExtra("ChannelNum", String.valueOf(channel.getChannelNo()));
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            ServiceLauncher.startForegroundService(this.hostActivity, intent);
                                            appState.talking = true;
                                            return true;
                                        }
                                        this.hostActivity.startService(intent);
                                        return true;
                                    }
                                }
                            }

                            // pttHistoryKey is reused to hold FunctionKeycode. If groupMap lacks
                            // that key, the variable keeps the history code or 0.
                            try {
                                if (modify != null && modify.containsKey("FunctionKeycode")) {
                                    pttHistoryKey = Integer.parseInt((String) modify.get("FunctionKeycode"));
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }

                            // This history shortcut only opens while the app is not in the
                            // foreground and no headset is connected.
                            if (pttHistoryKey == keyCode) {
                                PttRepository repository1 = appState;
                                if (!repository1.appInForeground && !repository1.headsetConnected) {
                                    Intent intent = new Intent(this, PTTHistoryActivity.class);
                                    startActivity(intent);
                                    return true;
                                }
                            }

                            int funcKey;
                            int funcKey2;
                            try {
                                String function = appConfig.functionKeycode;
                                if (function != null && !function.trim().equals("")) {
                                    funcKey = Integer.parseInt(appConfig.functionKeycode);
                                    funcKey2 = 0;
                                } else if (modify != null && modify.containsKey("FunctionKeycode")) {
                                    funcKey2 = Integer.parseInt((String) modify.get("FunctionKeycode"));
                                    funcKey = 0;
                                } else {
                                    funcKey = 0;
                                    funcKey2 = 0;
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                                funcKey = 0;
                                funcKey2 = 0;
                            }

                            // Unless this is a function key and the foreground channel has a
                            // non-empty function, the key is checked in turn against video share,
                            // last channel, last one-to-one, replay, volume and key 281. A
                            // function key on such a channel runs the function instead.
                            if (!isFuncKey(keyCode) && funcKey != keyCode && funcKey2 != keyCode || foregroundChannel == null
                                    || foregroundChannel.channel.getFunction() == null || foregroundChannel.channel.getFunction().length() == 0) {
                                int videoShareKey;
                                try {
                                    if (modify != null && modify.containsKey("VideoShareKeycode")) {
                                        videoShareKey = Integer.parseInt((String) modify.get("VideoShareKeycode"));
                                    } else {
                                        videoShareKey = 0;
                                    }
                                } catch (Exception e) {
                                    e.getStackTrace();
                                    videoShareKey = 0;
                                }
                                if (appConfig2.videoShareButtonValue != keyCode && videoShareKey != keyCode) {
                                    int lastChannelKey;
                                    int lastChannelKey2;
                                    try {
                                        String lastChannel = appConfig.moveToLastChannelKeycode;
                                        if (lastChannel != null && !lastChannel.trim().equals("")) {
                                            lastChannelKey = Integer.parseInt(appConfig.moveToLastChannelKeycode);
                                            lastChannelKey2 = 0;
                                        } else if (modify != null && modify.containsKey("MoveToLastChannelKeycode")) {
                                            lastChannelKey2 = Integer.parseInt((String) modify.get("MoveToLastChannelKeycode"));
                                            lastChannelKey = 0;
                                        } else {
                                            lastChannelKey = 0;
                                            lastChannelKey2 = 0;
                                        }
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                        lastChannelKey = 0;
                                        lastChannelKey2 = 0;
                                    }

                                    RootActivity activity = (RootActivity) ActivityStack.getInstance().currentActivity;
                                    PttRepository repository1 = appState;
                                    // The last-channel jump works only from a foreground
                                    // MainActivity without a headset. It brings
                                    // lastForegroundChannel back to the foreground and selects its
                                    // lockLevel slot.
                                    if (repository1.appInForeground && activity != null && activity instanceof MainActivity
                                            && (lastChannelKey == keyCode || lastChannelKey2 == keyCode)
                                            && !repository1.headsetConnected) {
                                        ProPttChannelController lastResultChannel = repository1.lastForegroundChannel;
                                        if (lastResultChannel != null) {
                                            lastResultChannel.setForeground(true);
                                            appState.setForegroundChannel(lastResultChannel);
                                            ((MainActivity) activity).selectSlot(lastResultChannel.lockLevel);
                                            return true;
                                        }
                                    }

                                    int last11ChannelKey;
                                    int last11ChannelKey2;
                                    try {
                                        String lastOneToOne = appConfig.moveToLast11ChannelKeycode;
                                        if (lastOneToOne != null && !lastOneToOne.trim().equals("")) {
                                            last11ChannelKey = Integer.parseInt(appConfig.moveToLast11ChannelKeycode);
                                            last11ChannelKey2 = 0;
                                        } else if (modify != null && modify.containsKey("MoveToLast11ChannelKeycode")) {
                                            last11ChannelKey2 = Integer.parseInt((String) modify.get("MoveToLast11ChannelKeycode"));
                                            last11ChannelKey = 0;
                                        } else {
                                            last11ChannelKey = 0;
                                            last11ChannelKey2 = 0;
                                        }
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                        last11ChannelKey = 0;
                                        last11ChannelKey2 = 0;
                                    }

                                    PttRepository repository2 = appState;
                                    if (repository2.appInForeground && activity != null && activity instanceof MainActivity
                                            && (last11ChannelKey == keyCode || last11ChannelKey2 == keyCode)
                                            && !repository2.headsetConnected) {
                                        ProPttChannelController lastOneToOneChannel = repository2.lastForegroundOneToOneChannel;
                                        if (lastOneToOneChannel != null) {
                                            lastOneToOneChannel.setForeground(true);
                                            appState.setForegroundChannel(lastOneToOneChannel);
                                            // The last one-to-one channel is always placed in slot
                                            // 3, and that slot is selected.
                                            appState.putChannel(3, lastOneToOneChannel);
                                            ((MainActivity) activity).selectSlot(3);
                                            return true;
                                        }
                                    }

                                    // Replay plays the pending message of the foreground channel
                                    // and pushes the settings. It does not return, so the same key
                                    // continues through the checks below.
                                    if (isLastPttKey(keyCode) && !appState.headsetConnected) {
                                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                        PttRepository repository3 = appState;
                                        ProPttChannelController channel = repository3.foregroundChannel;
                                        if (channel != null) {
                                            ActiveChannel pendingState = repository3.getChannelState(channel);
                                            if (pendingState != null) {
                                                ProPttChannelController lastResultChannel = pendingState.channel;
                                                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                                    long lastRecordId = lastResultChannel.getLastRecordId();
                                                    if (lastRecordId != -1L) {
                                                        lastResultChannel.markRead(Long.toString(lastRecordId));
                                                    }
                                                }
                                                appState.playChannelSound(lastResultChannel);
                                                pushDeviceSettings();
                                            }
                                        }
                                    }

                                    // In AUTO mode, volume keys adjust media or system volume on
                                    // release, chosen by Bluetooth status in the same way as
                                    // onKeyDown.
                                    if (appConfig2.externalButtonType == KeyMode.AUTO) {
                                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                                            if (buddyStore.getBluetoothStatus() != 20
                                                    && buddyStore.getBluetoothStatus() != 29) {
                                                increaseMediaVolume(false);
                                                return true;
                                            }
                                            increaseSystemVolume(false);
                                            return true;
                                        }
                                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                                            if (buddyStore.getBluetoothStatus() != 20
                                                    && buddyStore.getBluetoothStatus() != 29) {
                                                decreaseMediaVolume(false);
                                                return true;
                                            }
                                            decreaseSystemVolume(false);
                                            return true;
                                        }
                                    }

                                    // With this package name, key 281 toggles between vibrate and
                                    // normal ringer mode; with any other package name, it mutes or
                                    // unmutes the foreground channel. A SecurityException from
                                    // setRingerMode, which the platform throws without
                                    // notification policy access, is caught, and the key is still
                                    // consumed.
                                    if (getPackageName().equals("com.lorletra.proptt.embedded")) {
                                        if (keyCode == 281) {
                                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                                                try {
                                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                                    Toast.makeText(getApplicationContext(), R.string.VibrateOff, Toast.LENGTH_SHORT).show();
                                                    return true;
                                                } catch (SecurityException e) {
                                                    e.getStackTrace();
                                                    return true;
                                                }
                                            }
                                            try {
                                                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                                Toast.makeText(getApplicationContext(), R.string.VibrateOn, Toast.LENGTH_SHORT).show();
                                                return true;
                                            } catch (SecurityException e) {
                                                e.getStackTrace();
                                                return true;
                                            }
                                        }
                                    } else if (keyCode == 281) {
                                        ProPttChannelController channel = appState.foregroundChannel;
                                        if (channel != null) {
                                            channel.setPlayAudio(!channel.playAudioSuppressed, true);
                                            if (channel.playAudioSuppressed) {
                                                Toast.makeText(getApplicationContext(), R.string.MuteOn, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getApplicationContext(), R.string.MuteOff, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // Returns false, so the key is reported as not handled
                                        // even after the mute toggle.
                                        return false;
                                    }
                                    return super.onKeyUp(keyCode, event);
                                }
                                // A video share key opens video share unless a headset is
                                // connected and video share is also restricted.
                                PttRepository repository1 = appState;
                                if (!repository1.headsetConnected || !repository1.restrictVideoShare) {
                                    openVideoShare();
                                    return true;
                                }
                            } else if (foregroundChannel.channel.getFunction().equals("SOS")) {
                                // A channel whose function is "SOS" sends SOS. Any other function
                                // runs callDefaultFunction when functionPermission is null or "1".
                                foregroundChannel.sendSos();
                            } else {
                                String pttOnly = appContextHolder.functionPermission;
                                if (pttOnly == null || pttOnly.equals("1")) {
                                    foregroundChannel.callDefaultFunction();
                                }
                            }
                        }
                    } else {
                        // Replay play button keys are passed to KeyHandler as an empty message
                        // whose what field is the key code.
                        KeyHandler.getInstance(this).sendEmptyMessage(keyCode);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Re-syncs the activity each time it comes to the front. It recreates the activity if the
     * theme changed, applies the orientation setting, applies the font for the user's language,
     * re-enables NFC dispatch when an NFC option is on, and sets the status light. These steps sit
     * in separate try blocks, so a failure in one does not stop the next.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (changeTheme()) {
            recreate();
        }
        try {
            // Video screens keep their own orientation. One model is always landscape. Otherwise
            // rotation types 4, 1 and 0 select sensor, portrait and landscape, and any other value
            // leaves the orientation unchanged.
            if (!(this instanceof VideoShareActivity) && !(this instanceof VideoUploadActivity)) {
                if (Build.MODEL.startsWith("PNC380")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    int rotationType = appConfig2.embeddedRotationType;
                    if (rotationType == 4) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else if (rotationType == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (rotationType == 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!(this instanceof LanguageActivity)) {
                String currentLanguage = LocaleSettings.currentLanguageTag();
                // Languages si, gu and pa use bundled typefaces; every other language passes an
                // empty name. LanguageActivity skips this step.
                String sharedLanguage = appState.getStringPref("KEY_USER_LANUAGE", currentLanguage);
                if (sharedLanguage.equals("si")) {
                    RootActivity.applyTypefaceRecursive(this, getWindow().getDecorView(), "Sinhala.ttf");
                } else if (sharedLanguage.equals("gu")) {
                    RootActivity.applyTypefaceRecursive(this, getWindow().getDecorView(), "Gujarati.ttf");
                } else if (sharedLanguage.equals("pa")) {
                    RootActivity.applyTypefaceRecursive(this, getWindow().getDecorView(), "Punjabi.ttf");
                } else {
                    RootActivity.applyTypefaceRecursive(this, getWindow().getDecorView(), "");
                }
            }

            NfcAdapter nfcAdapter = this.nfcAdapter;
            if (nfcAdapter != null) {
                if (appConfig2.locationNfc || appConfig2.emergencyDetectionNfc) {
                    enableNfcDispatch(nfcAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On models outside the list, matching hardware gets its LED driven through
            // LedController, with one pattern when logged in with a connected foreground channel
            // and another otherwise; the early return skips the second pattern. The listed models
            // use a notification light instead.
            String model = Build.MODEL;
            if (!model.equals("PNC 370") && !model.equals("PNC360S") && !model.equals("RPC 360s")) {
                if (Build.BRAND.equals("alps") || model.equals("T522A")) {
                    if (buddyStore.authenticated) {
                        ProPttChannelController foregroundChannel = appState.foregroundChannel;
                        if (foregroundChannel != null && foregroundChannel.connected) {
                            LedController.write("2,1000,0,0xffff");
                            return;
                        }
                    }
                    LedController.write("1,1000,0,0xffff");
                }
            } else {
                // The notification always uses id 0, so each resume replaces the previous light
                // notification rather than adding one.
                try {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, com.lorletra.proptt.service.PTTService.notificationChannelId);
                    builder.setSmallIcon(R.drawable.icon_proptt);
                    builder.setContentTitle("ProPTT2");
                    builder.setContentText("ProPTT2");
                    Notification notification = builder.build();
                    if (buddyStore.authenticated) {
                        ProPttChannelController foregroundChannel = appState.foregroundChannel;
                        if (foregroundChannel != null && foregroundChannel.connected) {
                            notification.ledARGB = -16711936;
                            String channelId = com.lorletra.proptt.service.PTTService.notificationChannelId;
                            notification.flags = Notification.FLAG_SHOW_LIGHTS;
                            notificationManager.notify(0, notification);
                            return;
                        }
                    }
                    notification.ledARGB = 65280;
                    String channelId = com.lorletra.proptt.service.PTTService.notificationChannelId;
                    notification.flags = Notification.FLAG_SHOW_LIGHTS;
                    notificationManager.notify(0, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the ringer mode differs from lastRingerMode, then stores the new mode so
     * repeated callbacks for the same mode are ignored. Normal mode turns vibrate off. Vibrate
     * mode turns it on and, with man movement enabled, sends ACTION_MAN_DOWN_POPUP. Any other mode
     * only sends that action.
     */
    @Override
    public void onRingerModeChanged() {
        if (lastRingerMode != audioManager.getRingerMode()) {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                setVibrateOff();
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                setVibrateOn();
                if (appConfig2.manMovement) {
                    Intent intent = new Intent(this, PTTService.class);
                    intent.setAction("com.lorletra.proptt.ACTION_MAN_DOWN_POPUP");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(this.hostActivity, intent);
                        appState.talking = true;
                    } else {
                        this.hostActivity.startService(intent);
                    }
                }
            } else {
                if (appConfig2.manMovement) {
                    Intent intent = new Intent(this, PTTService.class);
                    intent.setAction("com.lorletra.proptt.ACTION_MAN_DOWN_POPUP");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(this.hostActivity, intent);
                        appState.talking = true;
                    } else {
                        this.hostActivity.startService(intent);
                    }
                }
            }
        }
        lastRingerMode = audioManager.getRingerMode();
    }
    
    /**
     * Sets hostActivity first, because the service helpers depend on it. A launcher MAIN intent
     * arriving while the task already has a root activity is finished immediately, so the running
     * task is reused instead of gaining a second copy. The theme is applied next, and the shared
     * USB controller is created once and stored in both static fields. Finally, the launch intent
     * is handled as NFC input when an NFC option is on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        hostActivity = this;

        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        changeTheme();
        UsbCameraController deviceManager = UsbCameraController.instance;
        if (deviceManager == null) {
            deviceManager = new UsbCameraController(this);
            UsbCameraController.instance = deviceManager;
        }
        UsbCameraController.instance = deviceManager;
        usbManager = deviceManager;
        configSender = NotificationHelper2.getInstance2(this);
        
        Context context = getApplicationContext();
		Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
		
		int resolutionWidth = metrics.widthPixels;
		int resolutionHeight = metrics.heightPixels;
		// Example: 320 by 240 is small, 240 by 320 is not because it is taller than wide, and 480
		// by 320 is not because it exceeds the limits.
		if (resolutionWidth <= 320 && resolutionHeight <= 256) {
			if (resolutionWidth <= resolutionHeight) {
				smallScreen = false;
			} else {
				smallScreen = true;
			}
		} else {
			smallScreen = false;
		}

        AppSettings preferences = appConfig2;
        if (!preferences.emergencyDetectionNfc && !preferences.locationNfc) {
            return;
        }
        handleNfcIntent(getIntent());
    }
    
    /**
     * In kiosk mode while logged in, every pause brings this task back to the front. If the app
     * has moved to the background, KioskService is also started. moveTaskToFront requires the
     * REORDER_TASKS permission; any exception here is printed.
     */
    @Override
    public void onPause() {
    	super.onPause();
        try {
            if (appConfig2.kioskMode && buddyStore.authenticated) {
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                am.moveTaskToFront(getTaskId(), 0);
            }

            if (isAppInBackground(getApplication()) && buddyStore.authenticated && appConfig2.kioskMode) {
                startService(new Intent(getApplicationContext(), KioskService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Logs the simple class name of the activity being destroyed, then runs the base class
     * teardown.
     */
    @Override
    public void onDestroy() {
    	DLog.log(logTag, "onDestroy : " + this.getClass().getSimpleName());
        super.onDestroy();
    }
}
