package com.gardaria.android.libio.gpio;

/**
 * Polls a DigitalIO on its own thread and reports each status change to the listener. If the
 * DigitalIO is not open, every read fails and yields null.
 */
class DigitalIOMonitor {

    private DigitalIO _digital = null;
    private DigitalIOStatusChangeListener _callback = null;
    private boolean _running = false;
    private final Object _startSync = new Object();
    private DigitalStatus _lastStatus;

    public DigitalIOMonitor(DigitalIO digital,
                            DigitalIOStatusChangeListener callback) {
        _digital = digital;
        _callback = callback;
    }

    public void start() {
        start(100);
    }

    /**
     * delay is the poll period in milliseconds, used as the wait timeout. stop() notifies the same
     * lock, so the thread can wake early.
     */
    public void start(final int delay) {
        synchronized (_startSync) {

            // Set the monitor thread as running.
            _running = true;

            // Create and start the monitor thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        _lastStatus = _digital.get();
                    } catch (GPIOException ex) {
                        // A failed first read counts as null, so the first good read after it is
                        // reported as a change.
                        _lastStatus = null;
                    }
                    while (_running) {
                        // Get the current GPIO status.
                        DigitalStatus currentStatus = null;
                        try {
                            currentStatus = _digital.get();
                        } catch (GPIOException ex) {
                            // The value is null from the initialization
                        }
                        // If the status is not different from the
                        // previous, do nothing.
                        if (currentStatus != _lastStatus) {
                            // If the event listener is set and the
                            // monitor is running, raise the event
                            if (_callback != null && _running) {
                                _callback.StatusChanged(_digital, currentStatus);
                            }
                        }
                        _lastStatus = currentStatus;
                        try {
                            synchronized (_startSync) {
                                _startSync.wait(delay); // Pause for a moment.
                            }
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            }).start();
        }
    }

    public void stop() {
        synchronized (_startSync) {
            // Set the monitoring flag to false.
            _running = false;
            // Wakes the poll thread from its wait, so it sees _running false without waiting out
            // the delay.
            _startSync.notify();
        }
    }
}
