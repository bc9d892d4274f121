package camera;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Converts NV21 camera frames (a Y plane, then interleaved V,U at half resolution) to ARGB_8888
 * bitmaps with full-range BT.601, the camera's own YUV range. The pixel buffer is kept between
 * frames of the same size until release.
 */
public class NV21ToBitmap {

    private int[] pixels;

    public NV21ToBitmap(Context context) {
    }

    public synchronized Bitmap convert(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        if (pixels == null || pixels.length != frameSize) {
            pixels = new int[frameSize];
        }
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = nv21[j * width + i] & 0xff;
                int v = (nv21[uvp + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uvp + (i & ~1) + 1] & 0xff) - 128;
                int r = clamp(Math.round(y + 1.402f * v));
                int g = clamp(Math.round(y - 0.344136f * u - 0.714136f * v));
                int b = clamp(Math.round(y + 1.772f * u));
                pixels[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public synchronized void release() {
        pixels = null;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }
}
