package com.jiangdg.usb;

/**
 * UsbEmptyMarker
 * Empty marker class
 */
public final class UsbEmptyMarker {}
