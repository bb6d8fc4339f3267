/*
 * Provides named fixed-size background pools and a helper for running work on the main thread.
 * Each constant owns one executor. submit wraps every task in SafeRunnable, which catches what the
 * task throws, wraps it and posts it to the main thread to be logged with Crashlytics.
 * EventDispatcher relies on runOnUiThread for its deliveries.
 */
package com.garterel.cari.promo.diskon.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum ThreadPool {

    General(4),

    Network(6),

    ;

    /**
     * The handler is bound to the main looper, so it can post from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public static void runOnUiThread(boolean forceUiThread, Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // With forceUiThread false, a caller on the main thread runs the task inline and
        // synchronously; with true, the task is always deferred to a later turn of the message
        // loop.
        if (!forceUiThread && isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private final ThreadPoolExecutor mThreadPoolExecutor;

    private ThreadPool(int maximumPoolSize) {
        if (maximumPoolSize < 1) {
            maximumPoolSize = 1;
        }

        // Core and maximum size are equal and the queue is unbounded, so at most 4 (General) or 6
        // (Network) threads run and further tasks wait in the queue.
        this.mThreadPoolExecutor = new ThreadPoolExecutor(maximumPoolSize, maximumPoolSize,
                30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {

                    @Override
                    public Thread newThread(Runnable runnable) {
                        // Threads are named after the constant, for example "ThreadUtil-Network".
                        return new Thread(runnable, "ThreadUtil-" + ThreadPool.this.name());
                    }
                });
        // Even core threads exit after 30 idle seconds, so a pool that sits unused holds no
        // threads.
        this.mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public Future<?> submit(Runnable runnable) {
        // Because SafeRunnable catches the task's exception on the pool thread, the returned
        // Future completes normally and does not carry that exception.
        return this.mThreadPoolExecutor.submit(new SafeRunnable(runnable));
    }

    public static void ensureThread() {
        // Intentionally a no-op.
    }

    private static final class SafeRunnable implements Runnable {

        private final Runnable task;

        private SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                if (task != null) {
                    task.run();
                }
            } catch (final Throwable ex) {
                if (isMainThread()) {
                    throw ex;
                }

                // The original error is kept as the cause. Logging is posted to the main thread,
                // and any failure inside the logging call is ignored.
                final RuntimeException wrapped = new RuntimeException("Sub-Thread throws exception!", ex);
                runOnUiThread(false, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.crashlytics.android.Crashlytics.logException(wrapped);
                        } catch (Throwable ex) {
                            // Do Nothing.
                        }
                    }
                });
            }
        }
    }
}
