package com.jiangdg.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for HandlerThreadHandler of the AndroidUSBCamera library (com.jiangdg, not served by a
 * registry): a Handler on its own started HandlerThread.
 */
public final class HandlerThreadHandler {

    private HandlerThreadHandler() {
    }

    public static Handler createHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
