package app.pelrorex;

/**
 * String checks: empty means null or "", valid means every value holds a non-blank text
 * (a timestamp, code or path that is there).
 */
public final class TimestampValidator {

    private TimestampValidator() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isValid(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isInvalid(String s) {
        return !isValid(s);
    }
}
