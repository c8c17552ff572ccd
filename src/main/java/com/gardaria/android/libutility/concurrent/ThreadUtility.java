package com.gardaria.android.libutility.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Utility methods for threads
 */
public class ThreadUtility {

    /**
     * Run runnable on the UI thread
     * @param runnable Runnable to run on the UI thread
     */
    public static void runOnUiThread(Runnable runnable) {
        // When already on the main thread, the runnable runs inline before return. Otherwise it is
        // posted, and this returns before it runs.
        if (!tryRunOnUiThread(runnable))
            runnable.run();
    }

    /**
     * Run runnable on the UI thread
     * @param runnable Runnable to run on the UI thread
     * @return Whether the runnable was added to the UI thread
     */
    public static boolean tryRunOnUiThread(Runnable runnable) {
        // On the main thread nothing is posted and false is returned, so the caller decides how to
        // run it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
            return true;
        }
        return false;
    }

    /**
     * Sleep the current thread for set millis
     * @param millis Millis to sleep for
     */
    public static void sleep(int millis) {
        // This is the deadline, not the start time. An interruption ends the sleep early and
        // restores the interrupt status.
        long start = SystemClock.elapsedRealtime() + millis;

        do {
            try {
                Thread.sleep(Math.max(0, start - SystemClock.elapsedRealtime()));
            } catch (InterruptedException ignore) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (SystemClock.elapsedRealtime() < start);
    }
}
