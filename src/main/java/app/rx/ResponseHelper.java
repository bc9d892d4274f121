/*
 * Turns Retrofit BaseResponse streams into plain data streams for RxJava callers. handleResponse
 * unwraps each response: a success code emits its data, and any other code emits an ApiException
 * with the server code and message. Work is subscribed on the io scheduler, and results are
 * delivered on the Android main thread.
 */
package app.rx;

import com.minevo.wmaidl.http.bean.BaseResponse;

import app.json.ResultCodes;
import app.error.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

/**
 * 网络响应封装类
 */

public class ResponseHelper {

    /**
     * 响应数据处理，处理服务器自定义的错误
     * <p>
     * 如果provider不为null将会在response的data为null时使用provider中的对象，
     * code为成功码时数据正常返回，否则发送ApiException
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResponse(Provider<T> provider) {
        return new ObservableTransformer<BaseResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
                return upstream
                        .flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(BaseResponse<T> response) throws Exception {
                                int code = response.getCode();
                                String message = response.getMessage();
                                Object data = response.getData();
                                // The provider is consulted before the code is checked, so it is
                                // called for failing responses too, but only when data is null.
                                if (data == null && provider != null) {
                                    data = provider.get();
                                }

                                if (code == ResultCodes.SUCCESS) {
                                    // A success with null data and no provider yields an empty
                                    // stream.
                                    return toObservable(data);
                                }

                                // For example, code 65010 becomes an ApiException whose getCode()
                                // is 65010, carrying the server's message.
                                return Observable.error(new ApiException(code, message));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Raw-typed wrapper, so flatMap can return the Object-typed data as ObservableSource<T>
     * without a cast.
     */
    public static Observable toObservable(Object data) {
        return createObservable(data);
    }

    /**
     * 获取Observable
     *
     * @param data 需要被处理的数据
     */
    public static <T> Observable<T> createObservable(final T data) {
        // Each subscription emits the same captured value once and completes.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                if (e != null) {
                    // Null data produces no onNext; e.onComplete() is still called.
                    if (data != null) {
                        e.onNext(data);
                    }
                    e.onComplete();
                }
            }
        });
    }

    /**
     * 数据Provider，在响应数据为空时提供数据
     */
    public interface Provider<T> {
        /**
         * Called at most once per response, and only when its data is null.
         */
        T get();
    }
}
