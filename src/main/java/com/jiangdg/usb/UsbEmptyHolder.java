package com.jiangdg.usb;

/**
 * UsbEmptyHolder
 * Empty holder class
 */
public final class UsbEmptyHolder {}
