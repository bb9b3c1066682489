package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.api.Group;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.api.VideoChannel;
import com.lorletra.propttsdk.utils.DLog;

import java.util.HashMap;
import java.util.Locale;
import androidx.core.content.ContextCompat;

public final class AudioRouter extends PTTClient {

    public String sessionKeyBySystem;
    public static AudioRouter instance;
    public final Context context;
    public boolean logEnabled = false;
    public boolean speakerPhoneOn = true;
    // The speakerphone state before a lock, put back when the channel is unlocked.
    public boolean restoreSpeaker;
    public boolean autoReconnect;
    public boolean disconnecting;
    public boolean authenticated;
    // Connected to the PTT server (set by the service on the client's connect and disconnect events).
    public boolean connected;
    // A text notice came before the channel list existed; ChannelList replays it.
    public boolean textNoticePending;
    // Cleared by every login entry just before the PTT service is started again.
    public boolean isSendingLogin;
    // The app is being closed (logged on disconnect).
    public boolean exitingApp;
    // The buddy group (group 0) the service opens after login.
    public Group buddyManager;
    public final SparseArray pendingRequests;
    public String pendingAuthKey;
    public ChannelListener channelListener;
    public final TelephonyManager telephonyManager;

    public AudioRouter(Context context) {
        super(context);
        autoReconnect = true;
        disconnecting = false;
        authenticated = false;
        pendingRequests = new SparseArray();
        this.context = context;
        this.telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         if(context.getPackageName().equals("com.lorletra.proptt.embedded")) {
            iniailize("YOUR_EMBEDDED_LICENSE_KEY");
         }else {
            iniailize("YOUR_LICENSE_KEY");
         }
    }

    public static AudioRouter getInstance3(Context context) {
        if (instance == null) {
            instance = new AudioRouter(context);
        }
        return instance;
    }

