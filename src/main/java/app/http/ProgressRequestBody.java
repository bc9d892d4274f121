/*
 * Forwards the media type and length to the wrapped body and counts the bytes it writes on their
 * way to the real sink.
 */
package app.http;

import java.io.IOException;

import app.net.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps an upload body and reports the share written so far to the callback, in percent.
 */
public class ProgressRequestBody extends RequestBody {
    public final RequestBody delegate;
    public final ResultCallback callback;

    public ProgressRequestBody(RequestBody delegate, ResultCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // The ForwardingSink sees each chunk before it reaches sink and keeps a running total in
        // written.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (callback != null) {
                    // Example: with total 2000, chunks of 500 and 1500 report 25.0 and then 100.0.
                    callback.onProgress(written * 100.0F / total, total);
                }
            }
        });
        delegate.writeTo(counting);
        // The Okio buffer holds bytes until flushed; without this, the tail would never reach sink
        // and the last progress call would not happen.
        counting.flush();
    }
}
