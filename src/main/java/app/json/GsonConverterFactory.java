/*
 * Retrofit converter factory that turns request objects into JSON bodies and response bodies into
 * typed objects through one shared Gson instance. For each requested type it looks up the Gson
 * TypeAdapter and wraps it in a request or response converter. On the response side the body text
 * is read once and checked against the common BaseResponse envelope. It is then decoded again from
 * the same text into the target type.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.minevo.wmaidl.http.bean.BaseResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.Buffer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import app.error.ApiException;

import log.Logger;

/**
 * Josn转换解析工厂
 */
public class GsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    /**
     * A null Gson is rejected here so both converters can use it without checks.
     */
    public GsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved here, when Retrofit asks for a converter, so convert only reuses
        // it.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }

    public final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {

            // string() consumes the body, so the text is kept and reused for both the envelope
            // check and the typed decode below.
            String response = value.string();
            Logger.debug("response:" + response);
            BaseResponse baseBean = gson.fromJson(response, BaseResponse.class);
            if (baseBean != null && !baseBean.isSuccessful()) {
                // 关闭流
                value.close();
                try {
                    throw new ApiException(baseBean.getCode(), baseBean.getMessage());
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            MediaType contentType = value.contentType();
            // The charset comes from the Content-Type header and defaults to UTF-8 when the header
            // or its charset parameter is absent. The same charset encodes and then decodes the
            // kept text.
            Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;

            ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes(charset));
            InputStreamReader isr = new InputStreamReader(bais, charset);
            JsonReader jr = gson.newJsonReader(isr);
            try {
                // The finally block closes the body whether or not the adapter throws on malformed
                // JSON.
                return adapter.read(jr);
            } finally {
                value.close();
            }
        }
    }

    public final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        /**
         * Every request body is sent with this JSON media type and encoded as UTF-8.
         */
        public final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        public final Charset UTF_8 = Charset.forName("UTF-8");
        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter into the Buffer; without it,
            // readByteString could return a body missing its tail.
            jsonWriter.close();

            return RequestBody.create(mediaType, buffer.readByteString());
        }
    }

}
