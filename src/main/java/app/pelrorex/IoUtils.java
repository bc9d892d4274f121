/*
 * Stream and file helpers: null-tolerant close methods, a chunked stream copy, copying an asset
 * folder onto disk, converting a Bitmap to a packed YUV byte layout, and writing byte arrays or
 * buffers to files. The copy helpers build on each other: copyAssetFolder calls copyAndClose,
 * which calls copyStream and then both close methods. The save methods all end in writeBytes.
 */
package app.pelrorex;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import log.Logger;

/**
 * IO 工具类
 */
public class IoUtils {

    /**
     * Accepts null and prints, rather than rethrows, close failures, so it can be used in cleanup
     * paths.
     */
    public static void closeInput(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeOutput(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] bytes = new byte[1024];
        int count;
        // Copies in 1024-byte chunks until read returns -1; neither stream is closed or flushed
        // here.
        while (true) {
            count = is.read(bytes);
            if (-1 == count) {
                return;
            }
            os.write(bytes, 0, count);
        }
    }

    public static void copyAndClose(final InputStream is, final OutputStream os) throws IOException {
        // The input is closed before the output, each through the null-tolerant helpers.
        copyStream(is, os);
        closeInput(is);
        closeOutput(os);
    }

    public static void copyAssetFolder(final Context context, final String srcPath, final String dstPath)
            throws IOException {
        // Copies only the direct entries of srcPath in the assets; dstPath must already exist as a
        // directory, or FileOutputStream throws.
        final String[] fileNames = context.getAssets().list(srcPath);
        for (final String fileName : fileNames) {
            final String fileDestination = dstPath + "/" + fileName;
            final String fileSource = srcPath + "/" + fileName;
            final InputStream ins = context.getAssets().open(fileSource);

            final OutputStream fos = new FileOutputStream(fileDestination);
            copyAndClose(ins, fos);
        }
    }

    /**
     * Bitmap 转 YUV 并保存到文件，U、V 紧跟在偶数行偶数列像素的 Y 之后
     */
    public static void saveBitmapAsYuv(final Bitmap bitmap, String filePath) {
        final int inputWidth = bitmap.getWidth();
        final int inputHeight = bitmap.getHeight();
        final int[] argb = new int[inputWidth * inputHeight];
        // One Y byte per pixel plus one U/V pair per 2x2 block, partial blocks at odd edges
        // included: 4x4 gives 16 + 2*4 = 24 bytes, 3x3 gives 9 + 2*4 = 17.
        byte[] yuv = new byte[inputWidth * inputHeight + 2 * ((inputWidth + 1) / 2) * ((inputHeight + 1) / 2)];

        // Get bitmap pixels
        bitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

        int yuvIndex = 0;
        //YUV byte
        int R, G, B, Y, U, V;
        // Y,U,V
        for (int j = 0; j < inputHeight; j++) {
            for (int i = 0; i < inputWidth; i++) {
                int index = j * inputWidth + i;
                // Alpha in the top byte is dropped; each channel is masked to 0-255.
                R = (argb[index] >> 16) & 0xff;
                G = (argb[index] >> 8) & 0xff;
                B = argb[index] & 0xff;

                // well known RGB to YUV algorithm
                Y = (int) ((0.299 * R) + (0.587 * G) + (0.114 * B));
                U = (int) ((-0.1687 * R) - (0.3313 * G) + (B * 0.5) + 128);
                V = (int) ((R * 0.5) - (G * 0.4187) - (B * 0.0813) + 128);

                // The byte cast keeps the low 8 bits, so Y, U and V are stored as unsigned values
                // in signed bytes.
                yuv[yuvIndex++] = (byte) Y;
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[yuvIndex++] = (byte) U;
                    yuv[yuvIndex++] = (byte) V;
                }
            }
        }

        // One byte per value, so the file is the YUV size: 24 bytes for 4x4.
        ByteBuffer buffer = ByteBuffer.allocate(yuv.length);
        // Copying into a ByteBuffer of the same length leaves its backing array equal to yuv.
        for (byte b : yuv) {
            buffer.put(b);
        }

        writeBytes(buffer.array(), filePath);
    }


    public static void saveBuffer(final ByteBuffer buffer, String filePath) {
        // Rewinding means the whole buffer from position 0 to its limit is written, regardless of
        // where the caller left the position.
        buffer.rewind();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        writeBytes(bytes, filePath);
    }

    /**
     * 将字节写入文件
     */
    public static void writeBytes(byte[] bytes, String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Passing false truncates any existing file, so each call replaces the file's
            // contents. Failures are logged, not thrown.
            FileOutputStream fos = new FileOutputStream(file, false);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }
}
