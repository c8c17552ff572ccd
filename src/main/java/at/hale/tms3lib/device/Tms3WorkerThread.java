package at.hale.tms3lib.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;
import at.hale.tms3lib.model.Tms3Request;
import at.hale.tms3lib.model.TmsLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

class Tms3WorkerThread extends Thread {

    private static final String TAG = "Tms3WorkerThread";

    /**
     * When true, run() resends mPending instead of taking a new request. Set by onError().
     */
    private boolean repeatLast = false; // used on errors

    private Handler writeHandler;

    private final BlockingQueue<Pair<MessageTag, Tms3Request>> mQueue = new LinkedBlockingQueue<>();
    private final WriteThread writeThread = new WriteThread("WriteThread");
    private final AtomicBoolean mInitialized = new AtomicBoolean(false);
    private Pair<MessageTag, Tms3Request> mPending = null;

    /**
     * Constructor
     *
     * @param threadName Name of new thread
     */
    public Tms3WorkerThread(String threadName) {
        super(threadName);
    }

    /**
     * Our main loop. Takes requests from a queue and delivers them sequentially to
     * the TMS. waits for replies on last command before sending next.
     */
    @Override
    public void run() {
        // After super.run() the loop sends one request at a time. It takes the next only when the
        // reply arrives, the request times out or the request needs no reply.
        super.run();
        while (!isInterrupted()) {
            try {
                if(!repeatLast)  {
                    // take() blocks until send() queues a request. setup() runs once per request,
                    // not again on a repeat.
                    mPending = mQueue.take();
                    mPending.second.requestMessage.setup();
                }
                // Cleared before sending so that an error during this send can set it again.
                repeatLast = false;
                // The post happens while the monitor is held, and wait() is the only point where
                // it is released. A reply that calls processNextRequest() right after the post
                // therefore blocks until the wait has started, so its notify is not lost.
                synchronized (mQueue) {
                    writeHandler.post(mPending.second);
                    if (needsReply(mPending.first))
                        mQueue.wait();   // notify is sent in processNextRequest
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // take() and wait() clear the flag when they throw; set it again so the loop ends.
                interrupt();
            }
        }
    }

    /**
     * Some messages like alive dont need an answer
     */
    private boolean needsReply(MessageTag requestMessage) {
        return requestMessage != MessageTag.ALIVE_TAG;
    }

    /**
     * called when a request has not been answered within prescribed time. The notify
     * ensures that any other pending messages can be serviced.
     *
     * @param r The Tms3Request which timed out
     */
    public void onTimeout(Tms3Request r) {
        TmsLog.d(TAG, "Request timed out " + r);
        // Only requests that need a reply hold the loop in wait(). A notify for a timed-out ALIVE
        // request could release the wait of a later request early.
        if (needsReply(r.requestMessage.getRequestTag()))
            processNextRequest();
    }

    /**
     * Wakes run() from its wait for a reply. If the loop is not waiting, the notify has no effect.
     */
    public void processNextRequest() {
        synchronized (mQueue) {
            mQueue.notify();
        }
    }

    public Tms3Request getPending() {
        // Read mPending once so the null check and the result use the same pair.
        Pair<MessageTag, Tms3Request> pending = mPending;
        return pending == null ? null : pending.second;
    }

    /**
     * Queues a message for sending.
     *
     * @param msg    the message to send
     * @param device the device the message is sent to
     * @param bundle extra data for the request
     */
    public void send(MessageV3 msg, Tms3Device device, Bundle bundle) {
        Tms3Request r = new Tms3Request(msg, device, bundle);
        MessageTag tag = msg.getRequestTag();
        try {
            mQueue.put(new Pair<>(tag, r));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start the worker thread's loop. must be called explicitly.
     */
    public void initialize() {

        // getAndSet makes every call after the first a no-op.
        if (!mInitialized.getAndSet(true)) {
            writeThread.start();
            // getLooper() blocks until the write thread has prepared its looper.
            Looper looper = writeThread.getLooper();
            // writeHandler must be set before start(), because run() posts to it.
            writeHandler = new Handler(looper);

            start();
        }
    }

    /**
     * The failed request is sent again, not dropped. The notify releases the wait so run() can
     * resend it at once.
     */
    public void onError() {
        Log.w(TAG, "Error sending data to TMS, will repeat the last command");
        repeatLast = true;
        processNextRequest();
    }

    public boolean isExecutingShiftStart() {
        return false;
    }

    static class Result {
        enum Code {OK, ERROR, PRINT_COMPLETE}

        final Code code;
        final Object extra;

        Result(Code code, Object extra) {
            this.code = code;
            this.extra = extra;
        }
    }

    final static class WriteThread extends HandlerThread {

        public WriteThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
        }
    }

}
