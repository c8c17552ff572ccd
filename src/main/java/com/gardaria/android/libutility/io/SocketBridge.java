/*
 * Runs a TCP relay on a set of threads. start() launches a listener thread that opens the server
 * socket. For each accepted client it starts a bootstrapper, which connects to the remote endpoint
 * and starts a reader thread and a writer thread for each direction. A reader copies what it reads
 * into its writer's queue and signals the writer's event, and the writer drains that queue to the
 * other socket. Every loop reads the volatile mRunning flag and the shared manual-reset stop
 * event; stop() clears the flag, sets the event and closes the server socket.
 */
package com.gardaria.android.libutility.io;

import com.gardaria.android.libutility.concurrent.AutoResetEvent;
import com.gardaria.android.libutility.concurrent.ManualResetEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * Forwards TCP connections: each client accepted on the listen address and port gets its own
 * connection to the remote host and port, and bytes are copied both ways until stop() or until
 * either side disconnects. The one stop event is shared by every connection, so stopping the
 * bridge ends them all.
 */
public class SocketBridge {
    private int mListenPort;
    private ManualResetEvent mStopEvent;
    private String mRemoteHost;
    private int mRemotePort;
    /**
     * Volatile because it is read by loops on the listener, reader and writer threads and cleared
     * from whichever thread calls stop().
     */
    private volatile boolean mRunning = false;
    private InetAddress mListenAddress;
    /**
     * Assigned on the listener thread and closed from the caller of stop(); closing it makes a
     * blocked accept() throw, which is how the listener loop gets to recheck mRunning.
     */
    private volatile ServerSocket mServer = null;

    public SocketBridge(String remoteHost, int remotePort, InetAddress listenAddress, int listenPort) {
        mListenAddress = listenAddress;
        mListenPort = listenPort;
        mRemoteHost = remoteHost;
        mRemotePort = remotePort;
        // A manual-reset event stays set once set, so every bootstrapper waiting on it wakes, not
        // just one.
        mStopEvent = new ManualResetEvent(false);
    }

    /**
     * Returns at once: the socket is bound on the new thread, so a bind failure is only printed
     * there and then ends the bridge through the listener's finally block.
     */
    public void start() {
        mRunning = true;
        ListenThread thread = new ListenThread();
        thread.start();
    }

