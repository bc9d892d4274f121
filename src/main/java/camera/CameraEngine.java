package camera;

import android.graphics.Bitmap;

import com.jiangdg.uvc.USBCameraHelper;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.OnCameraOpenListener;

import camera.camera2.Camera2Proxy;
import camera.camera2.CameraProxy;

/**
 * The one camera of the app. Dispatches to the built-in camera (Camera2Proxy, camera mode 0) or
 * the USB UVC camera (USBCameraHelper, camera mode 1). The kind is taken from WmAceKG.cameraMode
 * at the first open and kept until destroy, so a changed mode applies from the next open after a
 * close.
 */
public class CameraEngine implements CameraProxy {

    private static CameraEngine instance;

    private volatile CameraProxy camera;

    private OnCameraOpenListener onCameraOpenListener;

    public static synchronized CameraEngine getInstance() {
        if (instance == null) {
            instance = new CameraEngine();
        }
        return instance;
    }

    @Override
    public synchronized void setOnCameraOpenListener(OnCameraOpenListener listener) {
        this.onCameraOpenListener = listener;
        if (camera != null) {
            camera.setOnCameraOpenListener(listener);
        }
    }

    @Override
    public synchronized void open() {
        if (camera == null) {
            if (WmAceKG.cameraMode == 1) {
                camera = USBCameraHelper.getInstance(WmAceKG.getApp());
            } else {
                camera = Camera2Proxy.getInstance();
            }
            camera.setOnCameraOpenListener(onCameraOpenListener);
        }
        camera.open();
    }

    @Override
    public synchronized boolean checkCameraOpened() {
        return camera != null && camera.checkCameraOpened();
    }

    @Override
    public Bitmap captureStillImage() {
        CameraProxy current = camera;
        return current == null ? null : current.captureStillImage();
    }

    @Override
    public synchronized void close() {
        if (camera != null) {
            camera.close();
        }
    }

    @Override
    public synchronized void destroy() {
        // The listener goes with the camera: the next open reports to whoever starts it then.
        onCameraOpenListener = null;
        if (camera != null) {
            camera.destroy();
            camera = null;
        }
    }
}
