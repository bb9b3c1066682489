package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UVC camera library's USB monitor (the library is not served by a registry).
 * It watches the platform UsbManager: attach and detach broadcasts reach the listener, and a
 * device whose permission is granted is opened and handed over as a UsbControlBlock.
 */
public final class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An opened device: its connection, until close. */
    public static final class UsbControlBlock {
        private final USBMonitor monitor;
        private final UsbDevice device;
        private UsbDeviceConnection connection;

        UsbControlBlock(USBMonitor monitor, UsbDevice device) {
            this.monitor = monitor;
            this.device = device;
            this.connection = monitor.usbManager.openDevice(device);
        }

        public UsbDevice getDevice() {
            return device;
        }

        public UsbDeviceConnection getConnection() {
            return connection;
        }

        public synchronized void close() {
            if (connection != null) {
                connection.close();
                connection = null;
                monitor.listener.onDisconnect(device, this);
            }
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver receiver;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
    }

    /** Starts watching; devices already attached are reported as attached. */
    public synchronized void register() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                String action = intent.getAction();
                if (ACTION_USB_PERMISSION.equals(action)) {
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) || hasPermission(device)) {
                        connect(device);
                    } else {
                        listener.onCancel(device);
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    listener.onAttach(device);
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    listener.onDettach(device);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        for (final UsbDevice device : getDeviceList()) {
            handler.post(() -> listener.onAttach(device));
        }
    }

    public synchronized void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public List<UsbDevice> getDeviceList() {
        return usbManager == null ? new ArrayList<>() : new ArrayList<>(usbManager.getDeviceList().values());
    }

    /** The attached devices that match any of the filters; an empty or null filter list matches all. */
    public List<UsbDevice> getDeviceList(List<DeviceFilter> filters) {
        List<UsbDevice> result = new ArrayList<>();
        for (UsbDevice device : getDeviceList()) {
            if (filters == null || filters.isEmpty()) {
                result.add(device);
                continue;
            }
            // Any matching filter adds the device, even one marked exclude, whereas the UVC camera
            // library's monitor does not list a device through an exclude filter.
            for (DeviceFilter filter : filters) {
                if (filter.matches(device)) {
                    result.add(device);
                    break;
                }
            }
        }
        return result;
    }

    public boolean hasPermission(UsbDevice device) {
        return device != null && usbManager != null && usbManager.hasPermission(device);
    }

    /** Opens the device at once when permission is held, else asks the user through UsbManager. */
    public void requestPermission(UsbDevice device) {
        if (device == null) {
            return;
        }
        if (hasPermission(device)) {
            connect(device);
            return;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, flags));
    }

    /**
     * A new control block is opened on each call and createNew is always true, whereas the UVC
     * camera library's monitor keeps one block per device and reports false when it reuses a block
     * it already had.
     */
    private void connect(final UsbDevice device) {
        final UsbControlBlock block = new UsbControlBlock(this, device);
        handler.post(() -> listener.onConnect(device, block, true));
    }
}
