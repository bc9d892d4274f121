/*
 * Stand-in for the libssc_<N>.so library behind com.minevo.wmpos.ai.ssc.SnackSameCheckEngine (the
 * mixed-goods check), which cannot be had. A Robolectric shadow of its native methods (registered in
 * src/test/resources/robolectric.properties): process answers 1 when the goods on the tray (pixels
 * that differ from the tray colour) fall into two clearly different colours, each a quarter or more
 * of the coloured goods, else 0.
 */
package stubs.ai;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.minevo.wmpos.ai.ssc.SnackSameCheckEngine", isInAndroidSdk = false)
public class ShadowSnackSameCheckEngine {

  @Implementation
  protected int initSSC(boolean isTest, String oclCachePath) {
    return 0;
  }

  /** Runs on the CPU. */
  @Implementation
  protected int checkPlatform() {
    return 0;
  }

  @Implementation
  protected void release() {}

  @Implementation
  protected int process(Bitmap bmp) {
    if (bmp == null) {
      return 0;
    }
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    int[] px = ImageMath.pixels(bmp);
    int tray = ImageMath.trayColour(px, w, h);
    int[] hues = new int[12];
    int coloured = 0;
    for (int c : px) {
      int r = (c >> 16) & 0xff;
      int g = (c >> 8) & 0xff;
      int b = c & 0xff;
      int max = Math.max(r, Math.max(g, b));
      int min = Math.min(r, Math.min(g, b));
      if (!ImageMath.isGoods(c, tray) || max == 0 || (max - min) * 4 < max) {
        continue;
      }
      float d = max - min;
      float hue = max == r ? (g - b) / d : max == g ? 2 + (b - r) / d : 4 + (r - g) / d;
      hues[(int) ((hue * 60 + 360) % 360) / 30]++;
      coloured++;
    }
    for (int i = 0; i < 12; i++) {
      for (int j = i + 2; j < 12; j++) {
        boolean apart = j - i < 11;
        if (apart && hues[i] * 4 >= coloured && hues[j] * 4 >= coloured && coloured > 0) {
          return 1;
        }
      }
    }
    return 0;
  }
}
