/*
 * Logs each request and its response as one debug entry each through WmAceKG.getPrint(). Each
 * entry holds the method or status with the URL, every header, then the body when one exists, is
 * not content-encoded and looks like plain text. Request bodies are written into a separate buffer
 * for logging. Response bodies are fully buffered and read from a clone, so the response passed on
 * keeps its whole body. Exceptions thrown while logging are caught and logged as errors, so
 * logging never stops the call.
 */
package app.pos;

import com.minevo.wmpos.WmAceKG;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

public final class LoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Any Content-Encoding other than identity, such as gzip, counts as encoded, compared
     * case-insensitively; a missing header does not count.
     */
    public final boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * The media type is checked first: a type containing image or multipart counts as binary even
     * if it also mentions json, and json, text or html counts as plain. Other or missing types are
     * sniffed over up to 16 code points from the first 64 bytes, where any non-whitespace control
     * character marks the buffer as binary. For example, an octet-stream buffer holding abc is
     * plain, one holding a zero byte is not, and an empty buffer is plain.
     */
    public static boolean isPlaintext(MediaType mediaType,Buffer buffer) {
        if (mediaType != null) {
            String type = mediaType.toString().toLowerCase();
            if (type.contains("image") || type.contains("multipart")) {
                return false;
            } else if (type.contains("json") || type.contains("text") || type.contains("html")) {
                return true;
            }
        }
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16 && !prefix.exhausted(); i++) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    public final void logRequest(Request request) throws Exception {
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        StringBuffer loggerInfo = new StringBuffer();
        loggerInfo.append("--> " + request.method() + ' ' + request.url());
        loggerInfo.append("\n");
        Headers headers = request.headers();
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            loggerInfo.append(headers.name(i) + ": " + headers.value(i));
            loggerInfo.append("\n");
        }
        if (!hasRequestBody) {
            loggerInfo.append("--> END " + request.method());
            loggerInfo.append("\n");
        } else if (isEncoded(request.headers())) {
            loggerInfo.append("--> END " + request.method() + " (encoded body omitted)");
            loggerInfo.append("\n");
        } else {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            if (isPlaintext(contentType, buffer)) {
                loggerInfo.append(buffer.readString(charset));
                loggerInfo.append("\n");
            } else {
                loggerInfo.append("--> END " + request.method()
                        + " (binary " + requestBody.contentLength() + "-byte body omitted)");
                loggerInfo.append("\n");
            }
        }
        WmAceKG.getPrint().d(loggerInfo.toString());
    }

    public final void logResponse(Request request, Response response, long startNs) throws Exception {
        StringBuffer loggerInfo = new StringBuffer();
        // Truncated to whole milliseconds, so 1,500,000 ns logs as 1ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        loggerInfo.append("<-- " + response.code() + ' ' + response.request().url() + " (" + tookMs + "ms" + ')');
        loggerInfo.append("\n");
        // False for responses that have no body by definition, such as answers to HEAD and 204 or
        // 304 statuses.
        boolean hasResponseBody = HttpHeaders.hasBody(response);
        Headers headers = response.headers();
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            loggerInfo.append(headers.name(i) + ": " + headers.value(i));
            loggerInfo.append("\n");
        }
        if (!hasResponseBody) {
            loggerInfo.append("<-- END HTTP");
            loggerInfo.append("\n");
        } else if (isEncoded(response.headers())) {
            loggerInfo.append("<-- END HTTP (encoded body omitted)");
            loggerInfo.append("\n");
        } else {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // This is the body's own buffer, so the text is read from a clone below to leave the
            // body intact for the caller.
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            if (!isPlaintext(contentType, buffer)) {
                loggerInfo.append("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                loggerInfo.append("\n");
            } else if (contentLength != 0) {
                String result = buffer.clone().readString(charset);
                loggerInfo.append(result);
            }
        }
        WmAceKG.getPrint().d(loggerInfo.toString());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 请求拦截
        Request request = chain.request();
        try {
            logRequest(request);
        } catch (Exception e) {
            WmAceKG.getPrint().e(e.getLocalizedMessage());
        }
        // Timing starts after request logging, so that time is not counted.
        long startNs = System.nanoTime();
        // Failures of the call itself are not caught here and reach the caller.
        Response response = chain.proceed(request);
        // 响应拦截
        try {
            logResponse(request, response, startNs);
        } catch (Exception e) {
            WmAceKG.getPrint().e(e.getLocalizedMessage());
        }
        return response;
    }
}
