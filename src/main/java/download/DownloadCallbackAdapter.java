/*
 * Empty defaults for four callbacks, so subclasses implement only onProgress and onFileDownloaded.
 */
package download;

public abstract class DownloadCallbackAdapter implements DownloadCallback {

    @Override
    public void onFinish(boolean success) {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onCancel() {
    }
}
