package app.json;

/**
 * Codes of the server's response envelope.
 */
public final class ResultCodes {
    public static final int SUCCESS = 200;
}
