/*
 * Runs work on Android's main thread through one Handler bound to the main Looper, and starts a
 * new thread for each background job. With rethrow true, failures become RuntimeExceptions thrown
 * on the main thread, which crashes the app visibly; with rethrow false they are dropped.
 */
package com.fenreto.bali.baliadssdk.lib.base.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void confirmUiThread(boolean rethrow) {
        // The thread check is skipped entirely when rethrow is false.
        if (!rethrow || isMainThread()) {
            return;
        }
        reportThrowable(rethrow, new RuntimeException("Confirm UI Thread Fail!"));
    }

    public static void runOnUiThread(boolean forced, Runnable job) {
        if (job == null) {
            return;
        }
        // Unless forced, a call already on the main thread runs inline; forced always posts, so
        // the job runs after the current message.
        if (!forced && isMainThread()) {
            job.run();
        } else {
            mainHandler.post(job);
        }
    }

    public static void postDelayed(long delayed, Runnable job) {
        if (job == null) {
            return;
        }
        // Negative delays are treated as zero.
        delayed = delayed < 0 ? 0 : delayed;
        mainHandler.postDelayed(job, delayed);
    }

    private static final class SafeRunnable implements Runnable {
        private final boolean rethrow;
        private final Runnable task;

        private SafeRunnable(boolean rethrow, Runnable task) {
            this.rethrow = rethrow;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable tr) {
                reportThrowable(rethrow, tr);
            }
        }
    }

    public static void reportThrowable(boolean rethrow, Throwable tr) {
        // Checked throwables are wrapped so Runnable.run can throw them. Called on the main
        // thread, the job runs inline and the exception propagates straight to the caller; from
        // any other thread it is posted and thrown later on the main thread.
        if (rethrow && tr != null) {
            final RuntimeException error;
            if (tr instanceof RuntimeException) {
                error = (RuntimeException) tr;
            } else {
                error = new RuntimeException(tr);
            }
            runOnUiThread(false, new Runnable() {
                @Override
                public void run() {
                    throw error;
                }
            });
        }
    }

    public static void runInBackground(boolean rethrow, String id, Runnable job) {
        if (job == null) {
            return;
        }
        // Each call starts a fresh thread named "BaliAdsTask-" plus id; a null id gives
        // "BaliAdsTask-null".
        new Thread(new SafeRunnable(rethrow, job), "BaliAdsTask-" + id).start();
    }
}
