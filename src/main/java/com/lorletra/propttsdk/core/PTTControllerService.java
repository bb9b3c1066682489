/*
 * Runs as a started, sticky Android service that keeps the SDK running and forwards system
 * broadcasts to the AppContext2 singleton. On API 26 and newer, onCreate posts a foreground
 * notification and then starts itself through startForegroundService. It then registers
 * connectivityReceiver for Bluetooth, headset, audio, ringer, Wi-Fi and connectivity actions, and
 * fetches the controller last. onStartCommand stops the service only when an intent carries
 * request_stop set to true. The receiver passes connectivity broadcasts to onConnectivityChanged
 * only when checkDisconnected finds no working network, and passes every other action to
 * onBroadcastReceived.
 */
package com.lorletra.propttsdk.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import com.lorletra.propttsdk.utils.DLog;

import unnamed.AppContext2;
import unnamed.SdkPreferences;

public class PTTControllerService extends Service {

    private final String tag ="PTTControllerService";
    private SdkPreferences headsetManager;
    private String lastAction= "";
    /**
     * Set at the end of onCreate; the receiver ignores every broadcast while it is null.
     */
    private AppContext2 controller;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DLog.log(tag, "PTTControllerService onCreate");

        // Notification channels and startForegroundService exist only from API 26, so older
        // versions skip straight to receiver registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "ProPTT2 Background service";
            String CHANNEL_NAME = "Please connect to a channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    importance
            );
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification.Builder mBuilder = new Notification.Builder(this, CHANNEL_ID);
            mBuilder.setContentTitle("");
            mBuilder.setContentText("");
            Notification notification = mBuilder.build();
            // From API 34 a foreground service must state its type, so the microphone type is
            // passed there; earlier versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                startForeground(1, notification);
            }
            // This self-start carries request_stop set to false, so onStartCommand keeps the
            // service running.
            Intent intent = new Intent(this, PTTControllerService.class);
            intent.putExtra("request_stop", false);
            startForegroundService(intent);
        }

        IntentFilter filter;
        DLog.log(tag, "[PTTControllerService] onCreate");
        headsetManager = SdkPreferences.getInstance(this);

        filter = new IntentFilter();
        // Android matches a broadcast only if each of its categories is in the filter, so this
        // entry admits broadcasts tagged with this category while broadcasts without categories
        // still match.
        filter.addCategory("android.bluetooth.headset.intent.category.companyid.85");

        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The same receiver object must be passed to unregisterReceiver in onDestroy.
        registerReceiver(connectivityReceiver, filter);
        controller=AppContext2.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which START_STICKY restarts can deliver, or an intent without the extra
        // leaves the service running.
        if (intent != null && intent.getBooleanExtra("request_stop", false)) {
            stopSelf();  // onDestroy()가 호출되도록 설정
        }
        return START_STICKY; // 시스템이 서비스를 다시 시작할 수 있도록 설정
    }
    /**
     * Returns true when there is no active network or its state is DISCONNECTED, and false when a
     * network is in any other state or no ConnectivityManager is returned. Example: with no active
     * network, getActiveNetworkInfo gives null, so the result is true.
     */
    private boolean checkDisconnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        DLog.log(tag,"PTTControllerService connectivity : "+connectivity);
        if (connectivity != null) {

            NetworkInfo network = connectivity.getActiveNetworkInfo();
            DLog.log(tag,"PTTControllerService network : "+network);
            if (network != null) {
                DLog.log(tag,"PTTControllerService network.getState() : "+network.getState());
                if (network.getState() == NetworkInfo.State.DISCONNECTED) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (controller != null) {
                String action = intent.getAction();

                DLog.log(tag,"PTTControllerService action : "+action);
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Only a lost connection reaches the controller; a broadcast reporting a
                    // connected network is dropped here.
                    if (checkDisconnected(context) == true) {
                        lastAction = action;
                        // Exceptions from the controller are discarded, so onReceive never ends
                        // with an exception from either call.
                        try {
                            controller.onConnectivityChanged(intent);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        controller.onBroadcastReceived(intent);
                    } catch (Exception e) {
                    }

                }
            }
        }
    };
}
