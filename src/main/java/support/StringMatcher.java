package support;

/**
 * Product-name matching.
 */
public final class StringMatcher {

    private StringMatcher() {
    }

    /** How many characters of shorter occur in longer; -1 when none does. */
    public static int match(String longer, String shorter) {
        int count = 0;
        for (int i = 0; i < shorter.length(); i++) {
            if (longer.indexOf(shorter.charAt(i)) >= 0) {
                count++;
            }
        }
        return count == 0 ? -1 : count;
    }
}
