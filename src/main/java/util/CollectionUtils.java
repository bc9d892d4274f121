package util;

import java.util.Collection;

public class CollectionUtils {
    /**
     * <p>Null-safe check if the specified collection is empty.</p>
     *
     * <p>Null returns true.</p>
     */
    public static <T> boolean isEmpty(Collection<T> coll) {
        // Null is checked first, so isEmpty is never reached on a null reference.
        return (coll == null || coll.isEmpty());
    }
}
