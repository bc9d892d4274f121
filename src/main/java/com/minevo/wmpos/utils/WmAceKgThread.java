/*
 * A process-wide holder for one lazily created cached thread pool that runs Runnables off the
 * caller's thread. getInstance and execute are synchronized, so concurrent first calls create one
 * holder and one pool.
 */
package com.minevo.wmpos.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WmAceKgThread {

    private static WmAceKgThread wmAceKgThread;

    private ExecutorService executorService;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final long KEEP_ALIVE = 1L;

    private WmAceKgThread() {

    }

    public static synchronized WmAceKgThread getInstance() {
        if (wmAceKgThread == null) {
            wmAceKgThread = new WmAceKgThread();
        }
        return wmAceKgThread;
    }

    public synchronized void execute(Runnable runnable) {
        if (executorService == null) {
            // The pool is created on the first execute, not in the constructor. A cached pool
            // reuses idle threads and starts new ones as tasks arrive, with no fixed upper bound.
            executorService = Executors.newCachedThreadPool();
        }
        executorService.execute(runnable);
    }

    public void cancel(Runnable runnable) {
    }

}
