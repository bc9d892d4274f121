/*
 * Decodes an HTTP response body into a Bitmap, optionally downsampled toward a target width and
 * height. With both targets non-zero, decodeBitmap reads the whole body, measures its bounds in
 * one pass, then decodes with a sample size. Otherwise the stream is decoded at full size.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 位图回调封装
 */
public abstract class BitmapCallback extends ResultCallback<Bitmap> {

    public int targetWidth;
    public int targetHeight;

    public BitmapCallback() {

    }

    public BitmapCallback(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public BitmapCallback(ImageView imageView) {

        int targetWidth = imageView.getWidth();
        int targetHeight = imageView.getHeight();

        // An ImageView that has not been laid out yet reports zero sizes, so construction fails
        // rather than decoding at full size.
        if (targetWidth <= 0 || targetHeight <= 0) {
            throw new RuntimeException("无法获取ImageView的width或height");
        }

        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap parseResponse(Call call, Response response) {

        /* 根据目标大小调整原始大小 */
        if (targetWidth != 0 && targetHeight != 0) {
            return decodeBitmap(response);
        }

        return BitmapFactory.decodeStream(response.body().byteStream());
    }

    public final Bitmap decodeBitmap(Response response) {

        /* 根据目标大小调整实际bitmap大小 */
        byte[] bytes = null;
        try {
            bytes = response.body().bytes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        opts.inJustDecodeBounds = true;

        final int byteArrayLength = bytes.length;
        BitmapFactory.decodeByteArray(bytes, 0, byteArrayLength, opts);

        final int actualBitmapWidth = opts.outWidth;
        final int actualBitmapHeight = opts.outHeight;

        int widthScale = (int) Math.floor(actualBitmapWidth / ((float) targetWidth));
        int heightScale = (int) Math.floor(actualBitmapHeight / ((float) targetHeight));

        // Example: a 4000x3000 image with a 1000x1000 target gives 4 and 3, so the sample size is
        // 4. An 800x600 image gives 0 and 0, so it falls back to 1.
        if (widthScale > 1 || heightScale > 1) {
            widthScale = Math.max(widthScale, heightScale);
        } else {
            widthScale = 1;
        }

        opts.inSampleSize = widthScale;
        opts.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, byteArrayLength, opts);

        // The second decode returns null for data it cannot read, and that null is turned into an
        // exception.
        if (bitmap == null) {
            throw new RuntimeException("Failed to decode stream.");
        }

        return bitmap;
    }
}
