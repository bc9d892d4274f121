/*
 * Template for WorkManager workers. doWork logs the start, runs the subclass's runJob while
 * holding a lock on the concrete subclass's Class object, and logs the elapsed milliseconds
 * afterwards, whether runJob returns or throws.
 */
package com.minevo.wmaidl.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import log.Logger;

public abstract class BaseJob extends Worker {
    public BaseJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        long start = System.currentTimeMillis();
        String tag = getClass().getName();
        Logger.infoFormat("%s job 准备运行", tag);

        // The lock is the runtime Class, so two runs of the same job type in this process execute
        // one after the other. Different job types use different locks and can overlap.
        synchronized (getClass()) {
            Logger.debugFormat("%s正在运行，退出，等待下一次运行", tag);
            try {
                return runJob();
            } finally {
                Logger.infoFormat("%s job completed, 耗时: %dms", tag, System.currentTimeMillis() - start);
            }
        }
    }

    /**
     * 必须保证代码运行结束，代表任务结束
     */
    public abstract Result runJob();

    @Override
    public void onStopped() {
        super.onStopped();
    }
}
