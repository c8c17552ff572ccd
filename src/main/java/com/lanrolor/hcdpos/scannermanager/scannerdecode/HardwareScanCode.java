/*
 * Reads barcode text from a scanner on a serial port and hands each burst of bytes to a listener
 * as a String. startHardwareScanCode opens the tty named by Nodes, turns the scanner LED on and
 * starts a ReadThread; stopHardwareScanCode undoes this. All state is static and shared between
 * the caller's thread and the reader thread, so the process drives one scanner at a time. The
 * reader polls the stream, gathers bytes until the line goes quiet, then calls the listener on its
 * own thread.
 */
package com.lanrolor.hcdpos.scannermanager.scannerdecode;

import android.os.SystemClock;
import android.util.Log;

import com.android.serialport.SerialPort;
import com.android.serialport.SerialPortBase;
import com.lanrolor.hcdpos.utils.Nodes;
import com.lanrolor.hcdpos.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

public class HardwareScanCode {
    /**
     * Set by serialPortInit and cleared by stopHardwareScanCode; the reader checks them on every
     * pass and returns when either is null.
     */
    protected static SerialPortBase mSerialPortBase;
    protected static SerialPort mSerialPort;
    protected static InputStream mInputStream;
    private static ReadThread mReadThread;
    /**
     * Replaced on each start and not cleared by stop.
     */
    private static ScannerDecode.ScannerValueListener mScannerValueListener;

    private static final String TAG = "HCDPOSJAR.HardwareScanCode";
    /**
     * Opens the tty at a fixed 9600 baud. Failures are only logged, so mSerialPort stays null
     * after a stop and the reader then returns at its first check.
     */
    public static void serialPortInit(){
        String path = Nodes.getScannerTTYDevice();
        int baudrate = 9600;
        Log.d(TAG, "serialPortInit.  path: "+path+" baudrate: "
                + baudrate);
        mSerialPortBase = new SerialPortBase();

        try {
            mSerialPort = mSerialPortBase.getSerialPort(path, baudrate);
            mInputStream = mSerialPort.getInputStream();

        } catch (SecurityException e) {
            Log.e(TAG, "serialPortInit security error.");
        } catch (IOException e) {
            Log.e(TAG, "serialPortInit IO error.");
        } catch (InvalidParameterException e) {
            Log.e(TAG, "serialPortInit configuration error.");
        }

    }

    /**
     * Closes the port and reader of an earlier start, then reopens the port and starts a reader
     * unless a live one exists. The listener is replaced each time, so only the last one gets
     * values.
     */
    public static void startHardwareScanCode(ScannerDecode.ScannerValueListener listener){
        if (mSerialPortBase != null) stopHardwareScanCode();
        serialPortInit();
        doLedTrigger(true);
        Util.doSetScannerLedFlicker(true);
        mScannerValueListener = listener;
        if(mReadThread == null || !mReadThread.isAlive()) {
            mReadThread = new ReadThread();
            mReadThread.start();
        }
    }

