/*
 * Splits and formats millisecond durations, parses UTC timestamps, and provides TickCountdown,
 * which fans one-second ticks out to registered listeners on the main thread.
 */
package com.garterel.promo.diskon.util;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * format a duration in milliseconds as string "HH : mm : ss"
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long duration) {
        // Integer division truncates. For 3,725,500 ms: 3725 s gives 1 h, which leaves 125 s,
        // giving 2 min and 5 s, so the result is "01 : 02 : 05". Hours have no upper bound, and a
        // negative duration gives negative fields.
        long restSeconds = duration / 1000;
        long hours = restSeconds / 3600;
        restSeconds -= hours * 60 * 60;
        long minutes = restSeconds / 60;
        restSeconds -= minutes * 60;
        long seconds = restSeconds;
        if (hours > 0) {
            return String.format("%02d : %02d : %02d", hours, minutes, seconds);
        } else {
            return String.format("00 : %02d : %02d", minutes, seconds);
        }
    }

    @SuppressLint("DefaultLocale")
    public static long[] splitDuration(long duration) {
        long restSeconds = duration / 1000;
        long hours = restSeconds / 3600;
        restSeconds -= hours * 60 * 60;
        long minutes = restSeconds / 60;
        restSeconds -= minutes * 60;
        long seconds = restSeconds;
        // Each of the three branches returns the same values as {hours, minutes, seconds}, because
        // the fields they zero are already zero.
        if (hours > 0) {
            return new long[]{hours,minutes,seconds};
        } else if(minutes>0){
            return new long[]{0,minutes,seconds};
        }else {
            return new long[]{0,0,seconds};
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static long parseUtcTime(String text) throws ParseException {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe. The
        // text must contain milliseconds and a literal trailing Z; any other shape throws
        // ParseException.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return inputFormat.parse(text).getTime();
    }

    public static interface TickListener {
        public void onTick();
    }

    public static class TickCountdown {
        /**
         * The default length is 24 hours.
         */
        private long durationMillis = 24 * 60 * 60 * 1000;
        private CountDownTimer timer = null;
        /**
         * Being a set, it registers a listener only once, and the notification order is
         * unspecified.
         */
        private Set<TickListener> listeners = new HashSet<>();

        public TickCountdown(long duration) {
            durationMillis = duration;
        }

        public TickCountdown() {
            this(24 * 60 * 60 * 1000);
        }

        /**
         * Guards against repeat calls, so a second start() or stop() does nothing.
         */
        private volatile boolean running = false;

        public void start() {
            if (running) return;
            ThreadUtil.assertMainThread();
            running = true;
            if (timer != null) timer.cancel();
            // Ticks every second until durationMillis runs out. onFinish is empty and leaves
            // running set to true, so after expiry start() does nothing until stop() has been
            // called.
            timer = new CountDownTimer(durationMillis, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // post runs the callback inline when the tick arrives on the main thread.
                    ThreadUtil.post(()->notifyListeners());
                }

                private void notifyListeners() {
                    // Iterates over a copy, so a listener can add or remove listeners during a
                    // tick without a ConcurrentModificationException.
                    for(TickListener listener: new ArrayList<>(listeners)) {
                        listener.onTick();
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            timer.start();
        }

        public void stop() {
            if (!running) return;
            ThreadUtil.assertMainThread();
            running = false;
            if (timer != null) timer.cancel();
        }

        public void addListener(TickListener listener) {
            ThreadUtil.assertMainThread();
            listeners.add(listener);
        }

        public void removeListener(TickListener listener) {
            ThreadUtil.assertMainThread();
            listeners.remove(listener);
        }
    }
}
