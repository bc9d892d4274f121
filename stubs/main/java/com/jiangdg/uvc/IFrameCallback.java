package com.jiangdg.uvc;

import java.nio.ByteBuffer;

/**
 * Stand-in for IFrameCallback of the AndroidUSBCamera library (com.jiangdg, not served by a
 * registry): receives each preview frame of a UVCCamera.
 */
public interface IFrameCallback {

    void onFrame(ByteBuffer frame);
}
