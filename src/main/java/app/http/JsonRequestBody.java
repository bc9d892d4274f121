/*
 * Serializes a params map with Gson into UTF-8 bytes and serves them as an OkHttp request body
 * with a JSON media type and an exact length.
 */
package app.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The params as one UTF-8 JSON object; a null value is left out.
 */
public class JsonRequestBody extends RequestBody {
    public static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    public final byte[] content;

    public JsonRequestBody(Map<String, Object> params) {
        // The bytes are built once here, so later changes to the map are not sent, and the body
        // can be written more than once.
        content = new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
