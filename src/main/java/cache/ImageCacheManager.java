/*
 * Keeps one process-wide LRU bitmap cache, created by the first init and measured in kilobytes.
 */
package cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache, keyed by path; init sizes it to 1/8 of the heap.
 */
public final class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    private LruCache<String, Bitmap> cache;

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (cache == null) {
            // With a 256 MB heap limit: 262144 KB / 8 = 32768 KB.
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            cache = new LruCache<String, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Must use the same unit as maxKb, which is KB.
                    return value.getByteCount() / 1024;
                }
            };
        }
    }
}
