package com.jiangdg.uvc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Surface;

import com.jiangdg.usb.USBMonitor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for UVCCamera of the AndroidUSBCamera library (com.jiangdg, native libuvc; not served by
 * a registry), with the members USBCameraHelper calls. Instead of a camera's stream it sends the
 * picture of an image file as its frames: open reads the file named by the system property
 * {@value #FRAME_FILE_PROPERTY} (no file or no picture: open fails as with an unusable device),
 * startPreview sends it, scaled to the preview size and converted to NV21 (YUV420SP, full-range
 * BT.601), to the frame callback about ten times a second until stopPreview.
 */
public class UVCCamera {

    public static final String FRAME_FILE_PROPERTY = "wmaidl.uvc.frame.file";

    private Bitmap picture;
    private int width;
    private int height;
    private IFrameCallback frameCallback;
    private Thread previewThread;

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        try {
            // the bytes, not decodeFile: native graphics can't open a file descriptor on JDK 17
            byte[] bytes = path == null ? null : Files.readAllBytes(Paths.get(path));
            picture = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) {
            throw new UnsupportedOperationException("open failed: no frame picture at " + path);
        }
    }

    public synchronized void setPreviewSize(int width, int height, int frameFormat) {
        this.width = width;
        this.height = height;
    }

    /**
     * Frames are always NV21, the format USBCameraHelper asks for.
     */
    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        frameCallback = callback;
    }

    /**
     * The stand-in draws no preview.
     */
    public void setPreviewDisplay(Surface surface) {
    }

    public synchronized void startPreview() {
        if (previewThread != null || picture == null) {
            return;
        }
        final byte[] nv21 = toNv21(Bitmap.createScaledBitmap(picture, width, height, true));
        final IFrameCallback callback = frameCallback;
        previewThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    if (callback != null) {
                        callback.onFrame(ByteBuffer.wrap(nv21));
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException ignored) {
                // stopPreview
            }
        }, "UVCCamera");
        previewThread.start();
    }

    public synchronized void stopPreview() {
        if (previewThread != null) {
            previewThread.interrupt();
            previewThread = null;
        }
    }

    /**
     * The stand-in sends no status events.
     */
    public void setStatusCallback(Object callback) {
    }

    /**
     * The stand-in sends no button events.
     */
    public void setButtonCallback(Object callback) {
    }

    public synchronized void destroy() {
        stopPreview();
        picture = null;
        frameCallback = null;
    }

    private static byte[] toNv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                nv21[j * w + i] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int uv = w * h + (j >> 1) * w + i;
                    nv21[uv] = (byte) clamp(Math.round(0.5f * r - 0.418688f * g - 0.081312f * b + 128));
                    nv21[uv + 1] = (byte) clamp(Math.round(-0.168736f * r - 0.331264f * g + 0.5f * b + 128));
                }
            }
        }
        return nv21;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }
}
