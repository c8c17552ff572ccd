package com.gardaria.android.libutility.concurrent;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeoutException;

/**
 * Class to start the process asynchronously
 */
public class AsyncProcess extends Thread {
    private final String mCommand;
    private final ManualResetEvent mExitEvent = new ManualResetEvent(false);

    private int mExitCode;
    private Exception mException;

    /**
     * The constructor is private, so an instance only comes from start(), which has already
     * launched the thread when it returns.
     */
    private AsyncProcess(String command) {
        mCommand = command;
    }

    /**
     * Start a process
     * @param command Command to start the process with
     * @return Returns the started process
     */
    public static AsyncProcess start(String command) {
        AsyncProcess process = new AsyncProcess(command);

        process.start();

        return process;
    }

    /**
     * Check if the process is running
     * @return Whether the process is running
     */
    public boolean isRunning() {
        return !mExitEvent.get();
    }

    /**
     * Wait for the process to complete
     * @param millis Millis to wait for
     * @return Whether the process completed
     */
    public boolean waitFor(int millis) {
        boolean exited;

        try {
            exited = mExitEvent.waitOne(millis);

            // A failure recorded by run() is rethrown to the caller, wrapped in a
            // RuntimeException.
            if (mException != null)
                throw new RuntimeException(mException);
        } catch (InterruptedException e) {
            // interrupt() acts on this process thread. That ends process.waitFor() in run() with
            // InterruptedException, which run() records as the failure before destroying the child.
            interrupt();
            exited = false;
        }

        return exited;
    }

    /**
     * Wait for the process and retrieve exit code
     * @param millis Millis to wait for
     * @return Exit code of process
     * @throws TimeoutException Thrown if process did not complete before the millis
     */
    public int waitForExitCode(int millis) throws TimeoutException {
        boolean exited = waitFor(millis);

        if (mException != null)
            throw new RuntimeException(mException);
        else if (!exited)
            throw new TimeoutException("Process did not exit before the timeout");

        return exitCode();
    }

    /**
     * Get the exit code of the process
     * @return Exit code of the completed process
     */
    public int exitCode() {
        return mExitCode;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void run() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(mCommand);
            drain(process.getInputStream());
            drain(process.getErrorStream());
            // This blocks the worker thread until the child process exits. The exit code is stored
            // only if that wait returns normally.
            mExitCode = process.waitFor();
        }
        catch (InterruptedException e) {
            mException = e;
        } catch (Exception e) {
            mException = e;
            e.printStackTrace();
        } finally {
            if (process != null) {
                try {
                    process.getOutputStream().close();
                } catch (IOException ignore) {
                }
                process.destroy();
            }
        }

        // The event is set on every path: normal exit, interruption or failure. Because of that,
        // waiters never block past the end of run().
        mExitEvent.set();
    }

    private static void drain(final InputStream stream) {
        Thread reader = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    while (stream.read(buffer) != -1) {
                    }
                } catch (IOException ignore) {
                } finally {
                    try {
                        stream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }
}
