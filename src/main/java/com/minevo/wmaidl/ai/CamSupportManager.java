/*
 * Wraps the shared CameraEngine instance to open and close the camera and to grab frames from it.
 * startCamera honours an MMKV on/off switch, ignores calls less than one second apart, and passes
 * any listener given through setCameraListener to the engine before opening. getScaleBitmap
 * captures a still image and, when cropping is asked for, cuts it with the mask in
 * WmServiceApplication.cropPoints and then to that rectangle, timing each stage with a StopWatch.
 */
package com.minevo.wmaidl.ai;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmpos.ai.OpencvEngine;
import com.minevo.wmpos.bean.OnCameraOpenListener;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.utils.StopWatch;

import camera.CameraEngine;

import log.Logger;

public class CamSupportManager {

    private long lastOpenCameraTimestamp = 0;

    private Context context;

    private OnCameraOpenListener onCameraOpenListener;

    public CamSupportManager(Context context) {
        this.context = context;
    }

    public void startCamera() {
        // 检测是否启用了相机
        boolean enabled = MMKV.defaultMMKV().getBoolean("MMKV_KEY_CAMERA_ENABLE", true);
        if (!enabled) {
            Logger.info("相机Disable");
            return;
        }

        // 触发相机过快时不去处理
        // 调用相机启动间隔过短
        if (System.currentTimeMillis() - lastOpenCameraTimestamp < 1000) {
            Logger.info("调用相机启动间隔过短");
            return;
        }
        lastOpenCameraTimestamp = System.currentTimeMillis();

        if (onCameraOpenListener != null) {
            // The listener is set before open() is called; a null listener leaves whatever the
            // engine already holds unchanged.
            CameraEngine.getInstance().setOnCameraOpenListener(onCameraOpenListener);
        }

        if (CameraEngine.getInstance().checkCameraOpened()) {
            Logger.info("摄像头已运行中，无需重复开启");
        } else {
            CameraEngine.getInstance().open();
        }
    }

    public void closeCamera() {
        try {
            CameraEngine.getInstance().close();
            CameraEngine.getInstance().destroy();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public final ScaleBitmap getScaleBitmap(boolean enableCrop) {
        StopWatch watch = new StopWatch();
        watch.start("抓图");

        // Null is returned both when the camera is not open and when the capture yields no bitmap,
        // so callers must handle null.
        if (!isCameraOpened()) {
            Logger.debug("相机未启动");
            return null;
        }

        Bitmap bitmapCamera = CameraEngine.getInstance().captureStillImage();

        watch.stop();

        watch.start("不规则裁剪");

        if(bitmapCamera == null) return null;

        ScaleBitmap scaleBitmap = null;
        if (!enableCrop) {
            // Without cropping, the raw frame goes in the first slot and the second slot stays
            // null, while the crop branches fill the second slot.
            scaleBitmap = new ScaleBitmap(bitmapCamera, null);
        } else {
            Bitmap bitmapCroped = null;
            try {
                if (WmServiceApplication.cropPoints != null) {
                    bitmapCroped = OpencvEngine.getInstance().cropByMask(bitmapCamera,
                            WmServiceApplication.cropPoints, false);
                    if (!bitmapCamera.isRecycled()) {
                        // The raw frame is released as soon as the masked copy exists.
                        bitmapCamera.recycle();
                        bitmapCamera = null;
                    }
                    watch.stop();

                    watch.start("二次裁剪");

                    Bitmap secondBitmap = null;
                    // The rectangle crop runs only for a positive width and height. For example,
                    // L=10, T=20, W=100, H=50 takes the 100x50 region at (10,20) of the masked
                    // image, and a region reaching past its edge throws into the catch below.
                    if (WmServiceApplication.cropPoints.getW() > 0 && WmServiceApplication.cropPoints.getH() > 0) {
                        secondBitmap = Bitmap.createBitmap(bitmapCroped,
                                WmServiceApplication.cropPoints.getL(), WmServiceApplication.cropPoints.getT(),
                                WmServiceApplication.cropPoints.getW(), WmServiceApplication.cropPoints.getH());
                        if (!bitmapCroped.isRecycled()) {
                            bitmapCroped.recycle();
                            bitmapCroped = null;
                        }
                    }

                    watch.stop();

                    Logger.debug(watch.prettyPrint());

                    scaleBitmap = new ScaleBitmap(null, secondBitmap != null ? secondBitmap : bitmapCroped);
                } else {
                    scaleBitmap = new ScaleBitmap(null, bitmapCamera);
                }
            } catch (Exception e) {
                Logger.error("裁剪图片异常: " + e.toString());
                // Past the mask the raw frame is recycled, so the masked image stands in for it.
                if (bitmapCamera == null) bitmapCamera = bitmapCroped;
                scaleBitmap = new ScaleBitmap(bitmapCamera, bitmapCamera);
            }
        }

        return scaleBitmap;
    }

    public final boolean isCameraOpened() {
        return CameraEngine.getInstance().checkCameraOpened();
    }

    public void setCameraListener(OnCameraOpenListener onCameraOpenListener) {
        this.onCameraOpenListener = onCameraOpenListener;
    }
}
