package tools;

/**
 * Parses a feature vector already split into its parts.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static float[] parseFloats(String[] parts) {
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i]);
        }
        return values;
    }
}
