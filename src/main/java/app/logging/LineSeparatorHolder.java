package app.logging;

/**
 * Holder of line separator.
 */
public class LineSeparatorHolder {

    /**
     * Read from the platform once, when the class is initialised. It is not final, so it can be
     * reassigned later.
     */
    public static String LINE_SEPARATOR = LogPlatform.getInstance().getLineSeparator();
}
