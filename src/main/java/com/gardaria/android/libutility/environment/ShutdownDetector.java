/*
 * Runs a callback once when the device is about to shut down. Shutdown is detected either by the
 * system ACTION_SHUTDOWN broadcast or by the IPRESHUT digital input going high. The constructor
 * registers the receiver and starts a thread that polls the input once a second while it reads
 * low. Whichever source sees shutdown first calls fireCallback, which clears the callback under
 * the instance lock so the other source then finds it null. close() unregisters the receiver and
 * asks the thread to stop at its next check.
 */
package com.gardaria.android.libutility.environment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.gardaria.android.libio.gpio.DigitalIO;
import com.gardaria.android.libio.gpio.DigitalStatus;
import com.gardaria.android.libio.gpio.Digitals;

import java.io.Closeable;

public class ShutdownDetector implements Closeable {

    private final static String TAG = ShutdownDetector.class.getSimpleName();

    private final Context mContext;
    private final ShutdownReceiver mReceiver;
    private final ShutdownThread mThread;
    /**
     * Cleared by the first fireCallback, which is why it is not final.
     */
    private Runnable mCallback;

    public ShutdownDetector(Context context, Runnable shutdownCallback) {
        mContext = context;
        mCallback = shutdownCallback;

        mReceiver = new ShutdownReceiver();
        context.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));

        mThread = new ShutdownThread(context);
        mThread.start();
    }

    /**
     * Reading and clearing under the lock means two sources racing still run the callback only
     * once; the callback itself runs while the lock is held.
     */
    private synchronized void fireCallback() {
        Runnable callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void close() {
        mContext.unregisterReceiver(mReceiver);
        // The thread notices the flag after its current sleep, up to about a second later, and
        // closes the input itself.
        mThread.stopRunning();
    }

    private class ShutdownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                if (mCallback != null) {
                    Log.i(TAG, "Broadcast received: " + Intent.ACTION_SHUTDOWN);
                    fireCallback();
                }
            }
        }
    }

    private class ShutdownThread extends Thread {

        private DigitalIO mIpreshut = null;
        private volatile boolean mRunning = true;

        public ShutdownThread(Context context) {
            mIpreshut = new DigitalIO(context, Digitals.DG_IN_IPRESHUT);
        }

        @Override
        public void run() {
            // A thread stopped before it started skips opening the input.
            if (!mRunning) return;

            try {
                mIpreshut.open();

                // Polls once a second while the input reads low and no stop is requested.
                while (mRunning && mIpreshut.get() == DigitalStatus.Low) {
                    Thread.sleep(1000);
                }

                // Read again after the loop: a stop request ends polling without firing unless the
                // pin has gone high by then.
                if (mIpreshut.get() == DigitalStatus.High) {
                    if (mCallback != null) {
                        Log.i(TAG, "IPRESHUT input is HIGH");
                        fireCallback();
                    }
                }

            } catch (Exception ex) {
                Log.e(TAG, "Exception reading IPRESHUT pin: " + ex.toString());
            } finally {
                if (mIpreshut != null) {
                    mIpreshut.close();
                }
                mRunning = false;
            }
        }

        public void stopRunning() {
            mRunning = false;
        }
    }
}
