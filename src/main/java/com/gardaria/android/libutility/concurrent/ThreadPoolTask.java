package com.gardaria.android.libutility.concurrent;

/**
 * Task to be executed
 * @param <TResult> The result type to be returned
 */
public class ThreadPoolTask<TResult> {
    /**
     * This is a manual reset event, so once the task is done every waiter, now or later, returns
     * at once.
     */
    private final ManualResetEvent mCompleteEvent = new ManualResetEvent(false);

    private TResult mResult = null;
    private boolean mIsCanceled = false;
    private Exception mException = null;

    private RunnableGeneric<TResult> mSuccessCallback;
    private RunnableGeneric<Exception> mFailCallback;

    void completeTask(TResult result) {
        // The result is stored before set(), so a thread released by the event reads it. Both
        // sides synchronize on the event's monitor.
        mResult = result;
        mCompleteEvent.set();

        fireCallbacks();
    }

    void completeTask() {
        mCompleteEvent.set();

        fireCallbacks();
    }

    /**
     * Failure wins: with an exception recorded only the fail callback runs. Callbacks run on the
     * pool thread that finished the task, and only if they were registered before this point.
     */
    private void fireCallbacks() {
        if (mException != null) {
            if (mFailCallback != null)
                mFailCallback.run(mException);
        } else if (mSuccessCallback != null)
            mSuccessCallback.run(mResult);
    }

    void throwException(Exception ex) {
        // The exception is recorded before set(), so a released waiter sees it and rethrows.
        mException = ex;
        mCompleteEvent.set();

        fireCallbacks();
    }

    /**
     * Set a callback for if the task completed successfully
     * @param callback Callback to run on success
     * @return Returns itself
     */
    public ThreadPoolTask<TResult> onSuccess(RunnableGeneric<TResult> callback) {
        mSuccessCallback = callback;
        return this;
    }

    /**
     * Set a callback for if the task throws an exception
     * @param callback Callback to run on failure
     * @return Returns itself
     */
    public ThreadPoolTask<TResult> onFail(RunnableGeneric<Exception> callback) {
        mFailCallback = callback;
        return this;
    }

    /**
     * Wait for completion of itself
     */
    public void waitForCompletion() {
        try {
            mCompleteEvent.waitOne();

            // A failed task surfaces to the waiter as a RuntimeException wrapping the original
            // exception.
            if (mException != null)
                throw new RuntimeException(mException);
        } catch (InterruptedException e) {
            // The interruption is printed, the interrupt status is restored and the waiter gets a
            // RuntimeException instead of returning before the task completes.
            e.printStackTrace();
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    /**
     * Wait for completion of itself
     * @param millis Millis to wait for
     * @return Whether the task completed before the timeout
     */
    public boolean waitForCompletion(int millis) {
        boolean exited = false;

        try {
            // This returns false on timeout. A recorded failure throws even when the wait timed
            // out.
            exited = mCompleteEvent.waitOne(millis);

            if (mException != null)
                throw new RuntimeException(mException);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return exited;
    }

    /**
     * Cancel the task
     */
    public void cancel() {
        // This only sets a flag; in the code shown only isCanceled() reads it.
        mIsCanceled = true;
    }

    /**
     * Check if the task is canceled
     * @return Whether the task is canceled
     */
    protected boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * Get the result
     * @return Result
     */
    public TResult result() {
        return mResult;
    }
}
