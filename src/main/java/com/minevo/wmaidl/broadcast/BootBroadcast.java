package com.minevo.wmaidl.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import log.Logger;

/**
 * Receiver for boot broadcasts; it only logs the device's SDK level.
 */
public class BootBroadcast extends BroadcastReceiver {
    private final String DEVICE_BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for any intent delivered here; the action is not compared with DEVICE_BOOT_ACTION.
        Logger.log("Boot completed, android version code:"+Build.VERSION.SDK_INT);
    }
}
