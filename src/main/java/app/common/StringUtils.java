package app.common;

import java.util.HashSet;
import java.util.Set;

/**
 * Helpers for string arrays and comma-separated float lists.
 */
public class StringUtils {
    /**
     * Order of the result follows HashSet iteration, not input order; {"a","b","a"} gives two
     * elements in either order.
     */
    public static String[] dedupe(String[] fean) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < fean.length; i++) {
            set.add(fean[i]);
        }
        String[] result = new String[set.size()];
        Object[] os = set.toArray();
        for (int i = 0; i < set.size(); i++) {
            result[i] = (String) os[i];
        }
        return result;
    }

    //解析格式 自学习特征值 用于识别
    public static float[] parseFloats(String pelroRexString) {
        String[] fs = pelroRexString.split(",");
        float[] flats = new float[fs.length];
        for (int i = 0; i < fs.length; i++) {
            flats[i] = Float.valueOf(fs[i]);
        }
        return flats;
    }
}
