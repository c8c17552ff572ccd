package com.gardaria.android.libutility.concurrent;

import android.os.SystemClock;

/**
 * Manual reset event
 */
public class ManualResetEvent {
    /**
     * Waiting never clears _open. Once set, the event stays open for every current and later
     * waiter until reset() is called.
     */
    private final Object _monitor = new Object();
    private volatile boolean _open = false;

    /**
     * Constructor
     * @param open Open the event on initialization
     */
    public ManualResetEvent(boolean open) {
        _open = open;
    }

    /**
     * Wait until set event is called
     * @throws InterruptedException Thrown if the thread is interrupted while waiting
     */
    public void waitOne() throws InterruptedException {
        synchronized (_monitor) {
            while (!_open) {
                _monitor.wait();
            }
        }
    }

    /**
     * Wait until set event is called
     * @param millis Millis to wait for
     * @return Whether the event was set before the timeout
     * @throws InterruptedException Thrown if the thread is interrupted while waiting
     */
    public boolean waitOne(long millis) throws InterruptedException {
        long start = SystemClock.elapsedRealtime();

        synchronized (_monitor) {
            long remaining;
            while (!_open && (remaining = millis - (SystemClock.elapsedRealtime() - start)) > 0) {
                // This waits only the remaining time, for example 700 when millis is 1000 and 300
                // have passed. A millis of 0 or less skips the wait.
                _monitor.wait(remaining);
            }

            // This is false on timeout. It is read under the lock, so a set() that races with the
            // timeout is still observed.
            return _open;
        }
    }

    /**
     * Call to unlock all waiting threads
     */
    public void set() {
        synchronized (_monitor) {
            _open = true;
            _monitor.notifyAll();
        }
    }

    /**
     * Get if threads are allowed to pass through
     * @return Threads are allowed to pass through
     */
    public boolean get() {
        synchronized (_monitor) {
            return _open;
        }
    }

    /**
     * Reset the event
     */
    public void reset() {
        _open = false;
    }
}
