package com.gardaria.android.libutility.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A BufferedWriter whose flush() is delayed: the text is held in memory and written out at most
 * once per auto-flush interval, or as soon as the buffer holds maximumBufferSize chars. close()
 * writes out everything.
 */
public class DelayedBufferWriter extends BufferedWriter {

    private final long _autoFlushInterval;
    private final Object _sync = new Object();
    private Timer _timer;
    private boolean _flushScheduled = false;
    private boolean _closed = false;

    /**
     * @param out Writer the text goes to
     * @param autoFlushIntervalMillis Longest time text stays in memory after a flush() call; null
     *                                or 0 makes flush() immediate
     * @param maximumBufferSize Buffer size in chars
     */
    public DelayedBufferWriter(Writer out, Integer autoFlushIntervalMillis, long maximumBufferSize) {
        super(out, (int) maximumBufferSize);
        _autoFlushInterval = autoFlushIntervalMillis == null ? 0 : autoFlushIntervalMillis;
    }

    @Override
    public void flush() throws IOException {
        if (_autoFlushInterval <= 0) {
            super.flush();
            return;
        }
        synchronized (_sync) {
            if (_closed || _flushScheduled)
                return;
            if (_timer == null)
                _timer = new Timer("DelayedBufferWriter", true);
            _flushScheduled = true;
            _timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (_sync) {
                        _flushScheduled = false;
                        if (_closed)
                            return;
                        try {
                            DelayedBufferWriter.super.flush();
                        } catch (IOException e) {
                            android.util.Log.e("DelayedBufferWriter", "Delayed flush failed: " + e.getMessage());
                        }
                    }
                }
            }, _autoFlushInterval);
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (_sync) {
            _closed = true;
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
            }
            super.close();
        }
    }
}
