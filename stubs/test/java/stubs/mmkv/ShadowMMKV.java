/*
 * Stand-in for MMKV's native library (libmmkv.so), which cannot load on a desktop JVM.
 * A Robolectric shadow of com.tencent.mmkv.MMKV's JNI methods: each MMKV id gets an in-memory store
 * under the root folder given to MMKV.initialize (a fresh one for each test's app).
 * The real Java class of com.tencent:mmkv runs on top of it. Values keep the real store's conversions:
 * a number read as a boolean is true when non-zero, a boolean read as a number is 1 or 0.
 * Registered for every test and the start in src/test/resources/robolectric.properties.
 */
package stubs.mmkv;

import com.tencent.mmkv.MMKV;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
  private static final AtomicLong nextHandle = new AtomicLong(1);
  private static final Map<String, Long> handles = new ConcurrentHashMap<>();
  private static final Map<Long, Map<String, Object>> stores = new ConcurrentHashMap<>();
  private static volatile String root = "";

  @Resetter
  public static void reset() {
    handles.clear();
    stores.clear();
  }

  private static long handle(String id) {
    return handles.computeIfAbsent(root + "/" + id, k -> {
      long h = nextHandle.getAndIncrement();
      stores.put(h, new ConcurrentHashMap<>());
      return h;
    });
  }

  private static Map<String, Object> store(long h) {
    return stores.computeIfAbsent(h, k -> new ConcurrentHashMap<>());
  }

  private static boolean put(long h, String key, Object value) {
    if (value == null) {
      store(h).remove(key);
    } else {
      store(h).put(key, value);
    }
    return true;
  }

  private static Number number(long h, String key) {
    Object v = store(h).get(key);
    if (v instanceof Number) return (Number) v;
    if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
    return null;
  }

  @Implementation
  protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean redirect) {
    root = rootDir;
  }

  @Implementation
  protected static long getDefaultMMKV(int mode, String cryptKey) {
    return handle("mmkv.default");
  }

  @Implementation
  protected static long getMMKVWithID(String id, int mode, String cryptKey, String rootPath, long cap) {
    return handle(id);
  }

  @Implementation
  protected static boolean checkProcessMode(long handle) {
    return true;
  }

  @Implementation
  protected boolean encodeBool(long h, String k, boolean v) {
    return put(h, k, v);
  }

  @Implementation
  protected boolean decodeBool(long h, String k, boolean d) {
    Number n = number(h, k);
    return n == null ? d : n.longValue() != 0;
  }

  @Implementation
  protected boolean encodeInt(long h, String k, int v) {
    return put(h, k, v);
  }

  @Implementation
  protected int decodeInt(long h, String k, int d) {
    Number n = number(h, k);
    return n == null ? d : n.intValue();
  }

  @Implementation
  protected boolean encodeLong(long h, String k, long v) {
    return put(h, k, v);
  }

  @Implementation
  protected long decodeLong(long h, String k, long d) {
    Number n = number(h, k);
    return n == null ? d : n.longValue();
  }

  @Implementation
  protected boolean encodeFloat(long h, String k, float v) {
    return put(h, k, v);
  }

  @Implementation
  protected float decodeFloat(long h, String k, float d) {
    Number n = number(h, k);
    return n == null ? d : n.floatValue();
  }

  @Implementation
  protected boolean encodeDouble(long h, String k, double v) {
    return put(h, k, v);
  }

  @Implementation
  protected double decodeDouble(long h, String k, double d) {
    Number n = number(h, k);
    return n == null ? d : n.doubleValue();
  }

  @Implementation
  protected boolean encodeString(long h, String k, String v) {
    return put(h, k, v);
  }

  @Implementation
  protected String decodeString(long h, String k, String d) {
    Object v = store(h).get(k);
    return v instanceof String ? (String) v : d;
  }

  @Implementation
  protected boolean containsKey(long h, String k) {
    return store(h).containsKey(k);
  }

  @Implementation
  protected void removeValueForKey(long h, String k) {
    store(h).remove(k);
  }

  @Implementation
  protected String[] allKeys(long h, boolean filterExpire) {
    return store(h).keySet().toArray(new String[0]);
  }

  @Implementation
  protected long count(long h, boolean filterExpire) {
    return store(h).size();
  }
}
