package app.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件类型回调封装
 */
public abstract class FileCallback extends ResultCallback<File> {

    public final String destDir;
    public final String destFileName;

    /**
     * @param destFileDir  目标存储目录
     * @param destFileName 目标文件名
     */
    public FileCallback(String destFileDir, String destFileName) {

        this.destDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * A failed download or write goes to onError; onSuccess then is not called.
     */
    @Override
    public void onResponse(Call call, Response response) {
        File file = parseResponse(call, response);
        if (file != null) {
            onSuccess(file);
        }
    }

    /**
     * Streams the body to destDir/destFileName, overwriting any existing file, and returns null on
     * any failure, after passing it to onError.
     */
    @Override
    public File parseResponse(Call call, Response response) {

        InputStream is = null;
        byte[] buffer = new byte[8192];

        FileOutputStream fileOutput = null;
        long sum = 0;

        try {

            is = response.body().byteStream();

            final long contentLength = response.body().contentLength();

            File dir = new File(destDir);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, destFileName);
            fileOutput = new FileOutputStream(file);

            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                sum += len;
                fileOutput.write(buffer, 0, len);

                // Progress is a percentage; for example, 4096 of 8192 bytes gives 50.0.
                float progress = sum * 100.0F / contentLength;

                onProgress(progress, contentLength);
            }

            fileOutput.flush();
            return file;

        } catch (Exception e) {

            e.printStackTrace();
            onError(call, e);

        } finally {

            // Streams are closed on both success and failure, and close errors are ignored.
            try {
                response.body().close();

                if (is != null) {
                    is.close();
                }

            } catch (IOException ignored) {

            }

            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException ignored) {

                }
            }
        }

        // Reached only after an exception, which onError has received.
        return null;
    }
}
