package camera.camera2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.minevo.wmpos.bean.YuvImage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;

/**
 * 提供颜色转换方面的工具
 */
public class ColorConvert {

    public static final String TAG = "ColorConvertUtil";

    /**
     * 灰度YUV值转RGB像素，YUV420sp格式，比如NV21, NV12
     *
     * @param outPixels 灰度图像像素
     * @param y         YUV数组定义Y在0-width*height-1索引
     * @param width     图像宽度
     * @param height    图像高度
     */
    public static void grayToPixels(int[] outPixels, byte[] y, int width, int height) {
        // y needs at least width*height bytes and outPixels as many entries. For example, luma
        // 0x80 becomes opaque gray 0xFF808080.
        int len = width * height;
        for (int i = 0; i < len; i++) {
            int b = (y[i] & 0x0ff);
            outPixels[i] = (0xFF << 24) | (b << 16) | (b << 8) | b;
        }
    }

    /**
     * 二进制数据转bitmap
     *
     * @param data   RGBA 像素数据
     * @param width  图像宽度
     * @param height 图像高度
     * @return ARGB 8:8:8:8 32bit 图像
     */
    public static Bitmap rgbaToBitmap(byte[] data, int width, int height) {
        // data must hold at least width*height*4 bytes, or copyPixelsFromBuffer throws.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    /**
     * NV21像素值转RGB像素值
     *
     * @param yuv    YUV420sp格式，例如NV21, NV12亮度在前，彩色在后
     * @param width  图像宽度
     * @param height 图像高度
     * @return ARGB 8:8:8:8 32bit 像素
     */
    public static int[] nv21ToPixels(byte[] yuv, int width, int height) {
        // Each 2x2 luma block shares one chroma pair at frameSize+uvp. The byte at uvp is taken as
        // v and the next as u, as NV21 stores them. Width and height are expected to be even.
        final int frameSize = width * height;
        int[] rgb = new int[frameSize];

        for (int yp = 0, uvp = 0; yp < frameSize; ) {
            // yp,yp+1,yp+w,yp+w+1 4个点的亮度，
            // yp,yp+1,yp+w,yp+w+1 的 U值，
            // yp,yp+1,yp+w,yp+w+1 的 v值，
            int y1 = yuv[yp] & 0xff;
            int y2 = yuv[yp + 1] & 0xff;
            int y3 = yuv[yp + width] & 0xff;
            int y4 = yuv[yp + width + 1] & 0xff;

            int v = yuv[frameSize + uvp] & 0xff;
            int u = yuv[frameSize + uvp + 1] & 0xff;
            u = u - 128;
            v = v - 128;

            rgb[yp] = yuvToRgbPixel(y1, u, v);
            rgb[yp + 1] = yuvToRgbPixel(y2, u, v);
            rgb[yp + width] = yuvToRgbPixel(y3, u, v);
            rgb[yp + width + 1] = yuvToRgbPixel(y4, u, v);


            // At the end of a row pair the second row is skipped. With width 4, blocks start at yp
            // 0 and 2, then yp jumps from 2 to 8.
            if (yp != 0 && (yp + 2) % width == 0) {
                yp += width;
            }
            yp += 2;
            uvp += 2;

        }

        return rgb;

    }

    /**
     * u and v arrive already centred (-128..127). Each channel is clamped to 0..255. r goes in the
     * low byte and b in bits 16-23, so y=128, u=v=0 gives 0xFF808080.
     */
    public static int yuvToRgbPixel(int y, int u, int v) {
        int r = (int) (1.402f * v) + y;
        int g = y - (int) (0.344f * u + 0.714f * v);
        int b = y + (int) (1.772f * u);
        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;

        return 0xff000000 | (b << 16) | (g << 8) | r;
    }

    /**
     * NV21 UV值转RGBA值,高效率版本
     *
     * @param rgba      RGBA值输出数组
     * @param yuv420sp  YUV420sp格式，例如NV21, NV12亮度在前，彩色在后
     * @param width     图像宽度
     * @param height    图像高度
     */
    public static void nv21ToRgba(int[] rgba, byte[] yuv420sp, int width, int height) {
        // Fixed point with 10 fractional bits, for example 1192 is about 1.164*1024. rgba needs
        // width*height entries.
        final int frameSize = width * height;

        for (int j = 0, yp = 0; j < height; j++) {
            // One chroma row serves two luma rows (j>>1). Within it, V comes before U for each
            // pair of pixels.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & yuv420sp[yp]) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                // 262143 is 2^18-1, the largest 8-bit value with 10 fractional bits.
                r = (r < 0) ? 0 : ((r > 262143) ? 262143 : r);
                g = (g < 0) ? 0 : ((g > 262143) ? 262143 : g);
                b = (b < 0) ? 0 : ((b > 262143) ? 262143 : b);
                rgba[yp] = (b >> 2) | 0xff00 | (((r << 14) & ~0xffffff) | ((g << 6) & 0xff0000));
            }
        }
    }

