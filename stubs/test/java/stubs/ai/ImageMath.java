/*
 * Image arithmetic shared by the stand-ins of the vision libraries (libwmai.so, libwmai-coord-lib.so,
 * the libssc library): an image descriptor (colour histogram, colour layout and edge directions)
 * whose cosine similarity is high for like images and low for different ones, and the goods/tray
 * separation (the tray colour is the median of the image border).
 */
package stubs.ai;

import android.graphics.Bitmap;

final class ImageMath {
  /** Side of the grid an image is sampled on. */
  private static final int GRID = 64;
  /** RGB distance from the tray colour above which a pixel counts as goods. */
  static final int FOREGROUND_DISTANCE = 40;

  private ImageMath() {}

  static int[] pixels(Bitmap bmp) {
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    int[] px = new int[w * h];
    bmp.getPixels(px, 0, w, 0, 0, w, h);
    return px;
  }

  /**
   * The descriptor: an 8x3x3 hue/saturation/value histogram, the mean colour of a 4x4 grid and an
   * 8-direction edge histogram of 2x2 cells, each part L2-normalised, then the whole. All values
   * are >= 0, so the cosine of two descriptors is in 0..1.
   */
  static float[] describe(int[] px, int w, int h) {
    float[] hsv = new float[72];
    float[] layout = new float[48];
    float[] edges = new float[32];
    float[] gray = new float[GRID * GRID];
    for (int y = 0; y < GRID; y++) {
      for (int x = 0; x < GRID; x++) {
        int c = px[(y * h / GRID) * w + x * w / GRID];
        int r = (c >> 16) & 0xff;
        int g = (c >> 8) & 0xff;
        int b = c & 0xff;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        float hue = 0;
        if (max != min) {
          float d = max - min;
          hue = max == r ? (g - b) / d : max == g ? 2 + (b - r) / d : 4 + (r - g) / d;
          hue = (hue * 60 + 360) % 360;
        }
        float sat = max == 0 ? 0 : (max - min) / (float) max;
        int hb = (int) (hue / 45) % 8;
        int sb = Math.min(2, (int) (sat * 3));
        int vb = Math.min(2, max * 3 / 256);
        hsv[(hb * 3 + sb) * 3 + vb]++;
        int cell = (y * 4 / GRID) * 4 + x * 4 / GRID;
        layout[cell * 3] += r / 255f;
        layout[cell * 3 + 1] += g / 255f;
        layout[cell * 3 + 2] += b / 255f;
        gray[y * GRID + x] = 0.299f * r + 0.587f * g + 0.114f * b;
      }
    }
    for (int y = 1; y < GRID - 1; y++) {
      for (int x = 1; x < GRID - 1; x++) {
        float gx = gray[y * GRID + x + 1] - gray[y * GRID + x - 1];
        float gy = gray[(y + 1) * GRID + x] - gray[(y - 1) * GRID + x];
        float mag = (float) Math.sqrt(gx * gx + gy * gy);
        if (mag > 0) {
          double angle = (Math.atan2(gy, gx) + Math.PI) % Math.PI;
          int bin = Math.min(7, (int) (angle / Math.PI * 8));
          edges[((y * 2 / GRID) * 2 + x * 2 / GRID) * 8 + bin] += mag;
        }
      }
    }
    float[] out = new float[hsv.length + layout.length + edges.length];
    System.arraycopy(normalise(hsv), 0, out, 0, hsv.length);
    System.arraycopy(normalise(layout), 0, out, hsv.length, layout.length);
    System.arraycopy(normalise(edges), 0, out, hsv.length + layout.length, edges.length);
    return normalise(out);
  }

  static float[] normalise(float[] v) {
    double sum = 0;
    for (float f : v) {
      sum += f * f;
    }
    if (sum > 0) {
      float n = (float) Math.sqrt(sum);
      for (int i = 0; i < v.length; i++) {
        v[i] /= n;
      }
    }
    return v;
  }

  static float cosine(float[] a, float[] b) {
    double dot = 0;
    double na = 0;
    double nb = 0;
    for (int i = 0; i < a.length; i++) {
      dot += a[i] * b[i];
      na += a[i] * a[i];
      nb += b[i] * b[i];
    }
    return na == 0 || nb == 0 ? 0f : (float) (dot / Math.sqrt(na * nb));
  }

  /** The tray colour: the per-channel median of the image border. */
  static int trayColour(int[] px, int w, int h) {
    int n = 2 * w + 2 * Math.max(0, h - 2);
    int[][] ch = new int[3][n];
    int i = 0;
    for (int x = 0; x < w; x++) {
      i = put(ch, i, px[x]);
      i = put(ch, i, px[(h - 1) * w + x]);
    }
    for (int y = 1; y < h - 1; y++) {
      i = put(ch, i, px[y * w]);
      i = put(ch, i, px[y * w + w - 1]);
    }
    int colour = 0xff000000;
    for (int c = 0; c < 3; c++) {
      java.util.Arrays.sort(ch[c], 0, i);
      colour |= ch[c][i / 2] << (16 - 8 * c);
    }
    return colour;
  }

  private static int put(int[][] ch, int i, int c) {
    ch[0][i] = (c >> 16) & 0xff;
    ch[1][i] = (c >> 8) & 0xff;
    ch[2][i] = c & 0xff;
    return i + 1;
  }

  static boolean isGoods(int c, int tray) {
    int dr = ((c >> 16) & 0xff) - ((tray >> 16) & 0xff);
    int dg = ((c >> 8) & 0xff) - ((tray >> 8) & 0xff);
    int db = (c & 0xff) - (tray & 0xff);
    return dr * dr + dg * dg + db * db > FOREGROUND_DISTANCE * FOREGROUND_DISTANCE;
  }
}
