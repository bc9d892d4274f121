package com.minevo.wmaidl.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.base.WmServiceApplication;

import d4.b_2;

import app.common.NetworkShellUtils;

import n3.b0_2;
import n3.d0_2;
import n3.i0_2;

import q3.a_2;

import log.Logger;

import s3.c_2;

public class NetworkAvailableJob extends BaseJob {

    public NetworkAvailableJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result runJob() {
        // With the proxy switch on, the shell check is skipped and the network is treated as
        // usable.
        boolean isEnable = MMKV.defaultMMKV().getBoolean("MMKV_KEY_ENABLE_PROXY", false);
        if (isEnable) { // 已开启代理时直接视为网络可用
            WmServiceApplication.isReady = true;
            return Result.success();
        }
        // Returns success without waiting for the check. isReady is set later by
        // emitProxyEnabled, or cleared in onError.
        b0_2.t1(NetworkAvailableJob::emitProxyEnabled)
                .L5(b_2.d()) // 事件产生子线程
                .d4(a_2.c()) //  消费在主线程
                .e(new i0_2<Object>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void b(c_2 d) {

                    }

                    @Override
                    public void g(Object data) {
                        Logger.info("网络状态:" + data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.warn("查询网络状态异常:" + e.toString());
                        WmServiceApplication.isReady = false;
                    }
                });
        return Result.success();
    }

    /**
     * Updates the shared flag before passing the result on for logging.
     */
    public static void emitProxyEnabled(d0_2 emitter) throws Exception {
        boolean isOnline = NetworkShellUtils.isOnline();
        WmServiceApplication.isReady = isOnline;
        emitter.g(isOnline);
    }
}
