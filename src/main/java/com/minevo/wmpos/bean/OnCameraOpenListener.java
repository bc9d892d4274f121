package com.minevo.wmpos.bean;

/**
 * Result of opening a camera: onSuccess once the first frame arrives, onFail with the camera's
 * error code.
 */
public interface OnCameraOpenListener {

    void onSuccess();

    void onFail(int errorCode);
}
