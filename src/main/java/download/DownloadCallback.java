/*
 * Callback contract for a file download: progress, completion, errors, text messages, the
 * downloaded file and cancellation.
 */
package download;

import java.io.File;

public interface DownloadCallback {
    /**
     * 文件下载进度
     */
    void onProgress(long progress, long total, boolean done);

    /**
     * 文件下载完成
     */
    void onFinish(boolean success);

    /**
     * 下载错误
     */
    void onError(Exception e);

    /**
     * 消息时提示
     */
    void onMessage(String message);

    void onFileDownloaded(File file);

    /**
     * 取消下载
     */
    void onCancel();
}
