/*
 * Provides a main-thread Handler for UI work, plus several named thread pools that the static
 * initializer builds once per process. The submit methods wrap each runnable in PrioritizedTask,
 * which logs any throwable and reports it to Crashlytics on the main thread. Such a failure
 * reaches the returned Future only when the task was submitted as rethrowing. Every pool lets its
 * core threads time out after 30 idle seconds, so idle pools hold no threads.
 */
package com.garterel.promo.diskon.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtil {
    /**
     * Bound to the main looper. Every post and postDelayed goes through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ThreadPoolExecutor networkExecutor;
    private static final ThreadPoolExecutor databaseExecutor;
    private static final ThreadPoolExecutor localNewsExecutor;
    private static final ThreadPoolExecutor remoteNewsExecutor;
    private static final ThreadPoolExecutor sharedPrefExecutor;
    private volatile static Handler handler;
    //计算电池的单线程
    private static final HandlerThread batteryThread ;

    /**
     * Implements Comparable so it can be ordered in a PriorityBlockingQueue by enqueueTime.
     */
    private static final class PrioritizedTask implements Comparable, Runnable {
        private final Runnable runnable;
        private final long enqueueTime;
        private final boolean rethrowing;

        private PrioritizedTask(Runnable runnable, long enqueueTime) {
            this(runnable, enqueueTime, false);
        }

        private PrioritizedTask(Runnable runnable, long enqueueTime, boolean rethrowing) {
            if (runnable == null) throw new IllegalArgumentException("runnable is null!");
            this.runnable = runnable;
            this.enqueueTime = enqueueTime;
            this.rethrowing = rethrowing;
        }

        @Override
        public int compareTo(Object another) {
            // Casting means comparing against anything that is not a PrioritizedTask throws
            // ClassCastException.
            return compareTime((PrioritizedTask) another);
        }

        @SuppressWarnings("ConstantConditions, TryFinallyCanBeTryWithResources")
        @Override
        public void run() {
            // Throwables are caught here, so the returned Future completes normally and get() does
            // not report the failure, unless the task was submitted rethrowing.
            try {
                runnable.run();
            }  catch (final Throwable e) {
                final RuntimeException e2 = new RuntimeException("Sub-Thread throws exception!", e);
                Log.e("ThreadUtil", "Main exception", e2);
                post(false, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.crashlytics.android.Crashlytics.logException(e2);
                        } catch (Throwable error) {

                        }
                    }
                });
                // Throwing here makes the wrapping Future complete exceptionally, so get() raises
                // ExecutionException.
                if (rethrowing) {
                    throw e2;
                }
            }
        }

        /**
         * Orders in reverse: a task enqueued at 5 compares as -1 against one enqueued at 3, so the
         * later task comes first at the head of a priority queue. Every submit method in this
         * class passes 0, so those tasks compare equal.
         */
        public int compareTime(PrioritizedTask another) {
            if (enqueueTime < another.enqueueTime)
                return 1;
            else if (enqueueTime > another.enqueueTime)
                return -1;
            else
                return 0;
        }
    }

    static {
        // 网络池大内核
        networkExecutor = new ThreadPoolExecutor(5, 5,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "NetworkTask");
                    }
                });
        // Core and maximum size are both 5 and the queue is unbounded, so the pool never grows
        // past 5 threads and extra tasks wait in the queue.
        networkExecutor.allowCoreThreadTimeOut(true);

        // 数据库小内核
        databaseExecutor = new ThreadPoolExecutor(
                1, 1,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "DatabaseTask");
                    }
                });
        // With a single thread, database tasks run one at a time in submission order.
        databaseExecutor.allowCoreThreadTimeOut(true);

        // Uses a priority queue, so waiting tasks are ordered by compareTo instead of by arrival.
        localNewsExecutor = new ThreadPoolExecutor(
                1, 1,
                30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "LocalNewsContentTask");
                    }
                });
        localNewsExecutor.allowCoreThreadTimeOut(true);

        remoteNewsExecutor = new ThreadPoolExecutor(
                5, 5,
                30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "RemoteNewsContentTask");
                    }
                });
        remoteNewsExecutor.allowCoreThreadTimeOut(true);

        // SharedPref只有一个线程就可
        sharedPrefExecutor = new ThreadPoolExecutor(
                1, 1,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "SharedPrefTask");
                    }
                });
        // A single thread serializes all shared-preference work.
        sharedPrefExecutor.allowCoreThreadTimeOut(true);

        handler = null;

        // Started during class initialization, so its looper is running whenever a Handler is
        // attached to it.
        batteryThread = new HandlerThread("CalculateBattery");
        batteryThread.start();
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null here, so it counts as not being the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        post(false, runnable);
    }

    /**
     * Runs the runnable immediately when already on the main thread. forceQueued=true always
     * defers it to a later turn of the main loop, which avoids re-entering the caller. A null
     * runnable is ignored.
     */
    public static void post(boolean forceQueued, Runnable runnable) {
        if (runnable == null) return;
        if (!forceQueued && isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        // A negative delay is clamped to 0. Unlike post, this always queues, even when called on
        // the main thread.
        if (delayMillis < 0) {
            delayMillis = 0L;
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Rewraps any throwable, including Errors, as an unchecked RuntimeException. On the rethrowing
     * network path the original failure therefore ends up nested two levels deep.
     */
    public static Runnable rethrowWrapper(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                Throwable exception = null;
                try {
                    runnable.run();
                } catch (Throwable e) {
                    exception = e;
                }
                if (exception != null) {
                    throw new RuntimeException(exception);
                }
            }
        };
    }

    public static Future<?> submitNetworkRethrowing(Runnable runnable) {
        return submitNetwork(runnable, true);
    }

    public static Future<?> submitNetwork(Runnable runnable, boolean rethrowing) {
        if (runnable == null) throw new IllegalArgumentException("runnable is null!");
        return networkExecutor.submit(
                rethrowing ? new PrioritizedTask(rethrowWrapper(runnable), 0L, true)
                        : new PrioritizedTask(runnable, 0L));
    }

    public static Future<?> submitDatabase(Runnable runnable) {
        if (runnable == null) throw new IllegalArgumentException("runnable is null!");
        return databaseExecutor.submit(new PrioritizedTask(runnable, 0L));
    }

    public static Future<?> submitSharedPref(Runnable runnable) {
        if (runnable == null) throw new IllegalArgumentException("runnable is null!");
        return sharedPrefExecutor.submit(new PrioritizedTask(runnable, 0L));
    }

    /**
     * Starts a new unpooled thread on every call. A null or blank name becomes "UnknownThread".
     * The task is not rethrowing, so get() on the returned future yields null even when the
     * runnable failed.
     */
    public static Future<?> startNamedThread(String name, Runnable runnable) {
        if (runnable == null) throw new IllegalArgumentException("runnable is null!");
        if (name != null) name = name.trim();
        FutureTask<Object> task = new FutureTask<>(new PrioritizedTask(runnable, 0L), null);
        new Thread(task, TextUtils.isEmpty(name) ? "UnknownThread" : name).start();
        return task;
    }

    // No-op in this build
    public static void assertMainThread() {
    }
}
