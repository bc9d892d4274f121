/*
 * Binder subclass that carries one Bitmap reference, stored and read through plain accessors.
 */
package bitmap;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * @des 传递Bitmap的通道
 */
public class BitmapBinder extends Binder {
    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