    public void stop() {
        // Cleared before the server socket is closed, so when accept() throws the loop sees false
        // and exits instead of retrying.
        mRunning = false;

        mStopEvent.set();

        if(mServer != null) {
            try {
                mServer.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class ListenThread extends Thread {
        @Override
        public void run() {
            try {
                // A backlog of 0 lets ServerSocket use its default queue length.
                mServer = new ServerSocket(mListenPort, 0, mListenAddress);

                while (mRunning) {
                    try {
                        Socket client = mServer.accept();

                        ClientBootstrapperThread cb = new ClientBootstrapperThread(client);
                        cb.start();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch(IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(mServer != null) {
                        mServer.close();
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }

                // Any end of listening, including a failed bind, shuts down every open connection
                // as well.
                SocketBridge.this.stop();

                mRunning = false;
                mStopEvent.set();
            }
        }
    }

    private class ClientBootstrapperThread extends Thread {
        private final Socket mLocal;
        private Socket mRemote;

        public ClientBootstrapperThread(Socket local) {
            mLocal = local;
        }

        @Override
        public void run() {
            try {
                // The remote connection is made on this thread, so a slow connect holds up only
                // this client and not the accept loop.
                mRemote = new Socket(mRemoteHost, mRemotePort);
                bridge(mLocal, mRemote);

                // The forwarding threads keep running, so wait until the bridge is shut down or a
                // side disconnects, which ends the forwarding and closes the local socket.
                while (!mStopEvent.waitOne(1000) && !mLocal.isClosed());
            } catch(IOException|InterruptedException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(mRemote != null) {
                        mRemote.close();
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    mLocal.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Starts four threads in all: a reader and a writer for first to second, and another pair
         * for second to first.
         */
        private void bridge(Socket first, Socket second) throws IOException {
            forwardStream(first, second);
            forwardStream(second, first);
        }

        private void forwardStream(Socket source, Socket destination) throws IOException {
            final InputStream srcIs = source.getInputStream();
            final OutputStream dstOs = destination.getOutputStream();

            StreamWriterThread writer = new StreamWriterThread(dstOs);
            StreamReaderThread reader = new StreamReaderThread(srcIs, writer);

            writer.start();
            reader.start();
        }
    }

    private class StreamReaderThread extends Thread {
        private final InputStream mInput;
        private final StreamWriterThread mOutput;

        public StreamReaderThread(InputStream input, StreamWriterThread output) {
            mInput = input;
            mOutput = output;
        }

        @Override
        public void run() {
            try {
                // One 1024 * 1024 = 1,048,576-byte buffer is reused for every read; this works
                // only because sendData copies the bytes before queueing them.
                byte[] buffer = new byte[1024 * 1024];
                while(mRunning) {
                    // Blocks until data arrives; -1 means the peer has shut down its sending side.
                    int rc = mInput.read(buffer);
                    if(rc < 0) {
                        break;
                    }
                    mOutput.sendData(buffer, 0, rc);
                }
            } catch(IOException e) {
                e.printStackTrace();
            } finally {
                // A null buffer queues nothing and only wakes the writer, which then writes what is
                // queued and closes its side, as the source has ended.
                mOutput.mSourceEnded = true;
                mOutput.sendData(null, 0, 0);
            }
        }
    }

    private class StreamWriterThread extends Thread {
        /**
         * Filled by the reader thread and drained by the writer thread, so every access
         * synchronizes on the queue itself.
         */
        private final Queue<byte[]> mOutputQueue;
        private final OutputStream mOutput;
        /**
         * Set on every sendData call; the 1000 ms wait timeout means a wake-up that is missed is
         * still picked up within a second.
         */
        private final AutoResetEvent mDataAvailableEvent = new AutoResetEvent(false);
        /**
         * Set by the reader thread just before its last signal; volatile so the writer sees it.
         */
        private volatile boolean mSourceEnded = false;

        public StreamWriterThread(OutputStream output) {
            mOutput = output;
            mOutputQueue = new ArrayDeque<>();
        }

        /**
         * Queues a copy of just the bytes that were read: a 300-byte read at offset 0 queues a
         * 300-byte array. A null buffer or a length of 0 only signals the writer.
         */
        public void sendData(byte buffer[], int offset, int length) {
            if(buffer != null && length > 0) {
                byte newBuffer[] = Arrays.copyOfRange(buffer, offset, offset + length);

                synchronized (mOutputQueue) {
                    mOutputQueue.add(newBuffer);
                }
            }

            mDataAvailableEvent.set();
        }

        @Override
        public void run() {
            try {
                while (mRunning) {
                    // Wait for the next message, or for 1 second.
                    mDataAvailableEvent.waitOne(1000);
                    // Read before draining, so all that the reader queued before it ended is written.
                    boolean sourceEnded = mSourceEnded;

                    // Checked again after the wait, so no queued data is written once the bridge
                    // has been stopped.
                    if(mRunning) {
                        byte buffer[];
                        while ((buffer = getNextBuffer()) != null) {
                            if (buffer.length > 0) {
                                mOutput.write(buffer, 0, buffer.length);
                            }
                        }
                    }
                    if(sourceEnded) {
                        // Closing a socket's output stream closes the socket itself; when the
                        // remote-to-local direction ends, this is what makes the bootstrapper's
                        // mLocal.isClosed() check succeed.
                        mOutput.close();
                        break;
                    }
                }
            } catch(IOException|InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null when the queue is empty, which ends the drain loop in run().
         */
        private byte[] getNextBuffer() {
            synchronized (mOutputQueue) {
                return mOutputQueue.poll();
            }
        }
    }
}
