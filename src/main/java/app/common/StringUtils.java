/*
 * String helpers that remove duplicates from an array and parse comma-separated feature values
 * into floats.
 */
package app.common;

import java.util.HashSet;
import java.util.Set;

public class StringUtils {
    /**
     * Result order follows HashSet iteration, not the input order; repeated null entries collapse
     * into one.
     */
    public static String[] dedupe(String[] values) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < values.length; i++) {
            set.add(values[i]);
        }
        String[] result = new String[set.size()];
        Object[] items = set.toArray();
        for (int i = 0; i < set.size(); i++) {
            result[i] = (String) items[i];
        }
        return result;
    }

    //解析格式 自学习特征值 用于识别
    public static float[] parseFloats(String pelroRexString) {
        // Example: "0.5,1.2" gives {0.5f, 1.2f}; trailing empty parts are dropped by split, and a
        // blank or non-numeric part throws NumberFormatException.
        String[] parts = pelroRexString.split(",");
        float[] floats = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            floats[i] = Float.valueOf(parts[i]);
        }
        return floats;
    }
}
