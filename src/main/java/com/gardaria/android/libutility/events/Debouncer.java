/*
 * Holds a value that settles only after calls to setValue pause for a threshold, then notifies a
 * listener on the main thread. Each setValue posts the update to a private looper thread with a
 * delay and cancels the previous pending post, so only the last value in a burst is applied. If
 * that value differs from the current one by equals, mValue is replaced and the listener is posted
 * to the main looper. Example: with 300 ms, values set at 0, 100 and 200 ms apply only the third,
 * at about 500 ms.
 */
package com.gardaria.android.libutility.events;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public abstract class Debouncer<T> {

    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final LooperWorkerThread mEventDispatcher = new LooperWorkerThread();

    protected Runnable mListener;
    protected T mValue;
    protected int mDebounceThresholdMs;

    public Debouncer(Runnable listener, int debounceThreshold) {
        mEventDispatcher.init();
        mListener = listener;
        mDebounceThresholdMs = debounceThreshold;
    }

    /**
     * Synchronized so the cancel-and-replace of mLastRunnable in executeDelayed cannot interleave
     * between callers.
     */
    public synchronized void setValue(T value) {
        mEventDispatcher.executeDelayed(() -> Debouncer.this.setValueInternal(value), mDebounceThresholdMs);
    }

    public T getValue() {
        return mValue;
    }

    /**
     * Runs on the worker thread; an equal value leaves mValue and the listener untouched.
     */
    private void setValueInternal(T value) {
        if (!equalsObject(mValue, value)) {
            mValue = value;
            if (mListener != null) mMainThreadHandler.post(mListener);
        }
    }

    /**
     * Two nulls count as equal; one null against a value does not.
     */
    private boolean equalsObject(T obj1, T obj2) {
        if (obj1 == null && obj2 == null) return true;
        if (obj1 == null || obj2 == null) return false;
        return obj1.equals(obj2);
    }

    private class LooperWorkerThread extends Thread {
        private Handler mHandler;
        private final CountDownLatch mHandlerReady = new CountDownLatch(1);
        /**
         * Only the latest pending post is tracked, which is enough because earlier ones were
         * already removed.
         */
        private Runnable mLastRunnable;

        public void init() {
            start();
        }

        @Override
        public void run() {
            // Looper.loop blocks this thread, running posted updates until its looper quits.
            Looper.prepare();
            Looper looper = Looper.myLooper();
            if (looper != null) {
                mHandler = new Handler(looper);
                mHandlerReady.countDown();
                Looper.loop();
            }
        }

        public void executeDelayed(Runnable runnable, int delayMs) {
            // The handler is made on the worker thread, so a call right after init() waits for it.
            try {
                mHandlerReady.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (mLastRunnable != null) {
                mHandler.removeCallbacks(mLastRunnable);
            }
            mLastRunnable = runnable;
            mHandler.postDelayed(runnable, delayMs);
        }

        public void quit() {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }
}
