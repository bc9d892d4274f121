package com.minevo.wmpos.utils;

import log.Logger;

/**
 * The SDK's short log calls, written through the app's log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String msg) {
        Logger.debug(msg);
    }

    public static void i(String msg) {
        Logger.info(msg);
    }

    public static void e(String msg) {
        Logger.error(msg);
    }
}
