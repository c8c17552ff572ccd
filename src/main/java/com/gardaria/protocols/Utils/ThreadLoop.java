package com.gardaria.protocols.Utils;

import com.gardaria.protocols.IDisposable;

/**
 * Runs OnPreLoop once on its own thread, then OnMainLoop repeatedly, waiting SleepTime ms or until
 * ForceLoop between passes.
 */
public abstract class ThreadLoop implements IDisposable {

    /** A value indicating whether the thread must be stopped or not */
    private boolean _stopRunning = false;
    public boolean StopRunningGet() { return _stopRunning; }

    /** A value indicating whether the last wait has been timed out or not */
    private boolean _lastWaitTimedOut = false;
    public boolean LastWaitTimedOutGet() { return _lastWaitTimedOut; }

    /** The main thread */
    private Thread _th;

    /** The sleep time */
    public int SleepTime;

    /** The priority */
    private int _thPriority;

    /** The manual reset event slim */
    private WaitSemaphore _mre;

    /**
     * Initializes a new instance of the <see cref="ThreadLoop"/> class
     * @param sleepTimeMs The sleep time (in milliseconds) between each thread loop. Leave -1 for sleeping until force-stop.
     * @param priority The thread priority.
     * @param autoStart A value indicating whether the thread must be started automatically or not.
     * @param threadName Name of the thread (currently unused).
     */
    protected void Init(int sleepTimeMs, int priority, boolean autoStart, String threadName) {

        _mre = new WaitSemaphore();

        SleepTime = sleepTimeMs;
        _thPriority = priority;
        if (autoStart) ThreadStart();
    }

    /** Starts the main thread */
    public boolean ThreadStart() {
        // One thread per instance; a second call while one is tracked returns false.
        if (_th == null) {
            // Clears a flag left by an earlier stop, so a restarted thread does not exit at once.
            _stopRunning = false;
            _th = new Thread(new ThreadLooper(this));
            _th.setPriority(_thPriority);
            _th.start();
            return true;
        } else {
            return false;
        }
    }

    /** Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged resources */
    @Override
    public void Dispose() {
        ThreadStop();
    }

    protected abstract void OnPreLoop();
    protected abstract void OnMainLoop();

    /** Force the start of main loop */
    public void ForceLoop() {
        _mre.Release();
    }

    /** Stops the thread and waits for it to finish. This method blocks for a maximum of SleepTime+1000ms */
    public void ThreadStop() {
        // SleepTime 500 waits up to 1500 ms; SleepTime -1 waits up to 999 ms.
        ThreadStop(SleepTime + 1000);
    }

    /**
     * Stops the thread and waits until it finished or until timeout expires
     * @param timeout The timeout
     */
    public void ThreadStop(int timeout) {

        _stopRunning = true;
        // Wakes a loop blocked in its wait so it sees the stop flag at once instead of sleeping
        // out SleepTime.
        _mre.Release();

        Thread th = _th;
        if (th != null) {
            try {
                th.join(timeout);
            } catch (InterruptedException e) {
                // Interrupted while waiting: interrupt the loop thread.
                th.interrupt();
            }
        }

        _th = null;
    }

    /**
     * Stops the thread loop next execution.
     * @param forceLoop if set to <c>true</c> the loop code is immediately executed.
     */
    public void ThreadStopSet(boolean forceLoop) {

        // Without forceLoop the thread exits only once its current wait ends.
        _stopRunning = true;
        if (forceLoop) ForceLoop();
    }

    /** A separate looper to start the thread, simply so to enable suppression of exception handling if needed */
    private class ThreadLooper implements Runnable {

        ThreadLoop _tl;

        ThreadLooper(ThreadLoop tl) {
            _tl = tl;
        }

        @Override
        public void run() {

            // An exception here is printed and the loop still starts.
            try {
                _tl.OnPreLoop(); // Initialization code!
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            while (!_tl._stopRunning) {

                try {
                    _tl.OnMainLoop();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Wait for next read event
                _tl._mre.Reset(); // Reset before the last check or otherwise involved getters!
                if (_tl._stopRunning) break; // If we're exiting, we don't really wait (we already took care of previous waiting!)

                // SleepTime 0 or less waits until ForceLoop or a stop; LastWaitTimedOut is true
                // only when a timed wait expired.
                if (SleepTime > 0)
                    _tl._lastWaitTimedOut = !_tl._mre.WaitToAcquire(SleepTime);
                else
                    _tl._lastWaitTimedOut = !_tl._mre.WaitToAcquire();
            }

            // Clears the handle after a normal exit so ThreadStart can start again.
            _tl._th = null;
        }
    }
}
