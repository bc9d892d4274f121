/*
 * WorkManager job that sets the shared WmServiceApplication.isReady flag. When the MMKV proxy flag
 * is on, it marks the app ready at once. Otherwise it starts an asynchronous online check: the
 * check and the flag write run on an IO thread, and the result is logged on the main thread.
 */
package com.minevo.wmaidl.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.base.WmServiceApplication;

import io.reactivex.schedulers.Schedulers;

import app.common.NetworkShellUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import log.Logger;

import io.reactivex.disposables.Disposable;

public class NetworkAvailableJob extends BaseJob {

    public NetworkAvailableJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result runJob() {
        // A missing key reads as false, so by default the online check runs.
        boolean isEnable = MMKV.defaultMMKV().getBoolean("MMKV_KEY_ENABLE_PROXY", false);
        if (isEnable) { // 已开启代理时直接视为网络可用
            WmServiceApplication.isReady = true;
            return Result.success();
        }
        // Returns success without waiting for the check. isReady is set later by
        // emitOnlineState, or cleared in onError.
        Observable.create(NetworkAvailableJob::emitOnlineState)
                .subscribeOn(Schedulers.io()) // 事件产生子线程
                .observeOn(AndroidSchedulers.mainThread()) //  消费在主线程
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object data) {
                        Logger.info("网络状态:" + data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Observable.create routes an exception thrown by emitOnlineState, such as
                        // one from NetworkShellUtils.isOnline, to this callback. A failed check
                        // therefore leaves the app marked not ready.
                        Logger.warn("查询网络状态异常:" + e.toString());
                        WmServiceApplication.isReady = false;
                    }
                });
        return Result.success();
    }

    /**
     * Runs on the IO thread. It writes isReady before emitting, so the flag is set no matter when
     * the main-thread consumer runs. It emits exactly one value and never calls onComplete.
     */
    public static void emitOnlineState(ObservableEmitter<Object> emitter) throws Exception {
        boolean isOnline = NetworkShellUtils.isOnline();
        WmServiceApplication.isReady = isOnline;
        emitter.onNext(isOnline);
    }
}
