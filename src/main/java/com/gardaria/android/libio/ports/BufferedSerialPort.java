package com.gardaria.android.libio.ports;

import android.content.Context;
import android.util.Log;

import com.gardaria.android.libutility.concurrent.ManualResetEvent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements a buffered reader on top of the built in serial port reader.
 */
public class BufferedSerialPort extends SerialPort {
    private static final String TAG = BufferedSerialPort.class.getSimpleName();

    /**
     * Bytes received by the reader thread and not yet handed to a caller. Access is guarded by
     * synchronizing on this queue, and _readBufferSize mirrors its length so getBytesToRead() can
     * answer without taking the lock.
     */
    private final Queue<Byte> _readBuffer = new ArrayDeque<Byte>();
    private final AtomicInteger _readBufferSize = new AtomicInteger(0);

    /**
     * Set by the reader thread after each chunk arrives and by close(). read() resets it after
     * waking.
     */
    private ManualResetEvent _dataAvailableEvent = new ManualResetEvent(false);

    public BufferedSerialPort(Context context, SerialPorts port, int baudRate) {
        super(context, port, baudRate);
    }

    public BufferedSerialPort(Context context, SerialPorts port, int baudRate, boolean flowControlEnabled) {
        super(context, port, baudRate, flowControlEnabled);
    }

    protected BufferedSerialPort(Context context, SerialPorts port, int baudRate, boolean flowControlEnabled, int dataBits, int parity, int stopBits) {
        super(context, port, baudRate, flowControlEnabled, dataBits, parity, stopBits);
    }

    public BufferedSerialPort(Context context, String port, int baudRate) {
        super(context, port, baudRate);
    }

    public BufferedSerialPort(Context context, String port, int baudRate, boolean flowControlEnabled) {
        super(context, port, baudRate, flowControlEnabled);
    }

    protected BufferedSerialPort(Context context, String port, int baudRate, boolean flowControlEnabled, int dataBits, int parity, int stopBits) {
        super(context, port, baudRate, flowControlEnabled, dataBits, parity, stopBits);
    }

    @Override
    public void open() throws IOException {
        // Open the raw serial port.
        super.open();

        // We want to read data even if there's nothing pending.
        // Create a reader thread to read all that data.
        Thread readerThread = new Thread(() -> {
            try {
                // One direct buffer is reused for every raw read, so a single pass moves at most
                // 1024 bytes into the queue.
                ByteBuffer buffer = ByteBuffer.allocateDirect(1024);

                while (isOpen()) {
                    try {
                        buffer.clear();

                        int bytesRead = BufferedSerialPort.super.read(buffer);

                        // The raw read can return after close(), so open is checked again and any
                        // data arriving then is dropped.
                        if (isOpen() && bytesRead > 0) {
                            // Flipping makes get() walk from position 0 up to the bytes just read.
                            buffer.flip();

                            // Add this data to the read buffer.
                            synchronized (_readBuffer) {
                                for (int i = 0; i < bytesRead; i++) {
                                    _readBuffer.add(buffer.get());
                                }
                                // The counter is updated under the same lock as the queue, so both
                                // agree for anyone who also locks.
                                _readBufferSize.addAndGet(bytesRead);
                            }

                            // Set the data available event.
                            _dataAvailableEvent.set();
                        }
                    } catch (Exception e) {
                        // The raw read fails as the port closes, so errors are logged only while
                        // open. The loop keeps running until isOpen() turns false.
                        if (isOpen()) {
                            Log.e(TAG, "Exception in serial port reader loop: " + e.toString());
                        }
                    }
                }
            } catch (Exception e) {
                if (isOpen()) {
                    Log.e(TAG, "Exception in serial port reader thread: " + e.toString());
                }
            }
        });

        readerThread.start();
    }

    /**
     * Setting the event wakes callers blocked in read(). They find an empty queue and return 0.
     */
    public void close() throws IOException {
        // Close the serial port.
        super.close();

        // Fire the event to unblock any reads.
        _dataAvailableEvent.set();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (!isOpen()) {
            throw new IllegalStateException("Cannot read from a closed serial port.");
        }

        return read(ByteBuffer.wrap(buffer));
    }

    @Override
    public int read(ByteBuffer buffer) throws IOException {
        if (!isOpen()) {
            throw new IllegalStateException("Cannot read from a closed serial port.");
        }

        // If the read buffer is empty, wait for data.
        int bytesToRead = _readBufferSize.get();
        // With nothing queued, the call blocks until the reader thread adds data or close() fires.
        // If it is interrupted or closed and the queue is still empty, it returns 0.
        if (bytesToRead == 0) {
            try {
                // Wait for data.
                do {
                    _dataAvailableEvent.waitOne();
                    _dataAvailableEvent.reset();
                } while (_readBufferSize.get() == 0 && isOpen());
            } catch (InterruptedException e) {
                Log.e(TAG, "Exception in serial port read: " + e.toString());
            }

            // Make sure we got data.
            if (_readBufferSize.get() == 0) {
                return 0;
            }
        }

        // This takes no more than the output buffer's remaining space. For example, 16 remaining
        // with 40 bytes queued returns 16 and leaves 24 queued.
        bytesToRead = Math.min(buffer.remaining(), _readBuffer.size());

        // Copy bytes from the read buffer to the output buffer.
        synchronized (_readBuffer) {
            for (int i = 0; i < bytesToRead; i++) {
                buffer.put(_readBuffer.remove());
            }

            _readBufferSize.addAndGet(-bytesToRead);
        }

        return bytesToRead;
    }

    public int getBytesToRead() {
        return _readBufferSize.get();
    }

    /**
     * This drops only bytes already queued. Data the reader thread adds afterwards is kept.
     */
    public void discardReadBuffer() {
        synchronized (_readBuffer) {
            _readBuffer.clear();
            _readBufferSize.set(0);
        }
    }
}
