package com.lorletra.proptt.ui;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import unnamed.CompatUtils;
import unnamed.BaseActivity;
import unnamed.ChannelStateListener;
import unnamed.DialogBuilder;
import unnamed.EarphoneButtonMode;
import unnamed.KeyHandler;
import unnamed.KeyMode;
import unnamed.LockStateReceiver;
import unnamed.PhoneStateReceiver;
import unnamed.PopupDialog;
import unnamed.ProPttChannelController;
import unnamed.ProPttClient;
import unnamed.ProPttClient2;
import unnamed.ProVisionSettings;
import unnamed.PttMode2;
import unnamed.PttPreferences;
import unnamed.PttRepository;
import unnamed.SettingsState;
import unnamed.SideButtonMode;
import unnamed.ThemeMode;

/**
 * Abstract base for the app's screens. The static fields are shared by every live subclass
 * instance, so a write from one screen is seen by all the others.
 */
public abstract class RootActivity extends BaseActivity implements ChannelStateListener, TextToSpeech.OnInitListener {

    /**
     * Uses the runtime subclass name, so log lines name the concrete screen rather than this base
     * class.
     */
    public final String logTag = getClass().getSimpleName();
    public ProgressBar progressBar;
    public static SSLContext sslContext;
    public PopupDialog connectionHelper;
    public String accountId;
    public String groupName;
    public TextView hintText;
    public Button actionButton;
    public View rootView;
    public Button actionButton2;
    public String deviceCode;
    public String channelName;
    public String deviceId;
    public ThemeMode themeMode = ThemeMode.LightTheme;
    public int themeResId = R.style.LightTheme;
    public boolean receiverRegistered = false;
    public String domain;
    public DialogBuilder activityView;
    public String ipAddress;
    public String currentLatitude;
    public String currentLongitude;
    public final Handler mainHandler = new Handler();
    public String isPttBusy;
    public String pendingPassword;
    public static AudioManager audioManager;
    public int currentVolume;
    public TelephonyManager telephonyManager;
    public String pendingEvents;
    public String isMusicSuppressed;
    public int displayWidth;
    public String audioQuality;
    public String autoLogIn;
    public String autoStart;
    public String altPttKeyCode;
    public String earphoneKeyCode;
    public String customKeyCode;
    public String altKeyMode;
    public String lastPttKeyCode;
    public String earphoneMode;
    public String countryCode;
    public ConnectivityManager connectivityManager;
    public static ProPttClient2 buddyStore;
    public String buddyId;
    public String funcKey;
    public String funcKeyLabel;
    public static int currentChannelIndex;
    public NfcAdapter nfcAdapter;
    public boolean isFinishing = false;
    public final PhoneStateReceiver audioFocusHelper;
    public String nfcTagText;
    public String nfcTagAction;
    public static PttRepository appState;
    public static PttPreferences appConfig2;
    public static ProVisionSettings appContextHolder;
    public static SettingsState appConfig;
    public final Handler callbackHandler;

