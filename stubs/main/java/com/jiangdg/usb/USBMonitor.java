/*
 * Keeps connected devices in a map keyed by device name under the monitor's lock. A second connect
 * for the same name reports createNew as false, and destroy empties the map without reporting
 * disconnects.
 */
package com.jiangdg.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for USBMonitor of the AndroidUSBCamera library (com.jiangdg, not served by a registry),
 * with the members USBCameraHelper calls. It watches the USB bus through android's UsbManager:
 * register reports every attached device and later attaches, requestPermission connects at once
 * when the app holds the permission and otherwise asks the user (refused: onCancel), a detach
 * disconnects.
 */
public final class USBMonitor {

    private static final String ACTION_USB_PERMISSION = "com.jiangdg.usb.USB_PERMISSION";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onDetach(UsbDevice device);

        void onCancel(UsbDevice device);
    }

    /**
     * The connection to one permitted device, handed to UVCCamera.open.
     */
    public static final class UsbControlBlock {
        private UsbControlBlock() {
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private final Map<String, UsbControlBlock> connected = new HashMap<>();
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(device);
                } else {
                    listener.onCancel(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock ctrlBlock;
                synchronized (USBMonitor.this) {
                    ctrlBlock = connected.remove(device.getDeviceName());
                }
                if (ctrlBlock != null) {
                    listener.onDisconnect(device, ctrlBlock);
                }
                listener.onDetach(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.listener = listener;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void register() {
        synchronized (this) {
            if (registered) {
                return;
            }
            registered = true;
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            listener.onAttach(device);
        }
    }

    public synchronized void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    public void requestPermission(UsbDevice device) {
        if (usbManager.hasPermission(device)) {
            connect(device);
        } else {
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            usbManager.requestPermission(device,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        }
    }

    public synchronized void destroy() {
        unregister();
        connected.clear();
    }

    private void connect(UsbDevice device) {
        // This control block holds no connection. In the AndroidUSBCamera library, the control
        // block's constructor opens the device through UsbManager.openDevice.
        UsbControlBlock ctrlBlock = new UsbControlBlock();
        boolean createNew;
        synchronized (this) {
            createNew = connected.put(device.getDeviceName(), ctrlBlock) == null;
        }
        listener.onConnect(device, ctrlBlock, createNew);
    }
}
