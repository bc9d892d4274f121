/*
 * Derives a status code from isConnected: -99 when connected, -100 otherwise.
 */
package app.status;

/**
 * 默认状态数据源
 */

public abstract class DefaultStatusSource implements StatusSource {

    @Override
    public int getStatusCode() {
        return isConnected() ? -99 : -100;
    }
}
