/*
 * Stand-in for libwmai-coord-lib.so behind com.minevo.wmpos.ai.location.TargetLocationEngine, which
 * cannot be had. A Robolectric shadow of its native methods (registered in
 * src/test/resources/robolectric.properties): process finds the goods on the tray as the bounding
 * box of the pixels that differ from the tray colour (the median of the image border), leaving out
 * rows and columns with too few of them, and returns it as {centre x, centre y, width, height} in
 * fractions of the image; {.5, .5, 0, 0} when the tray is empty.
 */
package stubs.ai;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.minevo.wmpos.ai.location.TargetLocationEngine", isInAndroidSdk = false)
public class ShadowTargetLocationEngine {

  @Implementation
  protected int init() {
    return 0;
  }

  @Implementation
  protected int release() {
    return 0;
  }

  @Implementation
  protected float[] process(Bitmap bmp) {
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    int[] px = ImageMath.pixels(bmp);
    int tray = ImageMath.trayColour(px, w, h);
    int[] rows = new int[h];
    int[] cols = new int[w];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        if (ImageMath.isGoods(px[y * w + x], tray)) {
          rows[y]++;
          cols[x]++;
        }
      }
    }
    int[] ys = span(rows, Math.max(2, w / 50));
    int[] xs = span(cols, Math.max(2, h / 50));
    if (ys == null || xs == null) {
      return new float[] {.5f, .5f, 0, 0};
    }
    return new float[] {
      (xs[0] + xs[1] + 1) / 2f / w, (ys[0] + ys[1] + 1) / 2f / h,
      (xs[1] - xs[0] + 1) / (float) w, (ys[1] - ys[0] + 1) / (float) h
    };
  }

  /** First and last index whose count reaches min, or null. */
  private static int[] span(int[] counts, int min) {
    int first = -1;
    int last = -1;
    for (int i = 0; i < counts.length; i++) {
      if (counts[i] >= min) {
        if (first < 0) {
          first = i;
        }
        last = i;
      }
    }
    return first < 0 ? null : new int[] {first, last};
  }
}
