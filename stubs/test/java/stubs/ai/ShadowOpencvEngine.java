/*
 * Stand-in for libwmai-cv-lib.so behind com.minevo.wmpos.ai.OpencvEngine, which cannot be had. A
 * Robolectric shadow of its native methods (registered in src/test/resources/robolectric.properties):
 * cropAndCenterBitmap cuts the rectangle spanned by the four points out of the image;
 * cropBitmapIrregularly keeps the image size and paints everything outside the quadrilateral
 * P1-P2-P4-P3 (top-left, top-right, bottom-right, bottom-left) black, or grey when allowDelta is 127.
 */
package stubs.ai;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.minevo.wmpos.ai.OpencvEngine", isInAndroidSdk = false)
public class ShadowOpencvEngine {

  @Implementation
  protected Bitmap cropAndCenterBitmap(Bitmap src, Bitmap.Config config,
      int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
    int left = clamp(Math.min(Math.min(x1, x2), Math.min(x3, x4)), src.getWidth());
    int right = clamp(Math.max(Math.max(x1, x2), Math.max(x3, x4)), src.getWidth());
    int top = clamp(Math.min(Math.min(y1, y2), Math.min(y3, y4)), src.getHeight());
    int bottom = clamp(Math.max(Math.max(y1, y2), Math.max(y3, y4)), src.getHeight());
    if (right <= left || bottom <= top) {
      return null;
    }
    return Bitmap.createBitmap(src, left, top, right - left, bottom - top);
  }

  @Implementation
  protected Bitmap cropBitmapIrregularly(Bitmap src, Bitmap.Config config, int allowDelta,
      int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
    int w = src.getWidth();
    int h = src.getHeight();
    int[] px = ImageMath.pixels(src);
    int[] xs = {x1, x2, x4, x3};
    int[] ys = {y1, y2, y4, y3};
    int fill = allowDelta == 127 ? 0xff7f7f7f : 0xff000000;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        if (!inside(xs, ys, x + .5f, y + .5f)) {
          px[y * w + x] = fill;
        }
      }
    }
    Bitmap out = Bitmap.createBitmap(w, h, config == null ? Bitmap.Config.ARGB_8888 : config);
    out.setPixels(px, 0, w, 0, 0, w, h);
    return out;
  }

  private static int clamp(int v, int max) {
    return Math.max(0, Math.min(v, max));
  }

  /** Even-odd rule: a ray to the right crosses the polygon's edges an odd number of times. */
  private static boolean inside(int[] xs, int[] ys, float x, float y) {
    boolean in = false;
    for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
      if ((ys[i] > y) != (ys[j] > y)
          && x < (float) (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
        in = !in;
      }
    }
    return in;
  }
}
