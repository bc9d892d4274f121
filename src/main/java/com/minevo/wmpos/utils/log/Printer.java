package com.minevo.wmpos.utils.log;

/**
 * Where the SDK (WmAceKG) prints; WmAceKG.setPrint replaces the default WmAceKGPrinter.
 */
public interface Printer {
    void v(String msg);

    void d(String msg);

    void e(String msg);
}
