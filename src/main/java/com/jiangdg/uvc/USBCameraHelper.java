/*
 * Runs one USB video camera through hot-plug events and serves still images from its newest frame.
 * USBMonitor callbacks request permission for a matching device. onConnect then opens a UVCCamera
 * on the worker handler thread after 900 ms, starts a 640x480 preview into an offscreen
 * SurfaceTexture, and attaches frameCallback, which copies each frame into the volatile frame
 * field. captureStillImage turns that field into a Bitmap and clears it. Callers use getInstance,
 * then open() to register the monitor, close() to pause, and destroy() to release everything.
 * mSync guards mUVCCamera, mSyncFrame guards the frame copy, and mSyncUsb guards the attach/detach
 * debounce state.
 */
package com.jiangdg.uvc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Surface;

import com.jiangdg.usb.USBMonitor;
import com.jiangdg.utils.HandlerThreadHandler;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.OnCameraOpenListener;

import camera.camera2.CameraProxy;

import java.nio.ByteBuffer;

import log.Logger;

import camera.NV21ToBitmap;

/**
 * USB摄像头操作辅助类
 * 先注册 open() 开启预览 导出图片方法 结束预览方法  释放方法
 * @see open();
 * @see destroy();
 */
public class USBCameraHelper implements CameraProxy {
    public interface OnFrameListener {
        void onCatch(Bitmap bitmap);
    }

    /**
     * Holds the most recent frame copy. captureStillImage nulls it after converting, so a second
     * capture before another frame arrives returns null.
     */
    private volatile byte[] frame;
    private static final String TAG = USBCameraHelper.class.getSimpleName();
    private static USBCameraHelper instance;

    /**
     * Lazily builds the singleton with a double check. The context from the first call is kept
     * until destroy() clears instance, and after that the next call builds a new helper.
     */
    public static USBCameraHelper getInstance(Context context){
        if (instance == null){
            synchronized(USBCameraHelper.class){
                if (instance == null){
                    instance = new USBCameraHelper(context);
                }
            }
        }
        return instance;
    }

    //region 成员变量
    private Context mContext;
    private UVCCamera mUVCCamera;
    private final Object mSync = new Object();
    private final Object mSyncFrame = new Object();
    private Vibrator mVibrator = null;

    private Surface mPreviewSurface;
    private SurfaceTexture mSurfaceTexture;

    private long mWorkerThreadID = -1;

    private USBMonitor mUSBMonitor;

    private long latestAttachTimestamp = 0;

    private long latestDetachTimestamp = 0;

    //endregion

