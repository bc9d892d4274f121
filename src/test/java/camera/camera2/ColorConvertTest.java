/*
 * Feeds ColorConvert small frames whose expected output can be worked out by hand: an NV21 frame
 * whose chroma is read V before U, a YUV_420_888 image whose chroma planes are read-only and
 * interleaved, and a zero-degree rotation. The image and plane helpers build a fake 4x2 Image with
 * fixed strides, so imageToNv21 reads only the buffers each test passes in.
 */
package camera.camera2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.media.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class ColorConvertTest {

    @Test
    public void nv21FramesReadVBeforeU() {
        // Eight luma bytes for the 4x2 frame, then one V,U pair for each of its two 2x2 blocks; as
        // unsigned bytes -128 is 128 and -1 is 255. The expected pixel passes U and V less 128,
        // that is 0 and 127, so reading U first would give a different colour.
        byte[] nv21 = {-128, -128, -128, -128, -128, -128, -128, -128, -1, -128, -1, -128}; // Y 128; V 255, U 128
        int red = ColorConvert.yuvToRgbPixel(128, 0, 127);
        assertArrayEquals(new int[]{red, red, red, red, red, red, red, red}, ColorConvert.nv21ToPixels(nv21, 4, 2));
    }

    @Test
    public void readOnlyInterleavedChromaIsCopiedPixelByPixel() {
        byte[] vu = {1, 2, 3, 4};
        Image image = image(ByteBuffer.wrap(new byte[]{9, 9, 9, 9, 9, 9, 9, 9}),
                ByteBuffer.wrap(vu, 1, 3).slice().asReadOnlyBuffer(), ByteBuffer.wrap(vu, 0, 3).slice().asReadOnlyBuffer());
        assertArrayEquals(new byte[]{9, 9, 9, 9, 9, 9, 9, 9, 1, 2, 3, 4}, ColorConvert.imageToNv21(image));
    }

    @Test
    public void aBitmapLeftAsItIsStaysUsable() {
        Bitmap bitmap = Bitmap.createBitmap(new int[]{1, 2, 3, 4}, 2, 2, Bitmap.Config.ARGB_8888);
        // Rotating by zero must still return a bitmap that is not recycled and keeps its width.
        Bitmap rotated = ColorConvert.rotateBitmap(bitmap, 0, false);
        assertFalse(rotated.isRecycled());
        assertEquals(2, rotated.getWidth());
    }

    /** A 4x2 YUV_420_888 image whose chroma planes are the given buffers (pixel stride 2, row stride 4). */
    private static Image image(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        return new Image() {
            // 35 is ImageFormat.YUV_420_888.
            public int getFormat() { return 35; }
            public int getWidth() { return 4; }
            public int getHeight() { return 2; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public void close() { }
            public Plane[] getPlanes() { return new Plane[]{plane(y, 1), plane(u, 2), plane(v, 2)}; }
        };
    }

    private static Image.Plane plane(ByteBuffer buffer, int pixelStride) {
        return new Image.Plane() {
            public int getRowStride() { return 4; }
            public int getPixelStride() { return pixelStride; }
            public ByteBuffer getBuffer() { return buffer; }
        };
    }
}
