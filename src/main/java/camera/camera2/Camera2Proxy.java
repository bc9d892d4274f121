/*
 * Opens a camera through Camera2, streams YUV frames into an ImageReader and returns single frames
 * or bitmaps on request, using one shared instance. open or openCamera starts a background
 * HandlerThread, builds the reader, takes cameraLock and asks CameraManager to open the device.
 * DeviceStateCallback then returns the permit and builds a capture session whose repeating preview
 * request feeds the reader. ImageListener converts frames to NV21 only while a captureFrame caller
 * waits, buffering them under frameLock and waking that caller once frameCapacity frames are
 * stored. The close and release methods tear down session, device and reader, and destroy stops
 * the thread and clears the instance.
 */
package camera.camera2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.bean.OnCameraOpenListener;
import com.minevo.wmpos.bean.YuvImage;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;

import log.Logger;

import camera.NV21ToBitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Camera2Proxy implements CameraProxy {

    public static final int MAX_FRAME_CAPACITY = 3;
    public static final String TAG = "Cam2Proxy";
    public static Camera2Proxy instance = null;
    public DeviceStateCallback deviceCallback;
    /**
     * 相机的ID
     */
    public int currentCameraId = 0;
    /**
     * 摄像头管理器
     */
    public final CameraManager cameraManager;
    /**
     * One permit, held from openCamera until onOpened or onDisconnected returns it, so close and
     * closeCamera block while an open is still pending.
     */
    public Semaphore cameraLock = new Semaphore(1);

    public final Context context;
    /**
     * 一个相机设备
     */
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;

    /**
     * 静态获取实例
     */
    public static Camera2Proxy getInstance() {
        // Created lazily. destroy() resets instance, so the next call builds a fresh proxy with a
        // new converter.
        if (instance == null) {
            synchronized (Camera2Proxy.class) {
                if (instance == null) {
                    instance = new Camera2Proxy();
                }
            }
        }
        return instance;
    }

    public Surface previewSurface;

    /**
     * 设置这个，可以不设置，如果不设置，就不能用来预览，只能用来拍摄静态图片
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        // Uses previewSize, so the texture matches the reader's frame size; this must run before
        // the device opens, because onOpened builds the session with whatever previewSurface is
        // set at that moment.
        surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        this.previewSurface = new Surface(surfaceTexture);
    }

    /**
     * Shared by the ImageReader and the preview texture; changing it after initImageReader leaves
     * the existing reader at the old size.
     */
    public Size previewSize = new Size(640, 480);

    public NV21ToBitmap nv21ToBitmap;

    /**
     * 使用一个单独的后台线程来处理图像捕获请求并且编译成bitmap
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    /**
     * Maps display rotation to the value written into CaptureRequest.JPEG_ORIENTATION in
     * onConfigured.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    public ImageReader imageReader;
    /**
     * Set by captureFrame and cleared by ImageListener once the buffer is full; while false,
     * incoming frames are closed without conversion.
     */
    public volatile boolean waitingForFrame;
    public volatile int frameCapacity = 1;
    public volatile List<YuvImage> frameBuffer = new ArrayList<>();
    /**
     * 用于锁住帧信息的锁，保持步调一致
     */
    public final Object frameLock = new Object();

    public boolean flashAvailable = false;
    public OnCameraOpenListener cameraOpenListener;

    /**
     * 在ImageReader的图像可用的时候被调用，
     * <p>在ImageReader#setOnImageAvailableListener中被使用，{@link Camera2Proxy#initImageReader()}
     */
    public class ImageListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Runs on the background handler; holding frameLock keeps the buffer consistent with
            // captureFrame, which clears it and waits on the same lock.
            synchronized (frameLock) {
                long startTime = System.currentTimeMillis();
                Image image = null;
                try {
                    // acquireLatestImage skips older queued frames; it returns null when nothing
                    // is ready, which ends the call quietly.
                    image = reader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    // 当打开相机时，通知外部；监听器出错时不再通知
                    try {
                        // Fires onSuccess once, on the first frame after onOpened, so success
                        // means frames are actually flowing and not just that the device opened.
                        if (openSuccessPending) {
                            openSuccessPending = false;
                            if (cameraOpenListener != null) {
                                cameraOpenListener.onSuccess();
                            }
                        }
                    } catch (Exception e) {
                        // A listener whose onSuccess throws is dropped, so later opens report
                        // neither success nor failure to it.
                        cameraOpenListener = null;
                    }
                    // 如果帧处理完毕，则直接丢掉，外部没调用capture方法之前，不处理图片，
                    if (!waitingForFrame) {
                        image.close();
                        return;
                    }
                    // 当缓存满了,保持图像保持新鲜
                    if (frameBuffer.size() >= frameCapacity) {
                        // The loop inspects the first delNum+1 entries and removes the non-null
                        // ones before the new frame is appended; e.g. capacity 1 and size 3 gives
                        // delNum 2, removes three entries and ends with one fresh frame.
                        int delNum = frameBuffer.size() - frameCapacity;
                        if (delNum != 0) {
                            int i = 0;
                            for (Iterator<YuvImage> iter = frameBuffer.iterator(); iter.hasNext(); ) {
                                i++;
                                YuvImage yuvImage = iter.next();
                                if (yuvImage != null) {
                                    iter.remove();
                                }
                                if (delNum + 1 == i) {
                                    break;
                                }
                            }
                            frameBuffer.add(ColorConvert.toYuvImage(image));
                        } else {
                            // 将该帧覆盖到最后一个位置
                            for (int i = 0; i <= frameBuffer.size() - 1; i++) {
                                if (i == frameBuffer.size() - 1) {
                                    frameBuffer.set(i, ColorConvert.toYuvImage(image));
                                } else {
                                    frameBuffer.set(i, frameBuffer.get(i + 1));
                                }
                            }
                        }
                    } else {
                        frameBuffer.add(ColorConvert.toYuvImage(image));
                    }
                    // 同步机制
                    if (waitingForFrame && frameBuffer.size() >= frameCapacity) {
                        waitingForFrame = false;
                        frameLock.notifyAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The reader allows at most 2 acquired images, so every image is closed here
                    // on all paths; toYuvImage has already copied the pixels into a new byte
                    // array.
                    if (image != null) {
                        try {
                            image.close();
                        } catch (Exception e2) {
                        }
                    }

                }
            }
        }
    }

    public class DeviceStateCallback extends CameraDevice.StateCallback {

        @Override
        public void onOpened(CameraDevice camera) {
            Logger.debug("摄像头开启成功");
            // Returns the permit taken by openCamera before anything else, so a later close does
            // not block.
            cameraLock.release();
            cameraDevice = camera;

            // Read by ImageListener, which reports success on the first frame.
            openSuccessPending = true;

            //初始化相机预览请求
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Logger.error("摄像头断开");
            // Also reached from onError. The open permit is returned only when the device fails
            // before onOpened, which has returned it already.
            if (cameraDevice == null) {
                cameraLock.release();
            }


            if (cameraDevice != null) {
                cameraDevice.close();
            }

            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Logger.error("摄像头异常，错误码：" + error);


            // 摄像头异常 也算断开
            onDisconnected(camera);

            // Failure is reported after the device reference is cleared, so checkCameraOpened
            // already returns false inside onFail.
            if (cameraOpenListener != null) {
                cameraOpenListener.onFail(error);
            }
        }
    }

    /**
     * Marks the given frame with setFoul(1.0f) and returns the same object, so it can be submitted
     * to an executor in place of a real computation.
     */
    public static class FoulCallable implements Callable<YuvImage> {
        public final YuvImage frame;

        public FoulCallable(YuvImage frame) {
            this.frame = frame;
        }

        @Override
        public YuvImage call() throws Exception {
            frame.setFoul(1.0f);
            return frame;
        }
    }

    /**
     * 当摄像头成功打开时，触发。
     */
    public boolean openSuccessPending = false;

    /**
     * Carries the builder that createPreviewSession already targeted at the reader and preview
     * surfaces, and starts the repeating request once the session exists.
     */
    public class SessionStateCallback extends CameraCaptureSession.StateCallback {
        public final CaptureRequest.Builder requestBuilder;

        public SessionStateCallback(CaptureRequest.Builder requestBuilder) {
            this.requestBuilder = requestBuilder;
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            super.onClosed(session);
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // The device may have been closed while the session was being configured; the session
            // is then ignored.
            if (cameraDevice == null) {
                return;
            }

            captureSession = session;

            try {
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int rotation = manager.getDefaultDisplay().getRotation();
                requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));
                // 自动对焦
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                if (flashAvailable) {
                    requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                }
                // The repeating request keeps frames flowing into the ImageReader until the
                // session is stopped or closed; an exception here is only printed, leaving the
                // session without frames.
                CaptureRequest previewRequest = requestBuilder.build();

                // 开启预览界面请求
                captureSession.setRepeatingRequest(previewRequest, null, backgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            // Only logged: no frames will arrive, so neither onSuccess nor onFail reaches the open
            // listener.
            Logger.error("ConfigureFailed. session: mCaptureSession");
        }
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Returns false both when no cameras are listed and when the query throws.
     */
    public boolean hasCamera() {
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            return cameraIdList.length > 0;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return false;
    }

    /**
     * Takes the application context, so the proxy never keeps an activity context.
     */
    public Camera2Proxy() {
        context = WmAceKG.getApp().getApplicationContext();
        // 获取摄像头管理器
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        nv21ToBitmap = new NV21ToBitmap(context);
    }


    /**
     * 初始化相机预览的请求
     */
    public final void createPreviewSession() {
        try {
            // Either precondition missing makes this a silent no-op; openCamera creates the reader
            // before opening, so the onOpened call finds it.
            if (this.imageReader == null) {
                return;
            }

            if (cameraDevice == null) {
                return;
            }

            List<Surface> surfaceList = new ArrayList<>();
            Surface imageReaderSurface = this.imageReader.getSurface();
            if (imageReaderSurface == null) {
                Log.e(TAG, "image reader的surface为空");
            } else {
                surfaceList.add(imageReaderSurface);
            }
            if (this.previewSurface != null) {
                surfaceList.add(previewSurface);
            }
            // Unreachable while the reader surface is non-null; the exception is caught below and
            // only logged.
            if (surfaceList.isEmpty()) {
                throw new RuntimeException("没有设置surface");
            }

            // 构造预览请求, TEMPLATE_PREVIEW: 创建相机预览需求
            CaptureRequest.Builder requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            for (Surface surface : surfaceList) {
                requestBuilder.addTarget(surface);
            }

            // 创建相机捕获会话，第一个参数是捕获数据的输出Surface列表
            cameraDevice.createCaptureSession(surfaceList, new SessionStateCallback(requestBuilder), backgroundHandler);
        } catch (Exception e) {
            Logger.error("initPreviewRequest异常：" + e.toString());
        }
    }

    /**
     * 启动后台时，利用这一函数来初始化{@link HandlerThread}和{@link Handler}
     */
    public final void startBackgroundThread() {
        // Idempotent: a running thread is reused, and a new one is created after
        // stopBackgroundThread has cleared the fields.
        if (backgroundThread == null || backgroundHandler == null) {
            WmAceKG.getPrint().v("startBackgroundThread");
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    public void stopBackgroundThread() {
        Logger.debug("stopBackgroundThread");
        if (backgroundThread != null) {
            // quitSafely lets already-due messages finish; join then waits for the thread to end.
            // The fields are cleared in finally, even when the join is interrupted.
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
            } catch (Exception e) {
                Logger.error("backgroundthread join:" + e.getMessage());
            } finally {
                backgroundThread = null;
                backgroundHandler = null;
            }
        }

    }

    @Override
    public Bitmap captureStillImage() {
        // 调用流程:
        // 1. 子线程 t1 调用 captureStillImage
        // 2. 图像可用时, OnImageAvailableListener 中 设置 waitingForFrame 为false
        //    通知 t1线程 解锁，转换图像
        YuvImage yuvImage = captureFrame();
        // Null when no frame arrived within two seconds or the wait was interrupted.
        if (yuvImage == null) {
            return null;
        }
        return nv21ToBitmap.convert(yuvImage.getYuvData(), yuvImage.getWidth(),
                yuvImage.getHeight());
    }

    @Override
    public boolean checkCameraOpened() {
        // True from onOpened until a close, release or disconnect clears the reference.
        return cameraDevice != null;
    }

    @Override
    public void close() {
        try {
            // Teardown order is session, device, reader, so the session stops before its device
            // and output surface go away.
            cameraLock.acquire();

            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }

            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }

        } catch (InterruptedException e) {
            Logger.error(e.getLocalizedMessage());
            Logger.error("Interrupted while trying to lock camera closing." + e.getMessage());
        } finally {
            cameraLock.release();
        }
    }

    @Override
    public void destroy() {
        // Leaves the device, session and reader as they are; those are released by close,
        // closeCamera, releaseCamera or releaseDevice.
        stopBackgroundThread();
        nv21ToBitmap.release();
        // The next getInstance builds a new proxy with a new converter.
        instance = null;
    }

    @Override
    public void open() {
        try {
            // The stored value is an index into the camera id list on Android R and later; on
            // older versions it is used directly as the camera id. For example, stored 1 with ids
            // ["0","2"] opens camera 2 on R or later and camera 1 before R.
            int cameraId = SPStaticUtils.getInt("cameraId", 0);
            String[] cameraIdList = cameraManager.getCameraIdList();
            if (cameraIdList.length == 0) {
                Logger.error("没有可用的摄像头,请检查摄像头");
                return;
            }
            Logger.info("可用相机：" + Arrays.toString(cameraIdList));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // An index past the list end or a non-numeric id throws; the catch below only logs
                // it, so no camera opens.
                cameraId = Integer.parseInt(cameraIdList[cameraId]);
            }
            openCamera(cameraId);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * 拍摄帧，取缓存中最后一帧的拷贝，使用frameLock来同步线程
     *
     * @return 相机捕获到的帧
     */
    public synchronized YuvImage captureFrame() {
        YuvImage result = null;
        synchronized (frameLock) {
            // 每次拍照，都清空缓存，获取最新的图片
            frameBuffer.clear();
            try {
                // The buffer was just cleared, so with a capacity of 1 this is false and the call
                // always waits for a fresh frame.
                if (frameBuffer.size() == frameCapacity) {
                    for (YuvImage yuvImage : frameBuffer) {
                        result = yuvImage.clone();
                    }
                    return result;
                }

                // wait releases frameLock, which lets ImageListener fill the buffer; after a
                // timeout the flag stays true, so the listener keeps converting frames until the
                // buffer fills.
                waitingForFrame = true;
                // 最多等两秒
                frameLock.wait(2000);
                // The loop leaves the clone of the last, newest buffered frame; an empty buffer
                // after a timeout gives null.
                for (YuvImage yuvImage : frameBuffer) {
                    result = yuvImage.clone();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
    }

    public void closeCamera() {
        try {
            // Same teardown as close, under the same lock.
            cameraLock.acquire();

            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }

            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            Logger.error("closeCamera error" + e.getLocalizedMessage());
            Logger.error("Interrupted while trying to lock camera closing." + e.getMessage());
        } finally {
            cameraLock.release();
        }
    }

    @Override
    public void setOnCameraOpenListener(OnCameraOpenListener listener) {
        // onSuccess is called on the first frame after an open, and onFail on a device error.
        this.cameraOpenListener = listener;
    }

    /**
     * 打开摄像头
     *
     * @param cameraId 打开的摄像头ID
     */
    @SuppressLint("MissingPermission")
    public void openCamera(int cameraId) {
        Logger.info("openCamera,cameraId:" + cameraId);
        // The thread must exist first, because initImageReader and cameraManager.openCamera both
        // receive backgroundHandler.
        startBackgroundThread();
        boolean locked = false;
        try {
            currentCameraId = cameraId;

            // 获取指定摄像头的特性
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(Integer.toString(cameraId));

            // 检查闪光灯是否可用
            flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

            // Built before the device opens, so createPreviewSession in onOpened has a surface to
            // target.
            initImageReader();


            // 打开摄像头
            locked = cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS);
            // On timeout the open still goes ahead without the permit; only a successful
            // tryAcquire sets locked.
            if (!locked) {
                // 超时
                Logger.info("Time out waiting to lock camera opening.");
            }

            deviceCallback = new DeviceStateCallback();
            Logger.info("准备开启相机");

            // The result arrives asynchronously on the background thread through
            // DeviceStateCallback.
            cameraManager.openCamera(Integer.toString(currentCameraId), deviceCallback, backgroundHandler);
            Logger.info("cameraManager.openCamera");
        } catch (Exception e) {
            Logger.error("开启摄像头失败：" + e.toString());
            // No device callback will come to return the permit taken above.
            if (locked) {
                cameraLock.release();
            }
        }
    }

    /**
     * 初始化拍照
     */
    private void initImageReader() {
        // 用于分析的imageReader
        imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(),
                ImageFormat.YUV_420_888, 2);
        // Frames are delivered on the background thread, the same one that runs the session
        // callbacks.
        imageReader.setOnImageAvailableListener(new ImageListener(), backgroundHandler);
    }

    /**
     * 释放相机
     */
    public void releaseCamera() {
        // Unlike close, this does not take cameraLock. It stops the repeating request and aborts
        // in-flight captures before closing the session, then also stops the background thread.
        Logger.info("releaseCamera");

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
                captureSession.abortCaptures();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

            captureSession.close();
            captureSession = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        this.deviceCallback = null;

        stopBackgroundThread();
    }

    public void releaseDevice() {
        Logger.info("releaseCamera");
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (captureSession != null) {
            // The session reference is dropped without calling close; the device is closed right
            // after.
            captureSession = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        stopBackgroundThread();
    }
}
