package app.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.pelrorex.IoUtils;

/**
 * Stream to file and stream to text.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Copies the stream into the file (parent folders made) and closes both; a failure is only printed. */
    public static void copyStreamToFileSilently(InputStream in, File file) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            IoUtils.copyStream(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeInput(in);
            IoUtils.closeOutput(out);
        }
    }

    public static String readStringUtf8(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IoUtils.copyStream(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
