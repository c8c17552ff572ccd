package com.gardaria.android.libutility.concurrent;

import android.os.SystemClock;

/**
 * Auto reset event
 */
public class AutoResetEvent {
    private final Object _monitor = new Object();
    private volatile boolean _open = false;

    /**
     * Constructor
     * @param open Open the event on initialization
     */
    public AutoResetEvent(boolean open) {
        _open = open;
    }

    /**
     * Wait until set event is called
     * @throws InterruptedException Thrown if the thread is interrupted while waiting
     */
    public void waitOne() throws InterruptedException {
        synchronized (_monitor) {
            // Looping on the flag covers spurious wakeups. Clearing _open inside the lock means
            // only one waiter passes for each set().
            while (!_open) {
                _monitor.wait();
            }
            _open = false;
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
            while (!_open && SystemClock.elapsedRealtime() - start < millis) {
                // This waits only the remaining time. For example, with millis 1000 and 300
                // elapsed it waits 700. The remaining time is read once and checked, so it
                // is never wait(0), which would block indefinitely.
                long remaining = millis - (SystemClock.elapsedRealtime() - start);
                if (remaining <= 0) break;
                _monitor.wait(remaining);
            }

            // The flag is cleared whether or not it was open, so a call that timed out still
            // leaves the event closed.
            boolean cancelled = _open;

            // reset the event
            _open = false;

            return cancelled;
        }
    }

    /**
     * Call to unlock reader threads, only 1 will get signalled and the event will reset
     */
    public void set() {
        synchronized (_monitor) {
            _open = true;
            // notifyAll wakes every waiter, but the first to reacquire the monitor clears _open,
            // and the rest loop back to waiting.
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
