package com.lorletra.proptt.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;
import java.util.Locale;
import unnamed.BaseActivity;
import unnamed.ChannelStateListener;
import unnamed.PopupDialog;
import unnamed.PermissionChecker;
import unnamed.PttRepository;
import unnamed.CompatUtils;
import unnamed.ServiceConnectionHandler;
import unnamed.DisableDialogFragment;
import unnamed.KeyMode;
import unnamed.SideButtonMode;
import unnamed.ProVisionSettings;
import unnamed.ProPttClient;
import unnamed.ActivityListener;
import unnamed.PttNotificationManager;
import unnamed.AlertHelper;
import unnamed.LocationData;
import unnamed.TaskRunner;
import unnamed.ProPttChannelController;
import unnamed.DialogBuilder;
import unnamed.PttPreferences;
import unnamed.ProPttClient2;
import unnamed.ThemeMode;

public abstract class RootActivity extends BaseActivity implements
        ChannelStateListener,
        TextToSpeech.OnInitListener {
    public final String logTag = getClass().getSimpleName();

    /**
     * These statics are shared by every RootActivity subclass. The key-check methods use logger
     * and classifyKey uses appConfig2, so both must be set before those are called.
     */
    public static PttRepository appState;
    public static PttPreferences appConfig2;
    public static ProPttClient2 buddyStore;
    public static ProPttClient logger;
    /**
     * Tracks only the bind made by bindFloatWindow.
     */
    public boolean isServiceBound;
    public FloatWindow floatWindow;
    public TelephonyManager telephonyManager;

    public static ProVisionSettings appContextHolder;

    public DialogBuilder activityView;

    public final String[] basicPermissions;

    public final String[] phonePermissions;

    public final String[] bluetoothPermissions;

    public PopupDialog connectionHelper;
    public Dialog alertDialog;
    public AlertHelper alertHelper;

    public ThemeMode themeMode = ThemeMode.LightTheme;
    public int themeResId = com.lorletra.proptt.embedded.R.style.LightTheme;

    public DisableDialogFragment dialogFragment = null;
    public View rootView;
    public Button actionButton, actionButton2;
    public TextView counterText;
    public SeekBar volumeSeekBar;
    public ConnectivityManager connectivityManager;
    public boolean isFinishing = false;

    /**
     * Created when the activity is constructed, so it uses that thread's looper, normally the main
     * one.
     */
    public final Handler mainHandler = new Handler();
    public String groupName, currentLatitude, currentLongitude, lastPttKeyCode,lastState,onJoinedAction,onLeavedAction,onLatencyAction,
            autoStart,locationText,deviceCode,keycodeLabelU,customKeyCode,accountId,funcKey,earphoneKeyCode,altPttKeyCode,altKeyMode,earphoneMode,audioQuality;

    public int displayWidth;

    public final ActivityListener activityListener;
    public final ActivityListener hideToastTask;
    public final ActivityListener hideDialogTask;

    public final ServiceConnectionHandler floatWindowConnection;

    /**
     * isServiceBound stops a second bind. It is set only after bindService returns, so if the bind
     * throws, the flag stays false and a later call tries again.
     */
    public final void bindFloatWindow() {
        try {
            // No float window is bound while the mic is muted.
            if (!isServiceBound && !appState.micMuted) {
                bindService(new Intent(this, FloatWindow.class), floatWindowConnection, Context.BIND_AUTO_CREATE);
                isServiceBound = true;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * notifications are cancelled only if setForceAppExit(true) did not throw, because both calls
     * share one try block.
     */
    public final void startAudioSession() {
        try {
            appConfig2.setForceAppExit(true);
            PttNotificationManager.getInstance(this).cancelAll();
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    public void dismissPopup() {
        if (connectionHelper != null) {
            connectionHelper.dismiss();
            connectionHelper = null;
        }
    }

    public void openVideoShare() {
        // Runs only with a foreground channel and a live connection, and only when phoneNumber is
        // null, "1" or "3". In every other case the call does nothing.
        if (appState.foregroundChannel != null && appState.connected == true) {
            if (appContextHolder.phoneNumber == null ||
                    appContextHolder.phoneNumber.equals("1") ||
                    appContextHolder.phoneNumber.equals("3")) {
                // Without camera permission the call only requests it under code 5005, and video
                // share does not start in that call.
                if (PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionChecker.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 5005);
                } else {
                    // The stop-mic broadcast is sent before VideoShareActivity starts, so it goes
                    // out every time the share screen opens.
                    Intent airPlayStopRequest = new Intent("android.intent.action.proptt2.stopmic.request");
                    sendBroadcast(airPlayStopRequest);

                    Intent videoShare = new Intent(this, VideoShareActivity.class);
                    videoShare.putExtra("Sender", true);
                    startActivityForResult(videoShare, 1014);
                }
            }
        }
    }

    /**
     * A key code can mean different things on different models. 132 is PTT on TID715/HYT-P50 but
     * SOS on PNC360S and similar. 289 is PTT on CM17XA, last-PTT on LM500 and SOS on E966. Adding
     * a model here means checking isSosKey, isFuncKey and isLastPttKey for the same code.
     */
    public static boolean isPttKey(int keyCode) {
        logger.writeDebugLog("APP", "RootActivity,isDefaultKey,keyCode : " + keyCode);
        boolean rtn = false;
        switch (keyCode) {
            case 104:
                // Some checks use equals (exact model) and others startsWith (a model family).
                // Keep the same style when extending a list.
                if (Build.BRAND.equals("Zebra") || Build.MODEL.equals("ET40") || Build.MODEL.equals("ET45")) {
                    rtn = true;
                }
                break;
            case 131:
                if (Build.MODEL.equals("WP22") || Build.MODEL.equals("e720")) {
                    rtn = true;
                }
                break;
            case 132:
                if (Build.MODEL.equals("TID715") || Build.MODEL.startsWith("HYT-P50")) {
                    rtn = true;
                }
                break;
            case 133:
                if (Build.MODEL.equals("T199-EM30")) {
                    rtn = true;
                }
                break;
            case 137:
                if (Build.MANUFACTURER.equals("SPRD")){
                    rtn = true;
                }
                break;
            case 141:
                if (Build.MODEL.startsWith("PNC 370") || Build.MODEL.startsWith("PNC360S") || Build.MODEL.equals("RPC 360s") ||
                        Build.MODEL.startsWith("PNC380") || Build.MODEL.equals("PNC550") || Build.MODEL.equals("PNC460") ||
                        Build.MODEL.equals("PNC560") ||  Build.MODEL.equals("TELOX_TE320")) {
                    rtn = true;
                }
                break;
            case 142:
                if (Build.MODEL.startsWith("PNC 370") || Build.MODEL.startsWith("PNC360S") || Build.MODEL.equals("RPC 360s") ||
                        Build.MODEL.startsWith("PNC380") || Build.MODEL.startsWith("HYT-P60") || Build.MODEL.startsWith("PNC460") ||
                        Build.MODEL.startsWith("PNC550") || Build.MODEL.startsWith("PNC560") || Build.MODEL.equals("EF500") ||
                        Build.MODEL.equals("LYNKSYS_LH500") || Build.MODEL.equals("T710A")) {
                    rtn = true;
                }
                break;
            case 228:
                if (Build.MODEL.equals("XP6") || Build.MODEL.equals("XP7") || Build.MODEL.equals("XP7700") || Build.MODEL.equals("XP8") || Build.MODEL.equals("XP9") || Build.MODEL.equals("XP10")) {
                    rtn = true;
                }
                break;
            // On Inrico/alps, T522A and T710A, 229 is both a PTT key here and an SOS key in
            // isSosKey, since both return true for it.
            case 229:
                if (Build.BRAND.equals("Inrico") || Build.BRAND.equals("alps") || Build.MODEL.equals("T522A") || Build.MODEL.equals("T710A")) {
                    rtn = true;
                }
                break;
            // This test reads MANUFACTURER, not MODEL, for the TM-7Plus exception.
            case 230: // every device except Inrico ones other than TM-7Plus
                if (!Build.BRAND.equals("Inrico") || Build.MANUFACTURER.equals("TM-7Plus")) {
                    rtn = true;
                }
                break;
            case 253: // E618
                if (Build.MODEL.equals("E618")) {
                    rtn = true;
                }
                break;
            case 261:
                if (Build.BRAND.equals("EF500")) {
                    rtn = true;
                }
                break;
            case 264:
                if (Build.MANUFACTURER.equals("UniStrong")) {
                    rtn = true;
                }
                break;
            case 266:
                if (Build.MODEL.equals("T780") || Build.MODEL.equals("E980") ||
                        Build.MODEL.equals("E880") ||  Build.MODEL.equals("TELO_TE390") ||
                        Build.MODEL.equals("TELO_TE580") || Build.MODEL.startsWith("TE590") || Build.MODEL.equals("e720")) {
                    rtn = true;
                }
                break;
            case 283: // M5, TELOX_M6
                if (Build.MODEL.equals("TELO_M5") || Build.MODEL.equals("TELOX_M6")) {
                    rtn = true;
                }
                break;
            case 285:
                if (Build.MODEL.startsWith("TELO_TE580P")) {
                    rtn = true;
                }
                break;
            case 286: // RP350
                if (Build.MODEL.equals("RP350")) {
                    rtn = true;
                }
                break;
            case 288:
                if (Build.MODEL.equals("LM500") || Build.MODEL.equals("LM500C") || Build.MODEL.equals("VF550")) {
                    rtn = true;
                }
                break;
            case 289:
                if (Build.MODEL.equals("CM17XA") || Build.MODEL.equals("CS22XA") || Build.MODEL.equals("CS45XA")) {
                    rtn = true;
                }
                break;
            case 290:
                if (Build.MODEL.startsWith("E966")) {
                    rtn = true;
                }
                break;
            case 305:
                if (Build.MODEL.startsWith("N59")) {
                    rtn = true;
                }
                break;
            case 27:  //  Smart-Ex03
            case 308: //  Smart-Ex03
            case 322: //  Smart-Ex03
                if (Build.MODEL.equals("Smart-Ex03")) {
                    rtn = true;
                }
                break;
            case 1078:
                if (Build.MODEL.startsWith("RG")) {
                    if (Build.MODEL.startsWith("RG440") || Build.MODEL.startsWith("RG190")
                            || Build.MODEL.startsWith("RG530")|| Build.MODEL.startsWith("RG540")
                            || Build.MODEL.startsWith("RG655")
                            || Build.MODEL.startsWith("RG725")|| Build.MODEL.startsWith("RG750")
                            || Build.MODEL.startsWith("RG760") || Build.MODEL.startsWith("RG880")
                            || Build.MODEL.startsWith("RG910") || Build.MODEL.startsWith("RG935")) {
                        rtn = true;
                    }
                }
                break;
        }
        DLog.log("RootActivity", "isPTTKey : keyCode=" + keyCode + ",MANUFACTURER=" + Build.MANUFACTURER + ",BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isPTTKey=" + rtn);
        logger.writeDebugLog("APP", "RootActivity,isPTTKey,result : " + rtn);
        return rtn;
    }

    /**
     * Returns false for any code or model not listed here.
     */
    public static boolean isFuncKey(int keyCode) {
        logger.writeDebugLog("APP", "RootActivity,isFuncKey,keyCode : " + keyCode);
        boolean rtn = false;
        switch (keyCode) {
            case 119:
                if (Build.MANUFACTURER.equals("UniStrong")) {
                    rtn = true;
                }
                break;
            case 290:
                if (Build.MODEL.equals("LM500") || Build.MODEL.equals("LM500C")) {
                    rtn = true;
                }
                break;
        }
        DLog.log("RootActivity", "isFuncKey : keyCode=" + keyCode + ",MANUFACTURER=" + Build.MANUFACTURER + ", BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isFuncKey=" + rtn);
        logger.writeDebugLog("APP", "RootActivity,isFuncKey,result : " + rtn);
        return rtn;
    }

    public static boolean isLastPttKey(int keyCode) {
        logger.writeDebugLog("APP", "RootActivity,isLastPTTKey,keyCode : " + keyCode);
        boolean rtn = false;
        switch (keyCode) {
            case 269:
                if (Build.MODEL.equals("TELO_TE580")) {
                    rtn = true;
                }
                break;
            // Because of the fall-through, LM500 and LM500C also return true for 284, not only for
            // 289.
            case 284: // M5, TELOX_M6
                if (Build.MODEL.equals("TELO_M5") || Build.MODEL.equals("TELOX_M6")) {
                    rtn = true;
                }
                // falls through
            case 289:
                if (Build.MODEL.equals("LM500") || Build.MODEL.equals("LM500C")) {
                    rtn = true;
                }
                break;
        }
        DLog.log("RootActivity", "isLastPTTKey : keyCode=" + keyCode + ",MANUFACTURER=" + Build.MANUFACTURER + ", BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isLastPTTKey=" + rtn);
        logger.writeDebugLog("APP", "RootActivity,isLastPTTKey,result : " + rtn);
        return rtn;
    }

    public static boolean isSosKey(int keyCode) {
        logger.writeDebugLog("APP", "RootActivity,isSOSKey,keyCode : " + keyCode);
        boolean rtn = false;

        switch (keyCode) {
            case 76:
                if (Build.MODEL.equals("T522A")){
                    rtn = true;
                }
                break;
            case 132:
                if (Build.MODEL.startsWith("PNC360S") || Build.MODEL.equals("RPC 360s") ||
                        Build.MODEL.startsWith("PNC380") || Build.MODEL.startsWith("HYT-P60") ||
                        Build.MODEL.startsWith("PNC460") || Build.MODEL.startsWith("PNC550") ||
                        Build.MODEL.startsWith("PNC560") || Build.MODEL.equals("e720")) {
                    rtn = true;
                }
                break;
            case 140:
                if (Build.MODEL.equals("LYNKSYS_LH500") || Build.MODEL.equals("TELOX_TE320")) {
                    rtn = true;
                }
                break;
            case 254: // E618
                if (Build.MODEL.equals("E618")) {
                    rtn = true;
                }
                break;
            case 134:
                if (Build.MODEL.startsWith("HYT-P50")) {
                    rtn = true;
                }
                break;
	        case 135:
                if (Build.MODEL.equals("TM7")) {
                        rtn = true;
                }
                break;
            case 136:
                if (Build.MANUFACTURER.equals("SPRD")){
                    rtn = true;
                }
                break;
            case 137:
                if(Build.BRAND.equals("qcom")){
                    rtn = true;
                }
                break;
             case 138:
                if (Build.MODEL.equals("TID715")) {
                    rtn = true;
                }
                break;
            // True on every device, with no model check.
            case 229:
                rtn = true;
                break;
            case 260:
                if (Build.MODEL.equals("XP6") || Build.MODEL.equals("XP7") || Build.MODEL.equals("XP7700") || Build.MODEL.equals("XP8") || Build.MODEL.equals("XP9") || Build.MODEL.equals("XP10")) {
                    rtn = true;
                }
                break;
            case 267:
                if (Build.MODEL.equals("T780") || Build.MODEL.equals("E980") ||
                        Build.MODEL.equals("E880") || Build.MODEL.equals("TELO_TE390") ||
                        Build.MODEL.equals("TELO_TE580") || Build.MODEL.startsWith("TE590") ||
                        Build.MODEL.equals("LYNKSYS_LH550")) {
                    rtn = true;
                }
                break;
            case 269:
                if (Build.MODEL.equals("LYNKSYS_LH550")) {
                    rtn = true;
                }
                break;
            case 281: // M5, TELOX_M6
                if (Build.MODEL.equals("TELO_M5") || Build.MODEL.equals("TELOX_M6")) {
                    rtn = true;
                }
                break;
            case 286:
            case 284:
                if (Build.MODEL.equals("TELO_TE580P") || Build.MODEL.equals("LM500")
                        || Build.MODEL.equals("LM500C")) {
                    rtn = true;
                }
                break;
            case 289:
                if(Build.MODEL.startsWith("E966")) {
                    rtn = true;
                }
                break;
            case 307: //  Smart-Ex03
                if (Build.MODEL.equals("Smart-Ex03")) {
                    rtn = true;
                }
                break;
            case 309:
                if(Build.MODEL.startsWith("N59")) {
                    rtn = true;
                }
                break;
            case 1079:
                if (Build.MODEL.startsWith("RG")) {
                    if (Build.MODEL.startsWith("RG440") || Build.MODEL.startsWith("RG190")
                            || Build.MODEL.startsWith("RG530")|| Build.MODEL.startsWith("RG540")
                            || Build.MODEL.startsWith("RG655")
                            || Build.MODEL.startsWith("RG725")|| Build.MODEL.startsWith("RG750")
                            || Build.MODEL.startsWith("RG760") || Build.MODEL.startsWith("RG880")
                            || Build.MODEL.startsWith("RG910") || Build.MODEL.startsWith("RG935")) {
                        rtn = true;
                    }
                }
                break;
        }
        DLog.log("RootActivity", "isSOSKey : keyCode=" + keyCode + ",MANUFACTURER=" + Build.MANUFACTURER + ", BRAND=" + Build.BRAND + ", MODEL=" + Build.MODEL + ", isSOSKey=" + rtn);
        logger.writeDebugLog("APP", "RootActivity,isSOSKey,result : " + rtn);
        return rtn;
    }

    // Runs the activity listener task on a background thread.
    public final void startBackgroundTask(){
        try{
            // Every call starts a new thread, and nothing stops a second one while the first is
            // still running.
            new Thread(new ActivityListener(this, 7)).start();
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * Failures from disableForegroundDispatch, including a null adapter, are ignored.
     */
    public static void disableNfcForeground(Activity activity, NfcAdapter adapter){
        try{
            adapter.disableForegroundDispatch(activity);
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    public final void handleNfcTag(final String text){
        try{
            DLog.log(logTag, "NdefReaderTask readString : " + text);
            String result = null;
            String phone = null;
            String sptt = null;
            String status = null;

            // Only the text after the last '/' is parsed, so "a/b/taginfo?lat=37.5&lon=127.0"
            // becomes "taginfo?lat=37.5&lon=127.0"; anything else is ignored.
            int lastIndex = text.lastIndexOf("/");
            result = text.substring(lastIndex + 1);

            DLog.log(logTag, "NdefReaderTask subUrl : " + result);


            if(result.startsWith("taginfo")){
                String[] parts;
                // If there is no '?', lastIndexOf gives -1 and substring(0) keeps the whole
                // string, so a bare "taginfo" yields the single part "taginfo", which matches no
                // key.
                int firstIndex = result.lastIndexOf("?");
                result = result.substring(firstIndex + 1);
                parts = result.split("&");
                if(parts.length == 0 && result.length() > 0){
                    if(result.startsWith("lat")){
                        phone = result.substring(result.indexOf("=") + 1);
                        sptt = null;
                        status = null;
                        result = null;
                    }else if(result.startsWith("lon")){
                        sptt = result.substring(result.indexOf("=") + 1);
                        phone = null;
                        status = null;
                        result = null;
                    }else if(result.startsWith("emergency")){
                        status = result.substring(result.indexOf("=") + 1);
                        phone = null;
                        sptt = null;
                        result = null;
                    }else if(result.startsWith("location")){
                        result = result.substring(result.indexOf("=") + 1);
                        phone = null;
                        sptt = null;
                        status = null;
                    }else {
                        phone = null;
                        sptt = null;
                        status = null;
                        result = null;
                    }
                }else {
                    phone = null;
                    sptt = null;
                    status = null;
                    result = null;
                    // Keys match by prefix, so "latitude=1" counts as lat. A key that appears
                    // twice keeps its last value. A part with no '=' keeps the whole part, because
                    // indexOf gives -1 and the substring starts at 0.
                    for(int i = 0; i < parts.length; i++){
                        String la = parts[i];
                        if(la.startsWith("lat")){
                            phone = la.substring(la.indexOf("=") + 1);
                        }else if(la.startsWith("lon")){
                            sptt = la.substring(la.indexOf("=") + 1);
                        }else if(la.startsWith("emergency")){
                            status = la.substring(la.indexOf("=") + 1);
                        }else if (la.startsWith("location")){
                            result = la.substring(la.indexOf("=") + 1);
                        }
                    }
                }

                DLog.log(logTag, "NdefReaderTask latitude : " + phone + " longitude : " + sptt +
                        " emergency : " + status);
                // Stored for manDown detection according to NFC value
                if(status != null && status.equals("start") && appConfig2.emergencyDetectionNfc){
                    appConfig2.setActiveNfc(true);
                    if (appConfig2.manMovement == true) {
                        Intent intent = new Intent(this.getApplicationContext(), PTTService.class);
                        intent.setAction("action.start.man.down");
                        // From API 26 the service is started through
                        // CompatUtils.startRootForeground, and appState.talking is set only on
                        // that path. Below 26 a plain startService is used and talking is left as
                        // it is.
                        if (Build.VERSION.SDK_INT >= 26) {
                            CompatUtils.startRootForeground(this, intent);
                            appState.talking = true;
                        } else {
                            this.startService(intent);
                        }
                    }
                    if (appConfig2.batteryDetection == true) {
                        Intent intent = new Intent(this.getApplicationContext(), PTTService.class);
                        intent.setAction("action.start.battery.detection");
                        if (Build.VERSION.SDK_INT >= 26) {
                            CompatUtils.startRootForeground(this, intent);
                            appState.talking = true;
                        } else {
                            this.startService(intent);
                        }
                    }
                }else if(status != null && (status.equals("end") || status.equals("stop")) &&
                        appConfig2.emergencyDetectionNfc){// remove for manDown detection
                    appConfig2.setActiveNfc(false);
                    Intent intent = new Intent(this.getApplicationContext(), PTTService.class);
                    intent.setAction("action.stop.man.down");
                    if (Build.VERSION.SDK_INT >= 26) {
                        CompatUtils.startRootForeground(this, intent);
                        appState.talking = true;
                    } else {
                        this.startService(intent);
                    }
                    intent = new Intent(this.getApplicationContext(), PTTService.class);
                    intent.setAction("action.stop.battery.detection");
                    if (Build.VERSION.SDK_INT >= 26) {
                        CompatUtils.startRootForeground(this, intent);
                        appState.talking = true;
                    } else {
                        this.startService(intent);
                    }
                }
                // Stores location manager fence
                if(result != null && result.equals("clear") && appConfig2.locationNfc){ // clears the location manager fence information
                    buddyStore.setLocationManager(null);
                    appConfig2.setLmValue("");
                    return;
                }
                // The fence is stored only when both lat and lon are present. Example: lat=37.5,
                // lon=127.0 gives coordinates "37.5:127.0" with radius 30, and the same string is
                // saved with setLmValue.
                if(phone != null && sptt != null && appConfig2.locationNfc){
                    LocationData value = new LocationData(1);
                    value.radius = 30;
                    value.coordinates = phone +":"+ sptt;
                    buddyStore.setLocationManager(value);
                    appConfig2.setLmValue(phone +":"+ sptt);
                    DLog.log(logTag, "NdefReaderTask setLocationManager");
                }
            }
        }catch (Exception e){
            e.getStackTrace();
        }

    }



    @Override
    public void onDeviceInfo(ProPttChannelController channel, String deviceId, String deviceName, String deviceType, String onlineBuddies, String gpsInfo) {

    }

    /**
     * The pending tasks are removed only when a dialog is showing. With alertDialog null they stay
     * queued.
     */
    public final void dismissAllDialogs(){
        try
        {
            Handler mainHandler = this.mainHandler;
            if(alertDialog != null)
            {
                // Removing the three tasks before dismiss keeps any of them from running after the
                // dialog is gone and the field is null.
                mainHandler.removeCallbacks(activityListener);
                mainHandler.removeCallbacks(hideToastTask);
                mainHandler.removeCallbacks(hideDialogTask);
                alertDialog.dismiss();
                alertDialog = null;
            }
        }catch (Exception e)
        {
            e.getStackTrace();
        }
    }

    @Override
    public void onLoginResult(ProPttChannelController channel, String result){

    }
    @Override
    public void onCallStatus(ProPttChannelController channel, String status) {

    }
    @Override
    public void onTimeUpdate(long time) {

    }
    /**
     * code, channel and message are ignored. The window is always refreshed from
     * appState.foregroundChannel, and the work is posted to the UI thread.
     */
    @Override
    public void updateFloatWindow(final int code, ProPttChannelController channel, String message){
        if(floatWindow!= null) {
            ProPttChannelController currentMode = appState.foregroundChannel;
            this.runOnUiThread(new TaskRunner(floatWindow, currentMode, 25, false));
        }
    }

    /**
     * Both the JVM default locale and the resource configuration are changed, so formatting and
     * resource lookups agree. A null userAccount or locale throws and is ignored, leaving the old
     * locale.
     */
    public final void setDefaultLocale(){
        try{
        if(appState != null) {
            Locale locale = appState.userAccount.getLocale();
            Locale.setDefault(locale);
            DLog.log(logTag, "setDefaultLocaleByUserLanguage Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
            Configuration config = new Configuration();
            config = getResources().getConfiguration();
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * serviceName must be the fully qualified class name, since it is compared to
     * ComponentName.getClassName(). Integer.MAX_VALUE removes the result limit. Any failure
     * reports false.
     */
    public static boolean isServiceRunning(Context context, String serviceName){
        boolean isServiceRunning = false;
        try {

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceName.equals(service.service.getClassName())) {
                    // Service is running
                    isServiceRunning = true;
                    break;
                }
            }
        }catch (Exception e){
            e.getStackTrace();
        }
        return isServiceRunning;
    }

    /**
     * Returns 0 when nothing matches. The checks run in a fixed order and the first hit wins. If
     * customButtonValue and videoShareButtonValue are both 25, code 25 gives 1, not 3. Last-PTT
     * (2) is checked last, so it loses to every other assignment. appConfig2 must be set before
     * this is called.
     */
    public static int classifyKey(int keyCode)
    {
        PttPreferences prefs = appConfig2;
        int type = 0;

        // The volume keys count as PTT only when externalButtonType selects that exact direction.
        // customButtonValue matches any code.
        if((prefs.externalButtonType == KeyMode.VOLUME_UP && keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        || (prefs.externalButtonType == KeyMode.VOLUME_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        || (prefs.customButtonValue == keyCode)
        )
        {
            type = 1;
        }
        else if(prefs.videoShareButtonValue == keyCode)
        {
            type = 3;
        }
        else if(prefs.customChannelPreviousButtonValue == keyCode)
        {
            type = 4;
        }
        else if(prefs.customChannelNextButtonValue == keyCode)
        {
            type = 5;
        }
        else if(prefs.customSosButtonValue == keyCode)
        {
            type = 6;
        }
        else if ((prefs.lastPttPlayButtonType == SideButtonMode.VOLUME_UP && keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            || (prefs.lastPttPlayButtonType == SideButtonMode.VOLUME_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            || (prefs.lastPttPlayButtonValue == keyCode))
        {
            type = 2;
        }
        return type;
    }
}