    /**
     * Width and height are taken from the image, and the bytes come from imageToNv21.
     */
    public static YuvImage toYuvImage(Image image) {
        byte[] nv21 = imageToNv21(image);
        return new YuvImage(nv21, image.getWidth(), image.getHeight());
    }

    /**
     * 旋转图片
     *
     * @param bitmap     原始图像
     * @param rotate     想要旋转的角度
     * @param reflection 是否需要镜像
     * @return 旋转后获得的图像
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate, boolean reflection) {
        // Rotation is applied first, then the horizontal mirror. The input bitmap is recycled unless
        // it is returned itself (no change to an immutable bitmap), so callers must not use it
        // afterwards. A null input returns null.
        Matrix mat = new Matrix();
        mat.postRotate(rotate);
        if (reflection) {
            // 水平镜像
            mat.postScale(-1, 1);
        }

        Bitmap newBitmap = null;
        if (bitmap != null) {
            newBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    mat,
                    false
            );
            if (newBitmap != bitmap) {
                bitmap.recycle();
            }
        }

        return newBitmap;
    }

    /**
     * YUV_420转NV21格式
     *
     * @param image 相机获取到的image
     * @return byte数组格式的NV21数据
     */
    public static byte[] imageToNv21(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // size是宽乘高的1.5倍 可以通过YuV420格式数据的计算公式得出
        int size = w * h;
        // NV21 is w*h luma plus half as much chroma. For 640x480 that is 307200 + 153600 = 460800
        // bytes.
        size = size / 4 * 2 + size;

        byte[] data = new byte[size];
        // y的数据长度，已锁定第一位数组下标
        int yLen = w * h;

        ByteBuffer y = image.getPlanes()[0].getBuffer(); // Y
        ByteBuffer u = image.getPlanes()[1].getBuffer(); // U
        ByteBuffer v = image.getPlanes()[2].getBuffer(); // V

        int rowStride = image.getPlanes()[0].getRowStride();

        int pos = 0;

        // Rows without padding are copied in one block. Otherwise each row is copied separately,
        // skipping rowStride-w padding bytes.
        if (rowStride == w) { // likely
            y.get(data, 0, yLen); // Y
            pos = yLen;
        } else {
            int yOffset = -rowStride;
            for (int i = 0; i < h; i++) {
                yOffset += rowStride;
                ((Buffer) y).position(yOffset);
                y.get(data, pos, w);
                pos += w;
            }
        }

        int uvRowStride = image.getPlanes()[2].getRowStride();

        // Both chroma strides are read from the V plane and also used to index U.
        int uvPixelStride = image.getPlanes()[2].getPixelStride();

        // V、U平面交错存放时，直接整块拷贝
        if (uvPixelStride == 2 && uvRowStride == w && u.get(0) == v.get(1)) {
            // Probe for shared memory: flip v[1] and check whether u[0] follows. If it does, U and
            // V are one interleaved VU run, copied as one V byte followed by all of U. The probe
            // byte is restored on every path, and read-only buffers fall through to the loop
            // below.
            byte savePixel = v.get(1);
            byte flippedPixel = (byte) ~savePixel;
            try {
                v.put(1, flippedPixel);
                if (u.get(0) == flippedPixel) {
                    v.put(1, savePixel);
                    ((Buffer) v).position(0);
                    ((Buffer) u).position(0);
                    v.get(data, yLen, 1);
                    u.get(data, yLen + 1, u.remaining());
                    return data;
                }
                v.put(1, savePixel);
            } catch (ReadOnlyBufferException ex) {

            }
        }

        int maxY = h / 2;
        int maxX = w / 2;
        // Slow path: for each of the (w/2)*(h/2) chroma samples it writes V then U, matching NV21
        // order.
        for (int i = 0; i < maxY; i++) {
            for (int j = 0; j < maxX; j++) {
                // u、v分别取，然后放到对应的位置里
                int vIdx = i * uvRowStride + j * uvPixelStride;
                data[pos++] = v.get(vIdx);
                data[pos++] = u.get(vIdx);
            }
        }
        return data;
    }


}
