/*
 * Reads the whole response body as a string. If reading throws an IOException, it returns an empty
 * string rather than reporting an error.
 */
package app.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 字符串类型回调封装
 */
public abstract class StringCallback extends ResultCallback<String> {

    @Override
    public String parseResponse(Call call, Response response) {

        String result = "";
        try {

            result = response.body().string();

        } catch (IOException ignored) {

        }
        return result;
    }
}
