package com.minevo.wmpos.cam.support;

import com.minevo.wmpos.bean.ScaleBitmap;

/**
 * What a camera user offers: whether its camera is open, and a frame, raw or cut to the scale
 * area.
 */
public interface CamClient {

    boolean isCameraOpened();

    ScaleBitmap getScaleBitmap(boolean cropByScale);
}