    @Override
    public void onPause() {
        super.onPause();

        // MapActivity stays registered as the shared root activity while paused. Every other
        // subclass clears the reference here.
        if (!(this instanceof MapActivity)) {
            appState.rootActivity = null;
        }

        // Reset on every pause. The second history-key check in onKeyUp only opens history while
        // this is false.
        appState.darkModeEnabled = false;

        try {
            if (audioFocusHelper != null && receiverRegistered) {
                // The receiver is only unregistered on API 26 and above. The flag below is cleared
                // on every version, and also when unregistering throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    unregisterReceiver(audioFocusHelper);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiverRegistered = false;

        // Exceptions are swallowed here, including a NullPointerException from an unset static, so
        // onPause always reaches the lock broadcast and the NFC step.
        try {
            if (!buddyStore.disconnecting) {
                if (appConfig2.isFloatingPtt) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    // Message 0 is posted 500 ms after pause, and only when floating PTT is on and
                    // the client is not already disconnecting.
                    callbackHandler.sendMessageDelayed(msg, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // LoginActivity never sends the lock-state update on pause.
        if (!(this instanceof LoginActivity)) {
            Intent lockIntent = new Intent(this, LockStateReceiver.class);
            lockIntent.setAction("action.update");
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(lockIntent);
        }

        if (nfcAdapter != null) {
            // Foreground NFC dispatch must be released in onPause. It is only valid while the
            // activity is resumed.
            disableNfcForeground(this, nfcAdapter);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            // && binds tighter than ||. Location NFC therefore triggers handling in any package,
            // but emergency-detection NFC only does so in "com.lorletra.proptt".
            if ((getPackageName().equals("com.lorletra.proptt") && appConfig2.emergencyDetectionNfc) ||
                    appConfig2.locationNfc) {
                handleNfcIntent(intent);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        DLog.log(logTag, "onKeyUp11 keyCode :" + keyCode);

        ProPttClient.getPrimaryInstance(this).writeDebugLog("APP", "RootActivity,onKeyUp,keyCode : " + keyCode);
        ProPttChannelController ch = appState.foregroundChannel;
        // A cancelled key-up is consumed and triggers nothing.
        if (event.isCanceled()) {
            return true;
        }

        HashMap<String, String> keycodes = appState.groupMap;
        KeyMode extButton = appConfig2.externalButtonType;
        // The external-button mapping is checked before every other key rule. A volume key mapped
        // as PTT never reaches the volume or last-PTT handling below.
        if (extButton == KeyMode.VOLUME_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // While media is playing (and play mode is not 20, and the media override is off),
                // or when no foreground channel exists, the volume key is swallowed. Neither PTT
                // nor the volume changes.
                if ((buddyStore.getPlayMode() != 20 && audioManager.isMusicActive() && !appConfig2.useLastPttPlayButtonWhenMediaPlayingCustomButton) || ch == null) {
                    return true;
                }
                if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    // Toggle mode flips the channel state through handleChannelKeyPress. Other
                    // modes end a hold through handleChannelPressUp. Both use source 5.
                    if (appConfig2.pushButtonType == PttMode2.TOGGLE) {
                        handleChannelKeyPress(appState.lockMediaProfile, ch, 5);
                    } else {
                        handleChannelPressUp(5, ch);
                    }
                }
                return true;
            }
        } else if (extButton == KeyMode.VOLUME_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if ((buddyStore.getPlayMode() != 20 && audioManager.isMusicActive() && !appConfig2.useLastPttPlayButtonWhenMediaPlayingCustomButton) || ch == null) {
                    return true;
                }
                if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    if (appConfig2.pushButtonType == PttMode2.TOGGLE) {
                        handleChannelKeyPress(appState.lockMediaProfile, ch, 5);
                    } else {
                        handleChannelPressUp(5, ch);
                    }
                }
                return true;
            }
        } else if (extButton == KeyMode.CUSTOM) {
            // A matching custom button is always consumed, even with no foreground channel.
            if (appConfig2.customButtonValue == keyCode) {
                if (ch != null &&
                        (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    if (appConfig2.pushButtonType == PttMode2.TOGGLE) {
                        handleChannelKeyPress(appState.lockMediaProfile, ch, 5);
                    } else {
                        handleChannelPressUp(5, ch);
                    }
                }
                return true;
            }
        }


        // earphone
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            // Push-and-hold only ends on a release action. Any other earphone mode toggles on
            // every key-up, with source 4. The key is always consumed, and ch may be null here.
            if (appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD) {
                if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                    handleChannelPressUp(4, ch);
                }
            } else {
                handleChannelKeyPress(appState.lockMediaProfile, ch, 4);
            }
            return true;
        }

        // custom sos
        if (keyCode == appConfig2.customSosButtonValue && !appConfig2.isUseSosLongKey) {
            if (ch != null) {
                if (appState.getServerType() == 3 ||
                        appState.getServerType() == 4) {
                    if (appState.alertOn) {
                        ch.sendSos();
                    }
                }
            }
            return true;
        }

        int customChannelPreviousButtonValue = appConfig2.customChannelPreviousButtonValue;
        int customChannelNextButtonValue = appConfig2.customChannelNextButtonValue;

        // Next/previous channel keys exist only in the "com.lorletra.proptt" package. There they are
        // always consumed, even with a headset on or on video and chat screens.
        if (getPackageName().equals("com.lorletra.proptt")) {
            if (keyCode == customChannelNextButtonValue) {
                if (!appState.headsetOn) {
                    if (this instanceof VideoShareActivity) {
                        return true;
                    } else if (this instanceof VideoUploadActivity) {
                        return true;
                    } else if (this instanceof ChatActivity) {
                        return true;
                    } else {
                        // channel status
                        ProPttChannelController channel
                                = appState.getChannel(currentChannelIndex);

                        if (channel == null) {
                            return true;
                        }
                        if (appConfig2.isSkipConnectedChannel) {
                            Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                            ttsIntent.setAction("action.change.channel");
                            // Next sends ChangeChannelType 1 and previous sends 0. The same
                            // pairing holds for the channel-down (1) and channel-up (0) keys
                            // below.
                            ttsIntent.putExtra("ChangeChannelType", 1);

                            // On API 26 and above the service is started in the foreground and
                            // talking is set. The pre-26 startService path leaves talking
                            // unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                CompatUtils.startRootForeground(this, ttsIntent);
                                appState.talking = true;
                            } else {
                                startService(ttsIntent);
                            }
                        } else {

                            Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                            ttsIntent.setAction("action.not.skip.change.channel");
                            ttsIntent.putExtra("ChangeChannelType", 1);

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                                CompatUtils.startRootForeground(this, ttsIntent);
                                appState.talking = true;
                            } else {
                                startService(ttsIntent);
                            }
                        }
                        return true;
                    }
                }
                return true;
            } else if (keyCode == customChannelPreviousButtonValue) {
                if (!appState.headsetOn) {
                    if (this instanceof VideoShareActivity) {
                        return true;
                    } else if (this instanceof VideoUploadActivity) {
                        return true;
                    } else if (this instanceof ChatActivity) {
                        return true;
                    } else {
                        // channel status
                        ProPttChannelController channel
                                = appState.getChannel(currentChannelIndex);

                        if (channel == null) {
                            return true;
                        }

                        if (appConfig2.isSkipConnectedChannel) {
                            Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                            ttsIntent.setAction("action.change.channel");
                            ttsIntent.putExtra("ChangeChannelType", 0);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                CompatUtils.startRootForeground(this, ttsIntent);
                                appState.talking = true;
                            } else {

                                startService(ttsIntent);
                            }
                        } else {
                            Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                            ttsIntent.setAction("action.not.skip.change.channel");
                            ttsIntent.putExtra("ChangeChannelType", 0);

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                CompatUtils.startRootForeground(this, ttsIntent);
                                appState.talking = true;
                            } else {
                                startService(ttsIntent);
                            }
                        }
                        return true;
                    }
                }
                return true;
            }
        }

        int lastPTTPlayButtonValue = appConfig2.lastPttPlayButtonValue;
        SideButtonMode lastPTTPlayButtonType = appConfig2.lastPttPlayButtonType;
        DLog.log(logTag, "onKeyUp keyCode :" + keyCode + " lastPTTPlayButtonValue : " + lastPTTPlayButtonValue);
        // Matches either the exact configured key, or the volume key chosen by the side-button
        // mode. The keyCode goes to KeyHandler as the message's what.
        if (lastPTTPlayButtonValue == keyCode ||
                (lastPTTPlayButtonType == SideButtonMode.VOLUME_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ||
                (lastPTTPlayButtonType == SideButtonMode.VOLUME_UP && keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            KeyHandler.getInstance(this).sendEmptyMessage(keyCode);
            return true;
        }

        // Map values are strings. A missing or unparsable entry leaves 0, which only matches
        // keyCode 0.
        int historyKeycode = 0;
        try {
            if (keycodes != null) {
                if (keycodes.containsKey("PTTHistoryKeycode")) {
                    historyKeycode = Integer.parseInt(keycodes.get("PTTHistoryKeycode"));
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        if (historyKeycode == keyCode) {
            // With a headset on, the history key is not consumed here and continues to the rules
            // below.
            if (!appState.headsetOn) {
                Intent intent = new Intent(this, PTTHistoryActivity.class);
                startActivity(intent);
                return true;
            }
        }

        // A PTT key is consumed in every mode. Only toggle and press-and-hold act on it.
        if (isPttKey(keyCode) && ch != null) {
            if ((event.getAction() == KeyEvent.ACTION_UP || event.getAction() == 4 || event.getAction() == 3)) {
                if (appConfig2.pushButtonType == PttMode2.TOGGLE) {
                    handleChannelKeyPress(appState.lockMediaProfile, ch, 5);
                } else if (appConfig2.pushButtonType == PttMode2.PRESS_AND_HOLD) {
                    handleChannelPressUp(5, ch);
                }
            }
            return true;
        } else if (isSosKey(keyCode) && ch != null && !appConfig2.isUseSosLongKey
                && (appState.getServerType() == 3 || appState.getServerType() == 4)) {
            // sos push button event
            if (appState.alertOn) {
                ch.sendSos();
            }
            return true;
        }

        if (getPackageName().equals("com.lorletra.proptt")) {
            // Unlike next/previous, channel up/down fall through unconsumed when a headset is on
            // or on the excluded screens.
            if (isChannelDownKey(keyCode)) {
                if (!appState.headsetOn && !(this instanceof VideoShareActivity)
                        && !(this instanceof VideoUploadActivity) && !(this instanceof ChatActivity)) {

                    ProPttChannelController channel
                            = appState.getChannel(currentChannelIndex);

                    if (channel == null) {
                        return true;
                    }

                    if (appConfig2.isSkipConnectedChannel) {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.change.channel");
                        ttsIntent.putExtra("ChangeChannelType", 1);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                        } else {

                            startService(ttsIntent);
                        }
                    } else {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.not.skip.change.channel");
                        ttsIntent.putExtra("ChangeChannelType", 1);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                            return true;
                        } else {

                            startService(ttsIntent);
                        }
                    }
                    return true;
                }
            }
            if (isChannelUpKey(keyCode)) {
                if (!appState.headsetOn && !(this instanceof VideoShareActivity)
                        && !(this instanceof VideoUploadActivity) && !(this instanceof ChatActivity)) {

                    // channel status
                    ProPttChannelController channel
                            = appState.getChannel(currentChannelIndex);

                    if (channel == null) {
                        return true;
                    }

                    if (appConfig2.isSkipConnectedChannel) {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.change.channel");
                        ttsIntent.putExtra("ChangeChannelType", 0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                            return true;
                        } else {
                            startService(ttsIntent);
                        }
                    } else {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.not.skip.change.channel");
                        ttsIntent.putExtra("ChangeChannelType", 0);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                            return true;
                        } else {
                            startService(ttsIntent);
                        }
                    }
                    return true;
                }
            }

            int curChannel = 0;
            int curChannelKeycode = 0;
            try {
                // A dial-pad channel key from settings takes precedence. When it is set, the
                // CurrentChannelKeycode map entry is ignored.
                String keyDialpad = appConfig.currentChannelKey;
                if (keyDialpad != null && !appConfig.currentChannelKey.trim().equals("")) {
                    curChannel = Integer.parseInt(appConfig.currentChannelKey);
                    curChannelKeycode = 0;
                } else if (keycodes != null) {
                    if (keycodes.containsKey("CurrentChannelKeycode")) {
                        curChannelKeycode = Integer.parseInt(keycodes.get("CurrentChannelKeycode"));
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }

            // Runs for every key that reaches this point in this package, before the
            // current-channel announcement check.
            handleChannelKey(keyCode);
            if (!appState.headsetOn) {
                if ((curChannel == keyCode) || (curChannelKeycode == keyCode)) {
                    ProPttChannelController current = appState.foregroundChannel;
                    if (current != null) {
                        Intent ttsIntent = new Intent(getApplicationContext(), PTTService.class);
                        ttsIntent.setAction("action.start.tts");
                        // The announcement carries the foreground channel number as a string.
                        ttsIntent.putExtra("ChannelNum", String.valueOf(current.getChannelNo()));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CompatUtils.startRootForeground(this, ttsIntent);
                            appState.talking = true;
                            return true;
                        } else {
                            startService(ttsIntent);
                        }
                        return true;
                    }
                }
            }
        }

        historyKeycode = 0;
        try {
            if (keycodes != null) {
                if (keycodes.containsKey("PTTHistoryKeycode")) {
                    historyKeycode = Integer.parseInt(keycodes.get("PTTHistoryKeycode"));
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        if (historyKeycode == keyCode) {
            // This second history check applies in every package, and also requires dark mode to
            // be off.
            if (!appState.darkModeEnabled && !appState.headsetOn) {
                Intent intent = new Intent(this, PTTHistoryActivity.class);
                startActivity(intent);
                return true;
            }
        }
        int functionKeycode = 0;
        int keyFunctionValue = 0;
        try {
            // A function key from settings overrides the FunctionKeycode map entry, just as with
            // the current-channel key.
            String keyFunction = appConfig.functionKey;
            if (keyFunction != null && !appConfig.functionKey.trim().equals("")) {
                keyFunctionValue = Integer.parseInt(appConfig.functionKey);
                functionKeycode = 0;
            } else if (keycodes != null) {
                if (keycodes.containsKey("FunctionKeycode")) {
                    functionKeycode = Integer.parseInt(keycodes.get("FunctionKeycode"));
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        if ((isFuncKey(keyCode) || (keyFunctionValue == keyCode) || (functionKeycode == keyCode))
                && ch != null && ch.getFunction() != null && ch.getFunction().length() != 0) {
            // "SOS" sends without the server-type and alert checks that the SOS keys apply.
            if (ch.getFunction().equals("SOS")) {
                ch.sendSos();
            } else {
                // With no push token the default function always runs. With a token it runs only
                // when the token is "1".
                if (appContextHolder.pushToken != null) {
                    if (appContextHolder.pushToken.equals("1")) {
                        ch.callDefaultFunction();
                    }
                } else {
                    ch.callDefaultFunction();
                }
            }
        } else if (isLastPttKey(keyCode)) {
            KeyHandler.getInstance(this).sendEmptyMessage(keyCode);
            return true;
        } else {
            int videoShareKeycode = 0;
            try {
                if (keycodes != null) {
                    if (keycodes.containsKey("VideoShareKeycode")) {
                        videoShareKeycode = Integer.parseInt(keycodes.get("VideoShareKeycode"));
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }

            if (appConfig2.videoShareButtonValue == keyCode || videoShareKeycode == keyCode) {
                // With a headset on and the dark theme active, the video-share key is consumed
                // without opening anything.
                if (appState.headsetOn && appState.useDarkTheme) {
                    return true;
                }
                openVideoShare();
            } else {
                if (appConfig2.externalButtonType == KeyMode.AUTO) {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        // Bluetooth status 20 or 29 routes volume keys to the system stream. Any
                        // other status adjusts media volume.
                        if (buddyStore.getBluetoothStatus() == 20 || buddyStore.getBluetoothStatus() == 29) {
                            increaseSystemVolume(false);
                            return true;
                        }

                        increaseMediaVolume(false);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        if (buddyStore.getBluetoothStatus() == 20 || buddyStore.getBluetoothStatus() == 29) {
                            decreaseSystemVolume(false);
                            return true;
                        }

                        decreaseMediaVolume(false);
                        return true;
                    }
                }
                if (getPackageName().equals("com.lorletra.proptt.embedded")) {
                    // In the embedded package, key 281 toggles between vibrate and normal ringer.
                    // A mode other than vibrate, including silent, switches to vibrate.
                    if (keyCode == 281) {
                        // toggles between vibrate and normal ringer mode
                        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
                        if (manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            // setRingerMode can throw SecurityException. The toast is then
                            // skipped, but the key is still consumed.
                            try {
                                manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                Toast.makeText(getApplicationContext(), R.string.VibrateOff, Toast.LENGTH_SHORT).show();
                            } catch (SecurityException e) {
                                e.getStackTrace();
                            }
                        } else {
                            try {
                                manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                Toast.makeText(getApplicationContext(), R.string.VibrateOn, Toast.LENGTH_SHORT).show();
                            } catch (SecurityException e) {
                                e.getStackTrace();
                            }
                        }
                        return true;
                    }
                } else {

                    if (keyCode == 281) {
                        ProPttChannelController current = appState.foregroundChannel;
                        if (current != null) {
                            // Elsewhere, key 281 flips the foreground channel's audio suppression.
                            // The toast reports the state after the flip.
                            current.setPlayAudio(!current.playAudioSuppressed, true);
                            if (current.playAudioSuppressed) {
                                Toast.makeText(getApplicationContext(), R.string.MuteOn, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.MuteOff, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Returning false leaves the key unconsumed, so the system may still
                        // handle it. This also happens when there is no foreground channel.
                        return false;
                    }
                }
                return super.onKeyUp(keyCode, event);
            }
        }
        // Reached after the function-key path, or after video share opens.
        return true;
    }
}