    public final void connectToServer(String serverAddress,
                                      int  port,
                                      String userId,
                                      String password,
                                      String serverInfo,
                                      int minTcpOutgoingPort,
                                      int encoderBitrate,
                                      int decoderSpeedUpTime,
                                      String json,
                                      PTTService pttService
    ) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            super.setAppVersion(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ExternalCryptManager externalCryptManager = null;

        if(ExternalCryptManager.instance == null) {
            externalCryptManager = new ExternalCryptManager();
            ExternalCryptManager.instance = externalCryptManager;
        }else {
            externalCryptManager = ExternalCryptManager.instance;
        }

        externalCryptManager.isCMInitialized();

        boolean sms = false;
        if(port == 8080) {
            sms = true;
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

        String IMEI = "";
        if (PttRepository.getInstance(context).isUseImei()) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    IMEI = telManager.getDeviceId();
                }
            }catch (Exception e) {
            }
        }
        String phoneNumber = "";
        if (PttRepository.getInstance(context).isUsePhoneNumber()) {
            try {
                int permissionCheckAll = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionCheckAll = permissionCheckAll |  ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS);
                }

                if (permissionCheckAll == PackageManager.PERMISSION_GRANTED ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                        for (SubscriptionInfo subscriptionInfo : subscriptionManager.getActiveSubscriptionInfoList()) {
                            String number = subscriptionManager.getPhoneNumber(subscriptionInfo.getSubscriptionId());
                            if (number != null) {
                                PhoneNumberUtil phoneNumberFormatter = PhoneNumberUtil.getInstance();
                                try {
                                    number = phoneNumberFormatter.format(phoneNumberFormatter.parse(number, Locale.getDefault().getCountry()), PhoneNumberUtil.PhoneNumberFormat.E164);

                                    if (!number.isEmpty()) {
                                        if (phoneNumber.isEmpty()) {
                                            phoneNumber = number;
                                        } else {
                                            phoneNumber = phoneNumber + "," + number;
                                        }

                                    }
                                } catch (NumberParseException ex) {
                                    ex.getStackTrace();
                                }
                            }
                        }
                    } else {
                        phoneNumber = telManager.getLine1Number();
                        if (phoneNumber == null) {
                            phoneNumber = "";
                        } else {

                            // 전화번호 포맷에 맞는 형태로 변환
                            PhoneNumberUtil phoneNumberFormatter = PhoneNumberUtil.getInstance();
                            try {
                                phoneNumber = phoneNumberFormatter.format(phoneNumberFormatter.parse(phoneNumber, Locale.getDefault().getCountry()), PhoneNumberUtil.PhoneNumberFormat.E164);
                            } catch (NumberParseException ex) {
                                ex.getStackTrace();
                            }
                        }
                    }

                    if(phoneNumber.contains("-")){
                        phoneNumber = phoneNumber.replace("-", "");
                    }
                }
            } catch (Exception e) {
                LogUtil.logException(e, new StringBuilder("AA################### phoneNumber e.getMessage() : "), "ProPTTClient");
                phoneNumber = "";
            }
        }

        String SSAID = "";
        if (PttRepository.getInstance(context).isUseSsaid()) {
            SSAID = android.provider.Settings.Secure.getString(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }

        String secondAuthKey = "";
 if (pendingAuthKey != null && !pendingAuthKey.isEmpty()) {
            secondAuthKey = pendingAuthKey;
            pendingAuthKey = "";
        } else if(sessionKeyBySystem != null && !sessionKeyBySystem.isEmpty()) {
            secondAuthKey = sessionKeyBySystem;
        }

        if( IMEI != null && !IMEI.trim().equals("") ) {
            if( !secondAuthKey.trim().equals("") ) {
                secondAuthKey += ",";
            }
            secondAuthKey += IMEI;
        }

        // 전화번호 값 추가
        if(!phoneNumber.trim().equals("")){
            if(!secondAuthKey.trim().equals("")) {
                secondAuthKey += ",";
            }
            secondAuthKey += phoneNumber;
        }

        // SSAID 값 추가
        if(!SSAID.trim().equals("")){
            if(!secondAuthKey.trim().equals("")) {
                secondAuthKey += ",";
            }
            secondAuthKey += SSAID;
        }

        LogUtil.logValue("secondAuthKey length : ", String.valueOf(secondAuthKey.length()), "ProPTTClient");

        super.setRootCACertificate("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");

        if(sms) {
            super.connect(serverAddress, port, sms, userId, password, serverInfo, secondAuthKey, minTcpOutgoingPort, encoderBitrate, decoderSpeedUpTime, json, pttService);
        }else {
            super.connect(serverAddress, port, sms, userId, password, "", secondAuthKey, minTcpOutgoingPort, encoderBitrate, decoderSpeedUpTime, json, pttService);
        }
    }

    public final void createChannelWithListener(String type, ChannelListener listener) {
        channelListener = listener;
        super.createPTTChannel(type);
    }

    public final void shutdown() {
        disconnecting = true;
        AppSettings.getInstance(context).setForceAppExit(true);
        super.disconnect(false);
        uninitialize();
    }

    @Override
    public final int closePTTChannel(PTTChannel channel) {
        // 1:1 channels also drop the channel's current user from the client channel list
        if(channel.getType().equals("1")) {
            PttRepository pttRepository3 = PttRepository.getInstance(context);
            ProPttChannelController delChannel = (ProPttChannelController) pttRepository3.oneToOneChannels.get(channel.getChannelID());
            pttRepository3.clientChannels.remove(delChannel.currentUserId);
        }
        int a = super.closePTTChannel(channel);

        return a;
    }

    @Override
    public final int closeVideoChannel(VideoChannel channel) {
        int r = 0;
        if(channel.getChannelType() == 2) {
            r = super.closeVideoChannel(channel);
        }
        return r;
    }

    public final void disconnectClient() {
        disconnecting = true;
        AppSettings.getInstance(context).setForceAppExit(true);

        super.disconnect(false);
    }

    @Override
    public final int disconnect(boolean kick) {
        if (kick) {
            sessionKeyBySystem = "";
            LogHelper.appendAndLog(new StringBuilder("disconnect  sessionKeyBySystem : "), sessionKeyBySystem, "ProPTTClient");
        }
        return super.disconnect(kick);
    }

    @Override
    public final int setSpeakerPhone(boolean speaker) {
        int a = -1;

        if (PttRepository.getInstance(context).isBluetoothConnected()) {
            return a;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return a;
        }

        TelephonyManager telManager = telephonyManager;
        DLog.log("ProPTTClient","setSpeakerPhone telephonyManager.getCallState() : " +telManager.getCallState());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int permissionCheck2 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                return a;
            }
        }
        if (telManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            speakerPhoneOn = speaker;
            a = super.setSpeakerPhone(speaker);
        }

        return a;
    }

    @Override
    public final int subscribePTTChannel(int channelID) {
        int request = super.subscribePTTChannel(channelID);
        HashMap hm = new HashMap();
        hm.put("commandString", "SubscribeChannel");
        hm.put("ChannelID", channelID);
        pendingRequests.put(request, hm);
        return request;
    }


    @Override
    public final int updatePhoto(String key, int width, int height, byte[] data) {
        int a = super.updatePhoto(key, width, height, data);
        HashMap hashMap = new HashMap();
        hashMap.put("commandString", "UpdatePhoto");
        pendingRequests.put(a, hashMap);
        return a;
    }
}
