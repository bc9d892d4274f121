package app.stream;

public interface IndexedValues<T> extends BoundedQueue<T> {
    // Mode values passed to and returned by convert(int)
    int MODE_NONE = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;
    int MODE_THREE = 3;
    int MODE_FOUR = 4;

    /**
     * Takes a requested mode and returns the mode that is used.
     */
    int convert(int requestedMode);
}