    public USBCameraHelper(Context context) {
        mContext = context;
        // Stores the worker thread id so queueEvent can run zero-delay tasks inline when it is
        // already called on that thread.
        if(mWorkerHandler == null) {
            mWorkerHandler = HandlerThreadHandler.createHandler(TAG);
            mWorkerThreadID = mWorkerHandler.getLooper().getThread().getId();
        }
        nv21ToBitmap = new NV21ToBitmap(mContext);
        mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);
    }

    /* 截图使用 */
    boolean isFirstFrame = false;
    private OnCameraOpenListener onCameraOpenListener;
    /**
     * Runs for each delivered frame. The first frame after a connect fires onSuccess once. If the
     * listener throws, it is dropped and never called again. A new capacity-sized array then
     * replaces the previous frame, so captures always see a whole buffer.
     */
    private IFrameCallback frameCallback = new IFrameCallback() {
        @Override
        public void onFrame(ByteBuffer frame) {
            synchronized (mSyncFrame){
                try {
                    if(isFirstFrame){
                        isFirstFrame = false;
                        if(onCameraOpenListener != null) {
                            onCameraOpenListener.onSuccess();
                        }
                    }
                }catch (Exception e){
                    onCameraOpenListener = null;
                }
                int len = frame.capacity();
                USBCameraHelper.this.frame = new byte[len];
                frame.get(USBCameraHelper.this.frame);
            }
        }
    };

    private final Object mSyncUsb = new Object();
    private NV21ToBitmap nv21ToBitmap;
    /**
     * Set when permission is requested and cleared only on disconnect or cancel. While it is true,
     * further attach events request nothing, even for other devices.
     */
    private boolean isAttach = false;

    //----------USB相机热插拔监听
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            synchronized(mSyncUsb) {
                final long timestamp = System.currentTimeMillis();
                //防抖保护，100 ms内的重复事件忽略
                if(timestamp - latestAttachTimestamp < 100) {
                    return;
                }

                Logger.info("getDeviceName:" + device.getDeviceName()+",getProductId:"+device.getProductId()+",getVendorId:"+device.getVendorId()
                +",getDeviceClass:"+device.getDeviceClass()+",getProductName"+device.getProductName());

                if(mUSBMonitor != null){
                    if (device.getDeviceClass() == 239 && !isAttach){
                        if(WmAceKG.mPid != 0 && WmAceKG.mVid != 0) {
                            if (device.getProductId() == WmAceKG.mPid && device.getVendorId() == WmAceKG.mVid) {
                                latestAttachTimestamp = timestamp;
                                isAttach = true;
                                mUSBMonitor.requestPermission(device);
                            }
                        }else{
                            latestAttachTimestamp = timestamp;
                            isAttach = true;
                            mUSBMonitor.requestPermission(device);
                        }
                    }
                }
            }
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            //USB相机连接
            releaseCamera();
            Logger.debug("onConnect===>");
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        final UVCCamera camera = new UVCCamera();
                        camera.open(ctrlBlock);
                        //640 x 480，先尝试格式0，再尝试格式1，都不支持则销毁相机
                        try {
                            camera.setPreviewSize(640, 480, 0);
                        } catch (final IllegalArgumentException e1) {
                            try {
                                camera.setPreviewSize(640, 480, 1);
                            } catch (final IllegalArgumentException e2) {
                                //都不支持
                                camera.destroy();
                                return;
                            }
                        }
                        //帧回调
                        camera.setFrameCallback(frameCallback, 4);

                        // The offscreen texture and surface are created only when absent.
                        // releaseCamera nulls both, so each successful connect after a release
                        // gets fresh ones.
                        if(mSurfaceTexture == null) {
                             mSurfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                        }
                        if(mPreviewSurface == null){
                             mPreviewSurface = new Surface(mSurfaceTexture);
                        }
                        camera.setPreviewDisplay(mPreviewSurface);
                        //开启预览
                        camera.startPreview();
                        // Arms the first-frame notification only after preview has started. The
                        // camera is published under mSync last, so other methods see it only once
                        // it is fully set up.
                        isFirstFrame = true;
                        synchronized (mSync) {
                            mUVCCamera = camera;
                        }
                    }catch (Exception e){
                        Logger.error(e.toString());
                    }
                }
            }, 900);
        }
        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            // Debounces detaches separately from attaches, also with a 100 ms window. Clearing
            // isAttach lets the next attach request permission again.
            synchronized(mSyncUsb) {
                final long timestamp = System.currentTimeMillis();
                //防抖保护，100 ms内的重复事件忽略
                if(timestamp - latestDetachTimestamp < 100) {
                    return;
                }
                latestDetachTimestamp = timestamp;

                Logger.debug(String.format("相机vid:%s断开连接",device.getVendorId()));
                isAttach = false;
                releaseCamera();
            }
        }
        @Override
        public void onDetach(final UsbDevice device) {
        }
        @Override
        public void onCancel(final UsbDevice device) {
            //权限请求被取消
            Logger.warn("%s开启失败", device == null ? "DEVICE" : device.getDeviceName());
            isAttach = false;
        }
    };

    /**
     * Does nothing when no camera is held. The surface and texture are released in finally, so
     * they are freed even if destroy() throws.
     */
    private synchronized void releaseCamera() {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                try {
                    mUVCCamera.setStatusCallback(null);
                    mUVCCamera.setButtonCallback(null);
                    mUVCCamera.destroy();
                } catch (final Exception e) {
                    Logger.debug(e.toString());
                }finally {
                    if (mPreviewSurface != null) {
                        mPreviewSurface.release();
                        mPreviewSurface = null;
                    }
                    if (mSurfaceTexture != null) {
                        mSurfaceTexture.release();
                        mSurfaceTexture = null;
                    }
                    Logger.debug("uvc相机释放完成");
                }

                mUVCCamera = null;
            }

        }
    }

    private Handler mWorkerHandler;
    /**
     * Ignores a null task or a missing handler. Any pending post of the same Runnable object is
     * removed first. onConnect passes a new Runnable each time, so an earlier queued open is not
     * cancelled. A positive delay posts delayed. Zero runs the task inline on the worker thread
     * and posts it from any other thread. Exceptions are swallowed.
     */
    public final synchronized void queueEvent(final Runnable task,final long delayMillis) {
        if ((task == null) || (mWorkerHandler == null)) return;
        try {
            mWorkerHandler.removeCallbacks(task);
            if (delayMillis>0)
            {
                mWorkerHandler.postDelayed(task,delayMillis);
            }
            else if (mWorkerThreadID == Thread.currentThread().getId())
            {
                task.run();
            }
            else {
                mWorkerHandler.post(task);
            }
        } catch (final Exception e) {
            // ignore
        }
    }

    @Override
    public void setOnCameraOpenListener(OnCameraOpenListener onCameraOpenListener) {
        this.onCameraOpenListener = onCameraOpenListener;
    }

    @Override
    public synchronized Bitmap captureStillImage(){
        Bitmap bitmap = null;
        try{
            if(frame != null && frame.length > 0){
                System.out.println("抓取图片成功");
                byte[] temp = frame;
                bitmap = nv21ToBitmap.convert(temp, 640, 480);

                frame = null;
            }else{
                System.out.println("抓取图片失败");
                bitmap = null;
            }
        }catch (Exception e){
            Logger.error(e.toString());
        }
        return bitmap;
    }

    @Override
    public synchronized void open() {
        mUSBMonitor.register();
        synchronized (mSync) {
            if(mUVCCamera != null){
                mUVCCamera.startPreview();
            }
        }
    }

    @Override
    public synchronized void close() {
        synchronized (mSync) {
            if(mUVCCamera != null){
                mUVCCamera.stopPreview();
            }
            if(mUSBMonitor != null)
                mUSBMonitor.unregister();
        }
    }

    @Override
    public synchronized void destroy() {
        synchronized (mSync) {
            releaseCamera();
            if (mUSBMonitor != null) {
                mUSBMonitor.destroy();
                mUSBMonitor = null;
            }
            nv21ToBitmap.release();
            instance = null;
        }
    }

    @Override
    public boolean checkCameraOpened() {
        return mUVCCamera != null;
    }

}
