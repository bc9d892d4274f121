/*
 * Stand-in for libwmai.so, the recognition model behind com.minevo.wmpos.ai.WmAceKGEngine, which
 * cannot be had. A Robolectric shadow of the engine's native methods (registered for every run in
 * src/test/resources/robolectric.properties): RunA/RunC turn an image into a descriptor vector
 * (ImageMath.describe), the learned samples are an in-memory index of row id -> (product id,
 * vector), CFClass is a cosine top-k search over it with the best sample per product, addS2 /
 * LIClass / deleteByRowId / deleteIdx / DeleteI add, load, delete and clear entries. Above
 * Constants.MAX_FEATURES samples a new one evicts the oldest (lowest row id), whose id it returns.
 */
package stubs.ai;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.common.Constants;

import com.minevo.wmpos.bean.PelroRexIndexBean;
import com.minevo.wmpos.dao.entity.PProductPelroRex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.minevo.wmpos.ai.WmAceKGEngine", isInAndroidSdk = false)
public class ShadowWmAceKGEngine {
  private static final class Sample {
    final String productId;
    final float[] vector;

    Sample(String productId, float[] vector) {
      this.productId = productId;
      this.vector = vector;
    }
  }

  private final TreeMap<Long, Sample> index = new TreeMap<>();
  private Set<String> whiteList;

  @Implementation
  protected synchronized int InitClsretri(boolean initRcg, String cachePath) {
    index.clear();
    whiteList = null;
    return 0;
  }

  /** The stand-in's model is code, so reloading it at any version succeeds. */
  @Implementation
  protected int Init(AssetManager assetManager, int currentAlgoVer) {
    return 0;
  }

  /** Runs on the CPU. */
  @Implementation
  protected int CheckPlatform() {
    return 0;
  }

  @Implementation
  protected float[] RunA(Bitmap image, boolean isEnhance, int k) {
    if (image == null || image.isRecycled()) {
      return null;
    }
    return ImageMath.describe(ImageMath.pixels(image), image.getWidth(), image.getHeight());
  }

  @Implementation
  protected String RunC(String path, int k) {
    Bitmap image = BitmapFactory.decodeFile(path);
    if (image == null) {
      return null;
    }
    return cf2(RunA(image, false, k), 0);
  }

  @Implementation
  protected synchronized List<PelroRexIndexBean> CFClass(float[] embed, int k) {
    Map<String, PelroRexIndexBean> best = new LinkedHashMap<>();
    if (embed != null) {
      for (Map.Entry<Long, Sample> e : index.entrySet()) {
        Sample s = e.getValue();
        if (s.vector.length != embed.length
            || (whiteList != null && !whiteList.contains(s.productId))) {
          continue;
        }
        float score = ImageMath.cosine(embed, s.vector);
        PelroRexIndexBean old = best.get(s.productId);
        if (old == null || old.getScore2() < score) {
          best.put(s.productId, new PelroRexIndexBean(e.getKey().intValue(), s.productId, score));
        }
      }
    }
    List<PelroRexIndexBean> result = new ArrayList<>(best.values());
    result.sort((a, b) -> Float.compare(b.getScore2(), a.getScore2()));
    return new ArrayList<>(result.subList(0, Math.min(k, result.size())));
  }

  @Implementation
  protected synchronized int addS2(float[] embed, String uid, long id, boolean isAdd) {
    index.put(id, new Sample(uid, embed));
    if (!isAdd && index.size() > Constants.MAX_FEATURES) {
      return index.pollFirstEntry().getKey().intValue();
    }
    return -1;
  }

  /** Loads a page of learned rows; rows deleted or off the shelves are left out of the index. */
  @Implementation
  protected synchronized int LIClass(List<PProductPelroRex> rows, int page) {
    for (PProductPelroRex row : rows) {
      if (row.getPelroRex() != null && !row.isDeleteState() && row.isShelvesStatus()) {
        float[] vector = parse(row.getPelroRex());
        if (vector != null) {
          index.put(row.getId(), new Sample(row.getProductId(), vector));
        }
      }
    }
    return 0;
  }

  @Implementation
  public synchronized int deleteByRowId(long id) {
    return index.remove(id) == null ? -1 : 0;
  }

  @Implementation
  public int deleteIdx(long idx) {
    return deleteByRowId(idx);
  }

  @Implementation
  protected synchronized void DeleteI() {
    index.clear();
  }

  @Implementation
  protected float cf(float[] f1, float[] f2) {
    return ImageMath.cosine(f1, f2);
  }

  @Implementation
  protected String cf2(float[] embedding, int ln) {
    if (embedding == null) {
      return null;
    }
    int n = ln > 0 ? Math.min(ln, embedding.length) : embedding.length;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < n; i++) {
      sb.append(i == 0 ? "" : ",").append(embedding[i]);
    }
    return sb.toString();
  }

  @Implementation
  protected synchronized int wiAll(List<String> uids) {
    whiteList = uids == null || uids.isEmpty() ? null : new HashSet<>(uids);
    return 0;
  }

  @Implementation
  protected synchronized void release() {
    index.clear();
    whiteList = null;
  }

  private static float[] parse(String text) {
    String[] parts = text.split(",");
    float[] v = new float[parts.length];
    try {
      for (int i = 0; i < parts.length; i++) {
        v[i] = Float.parseFloat(parts[i].trim());
      }
    } catch (NumberFormatException e) {
      return null;
    }
    return v;
  }
}
