/*
 * Base for typed HTTP callbacks. onResponse calls the subclass's parseResponse and passes its
 * result to onSuccess, while onFailure forwards straight to onError.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 结果回调封装
 */
public abstract class ResultCallback<T> {

    /**
     * One Handler bound to the main thread's looper, shared by all callbacks.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public void onFailure(final Call call, final Exception e) {

        onError(call, e);
    }

    public abstract void onError(Call call, Exception e);

    /**
     * @param progress 百分比
     */
    public void onProgress(float progress, long total) {

    }

    public void onResponse(Call call, Response response) {

        // parseResponse runs first, and whatever it returns, null included, goes to onSuccess.
        T result = parseResponse(call, response);
        onSuccess(result);
    }

    public abstract T parseResponse(Call call, Response response);

    public abstract void onSuccess(T result);
}
