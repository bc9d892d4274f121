/*
 * Hands the OkHttp Response to onSuccess unchanged, so the subclass reads the body itself.
 */
package app.net;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Response类型回调封装
 */
public abstract class ResponseCallback extends ResultCallback<Response> {

    @Override
    public Response parseResponse(Call call, Response response) {
        return response;
    }
}
