/*
 * Sends the SDK's three print levels to Logger: verbose and debug both become debug entries, and
 * errors become error entries.
 */
package com.minevo.wmpos.utils.log;

import log.Logger;

/**
 * The SDK's default printer: the app's log.
 */
public class WmAceKGPrinter implements Printer {
    @Override
    public void v(String msg) {
        Logger.debug(msg);
    }

    @Override
    public void d(String msg) {
        Logger.debug(msg);
    }

    @Override
    public void e(String msg) {
        Logger.error(msg);
    }
}