    /**
     * Turns the LED off, asks the reader to stop and waits briefly, then closes the stream and the
     * port. Each step checks for null, so it also runs when nothing was started.
     */
    public static void stopHardwareScanCode(){
        doLedTrigger(false);
        Util.doSetScannerLedFlicker(false);
        if(mReadThread != null && mReadThread.isRunning()) {
            // The loop checks after each 5 ms sleep, so it sleeps at most 9 times (about 45 ms).
            // The reference is dropped even if the thread is still alive.
            int waitCount = 9;
            mReadThread.setRunning(false);
            // SystemClock.sleep does not throw on interrupt, so the reader leaves at its next
            // isInterrupted or running check rather than mid-sleep.
            mReadThread.interrupt();
            do {
                Log.d(TAG, "stopHardwareScanCode mReadThread still alive. waitCount: "+ waitCount);
                SystemClock.sleep(5);
            } while(mReadThread.isAlive() && --waitCount != 0);
            mReadThread = null;
        }

        try {
            if (mInputStream != null) mInputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "onDestroy IO error.");
        }
        mSerialPort = null;
        if(mSerialPortBase != null) {
            mSerialPortBase.closeSerialPort();
            mSerialPortBase = null;
        }
    }



    /**
     * Each pass zeroes both buffers, reads a frame if bytes are waiting, delivers it, then sleeps
     * 120 ms. buffer grows in 4096-byte steps when a frame overflows and keeps that size for later
     * frames. bufferAppend stays at 4096, so one append read takes at most 4096 bytes.
     */
    private static class ReadThread extends Thread {
        private boolean running = true;
        private int READTHREAD_SLEEP_UNIT = 10;
        private int UNIT_BUFFER_SIZE = 4096;
        byte buffer[] = new byte[UNIT_BUFFER_SIZE];
        byte bufferAppend[] = new byte[UNIT_BUFFER_SIZE];
        int currentBufferLength = UNIT_BUFFER_SIZE;
        int size;
        int sizeAppend;
        int calculateSize;

        public ReadThread() {
            size = 0;
            sizeAppend = 0;
            calculateSize = 0;
        }

        private void clearBufferContent(){
            for(int i = 0; i < buffer.length; i++){
                buffer[i] = 0;
            }
        }


        private void clearBufferAppendContent(){
            for(int i = 0; i < bufferAppend.length; i++){
                bufferAppend[i] = 0;
            }
        }

        private void clearContents(){
            clearBufferContent();
            clearBufferAppendContent();
        }

        public boolean isRunning() {
            return running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * Sleeps in 10 ms steps and stops early once running is false. For example, 60 gives 60/10
         * = 6 steps (about 60 ms), and 10 gives one step.
         */
        public void doSleepCount(int aTimeout){
            aTimeout = aTimeout / READTHREAD_SLEEP_UNIT;
            do {
                SystemClock.sleep(READTHREAD_SLEEP_UNIT);
                aTimeout--;
            } while (aTimeout != 0 && running);
        }

        /**
         * Discards bytes already queued when the reader starts and logs each one as hex. It drains
         * only if something is waiting. It then reads for at least 50 ms, and longer while bytes
         * remain. Returns false when not running and on I/O error or interrupt.
         */
        private boolean clearInputStream() {
            long end = SystemClock.elapsedRealtime() + 50;
            if (!running) return false;
            try {
                if (mInputStream != null) {
                    int avl = mInputStream.available();
                    if (avl > 0) {
                        byte buf[] = new byte[1];
                        int index = 0;
                        int readCount = 0;
                        String inputData = "clearInputStream inputData:\n";
                        while(running && mInputStream != null && (SystemClock.elapsedRealtime() < end || mInputStream.available() > 0)) {
                            avl = mInputStream.available();
                            for (int i = 0; i < avl; i++) {
                                readCount = mInputStream.read(buf);
                                if(readCount > 0){
                                    inputData = inputData + "[" + index + "] "+ Util.filterHexByteToString(buf[0])+"\n";
                                    index++;
                                }
                            }
                            Thread.sleep(1);
                        }
                        Log.d(TAG, inputData);
                    }
                }
            } catch (IOException e) {
                Log.d(TAG, " clearInputStream  IOException.");
                return false;
            } catch (InterruptedException e) {
                Log.d(TAG, " clearInputStream  InterruptedException.");
                return false;
            }
            return true;
        }

        @Override
        public void run() {
            super.run();
            long start = SystemClock.elapsedRealtime();
            try {
                clearInputStream();

                while (!isInterrupted() && running) {
                    size = 0;
                    sizeAppend = 0;
                    calculateSize = 0;
                    clearContents();
                    // Returning ends the thread. A later start then creates a new one, because
                    // this one is no longer alive.
                    if (mInputStream == null || mSerialPort == null ) return;
                    if ((size = mInputStream.available()) > 0) {
                        // The 60 ms wait after bytes first appear lets more of the scan arrive
                        // before the single read.
                        doSleepCount(60);
                        size = mInputStream.read(buffer);
                        long appendTimeout = SystemClock.elapsedRealtime();
                        // keep appending while more data arrives within 10 ms
                        do {
                            // Each pass sleeps 10 ms before polling. A poll that finds nothing
                            // therefore leaves at least 10 ms since appendTimeout, which ends the
                            // loop, so a frame is everything read before the first empty poll.
                            doSleepCount(10);
                            if ((sizeAppend = mInputStream.available()) > 0) {
                                sizeAppend = mInputStream.read(bufferAppend);
                                if (sizeAppend > 0) {
                                    calculateSize = size + sizeAppend;
                                    // Example: with capacity 4096, size 4000 and sizeAppend 200
                                    // give 4200. Capacity rises once to 8192, and the 4000 bytes
                                    // are copied into the new array before the append.
                                    if (calculateSize > currentBufferLength) {
                                        byte tmpBuffer[] = new byte[size];
                                        for (int i = 0; i < size; i++) {
                                            tmpBuffer[i] = buffer[i];
                                        }
                                        buffer = null;
                                        do {
                                            currentBufferLength = currentBufferLength + UNIT_BUFFER_SIZE;
                                        } while (currentBufferLength < calculateSize);
                                        buffer = new byte[currentBufferLength];
                                        for (int i = 0; i < size; i++) {
                                            buffer[i] = tmpBuffer[i];
                                        }
                                    }
                                    for (int i = 0; i < sizeAppend; i++) {
                                        buffer[size + i] = bufferAppend[i];
                                    }
                                    size += sizeAppend;
                                }
                                appendTimeout = SystemClock.elapsedRealtime();
                            }
                        } while ((SystemClock.elapsedRealtime() - appendTimeout) < 10);

                        if (size > 0) {
                            long end = SystemClock.elapsedRealtime();
                            onDataReceived(buffer, size);
                        }

                    }
                    // Together with the waits above, a frame is delivered at least 70 ms after its
                    // first bytes are seen.
                    doSleepCount(120);

                }

            } catch (IOException e) {
                Log.e(TAG, "ReadThread IOException e: "+e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the reader thread, so the listener is called off the caller's thread. Bytes are
     * decoded with the platform default charset.
     */
    private static void onDataReceived(final byte[] buffer, final int size) {
        mScannerValueListener.onScannerValue(new String(buffer, 0, size));
    }

    /**
     * Drives the LED GPIO node only where Util reports support; elsewhere it does nothing.
     */
    private static void doLedTrigger(boolean ledOn){
        if (Util.isSupportScannerLedTrigger()){
            Util.SetGpio(Nodes.getScannerLedTrigger(), ledOn);
        }
    }
}
