/*
 * Connects to a Bluetooth device over an RFCOMM socket and moves raw message bytes between it and
 * the shared Tms3Device logic. Creating the object starts a background thread that connects and
 * reports the outcome through the device callbacks. The thread then polls the input stream every
 * 50 ms and hands each complete message to the inherited readHandler, which parses it on the main
 * thread. Writes go straight to the socket's output stream on the caller's thread. A thread serves
 * one connection attempt, and reConnect replaces it only after the previous thread has finished.
 */
package at.hale.tms3lib.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import at.hale.tms3lib.model.MessageV3;
import at.hale.tms3lib.model.TmsLog;
import at.hale.tms3lib.model.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class TMS3Bluetooth extends Tms3Device {

    /**
     * Fixed service UUID that connect() uses to open the RFCOMM socket to the remote device.
     */
    public static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String TAG = "Tms3Bluetooth";
    private final String mac;
    private ConnectAndReadThread mConnectAndReadThread;

    public TMS3Bluetooth(String sMac, String sModel, Tms3Listener listener) {
        super(listener);
        TmsLog.d(TAG, "TmsV3[inf] TMS3Bluetooth constructor");
        mac = sMac;
        // Model prefixes set the flags, ignoring case: a model such as "TPD-2" sets both isLight
        // and isPrinter, "CC-1" sets only isLight, and anything else leaves both false.
        isLight = sLightPattern.matcher(sModel).matches();
        isPrinter = sPrinterPattern.matcher(sModel).matches();
        // The thread starts inside its own constructor, so building this object already begins the
        // connection attempt.
        this.mConnectAndReadThread = new ConnectAndReadThread(sMac, readHandler, this);
    }

    /**
     * Stops the periodic alive messages first, then closes the socket; closing also sets the
     * thread's cancel flag, so its read loop ends at the next cycle check.
     */
    public void disconnect() {
        stopAliveTimer();
        mConnectAndReadThread.disconnect();
    }

    @Override
    public boolean isConnected() {
        return mConnectAndReadThread.isConnected();
    }

    @Override
    public boolean reConnect() {
        TmsLog.d(TAG, "TmsV3[inf] reConnect");
        // A new thread is made only when the old one has ended and its connect step has finished;
        // while a connect or read loop is still running, nothing changes and false is returned.
        if (!mConnectAndReadThread.isAlive() && !mConnectAndReadThread.isConnecting()) {
            mConnectAndReadThread.cancelThread = true;
            mConnectAndReadThread.interrupt();
            this.mConnectAndReadThread = new ConnectAndReadThread(mac, readHandler, this);
            return true;
        } else {
            TmsLog.d(TAG, "TmsV3[inf] reConnect blocked by running thread");
            return false;
        }
    }

    @Override
    public void writeOut(MessageV3 msg, byte[] bytes) throws IOException {
        // Writes on the calling thread; mOut is only set after a successful connect. Listeners
        // hear of the message only when the write did not throw.
        mConnectAndReadThread.write(bytes);
        onTms3MessageSent(msg, bytes);
    }

    @Override
    protected String getDeviceAddress() {
        return mac;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Owns the socket and its streams for one connection attempt; run() drives it, and device is
     * the outer object whose callbacks it raises.
     */
    private static class ConnectAndReadThread extends Thread {

        // receiving messages from Thread to UI
        private final Handler mReadHandler;
        private final String mac;
        private final boolean LATENCY_DEBUG_CHECK = false; // debugging purposes only

        private final Tms3Device device;
        private BluetoothSocket mSocket;
        private InputStream mIn;
        private OutputStream mOut;
        private static final long CYCLE_SLEEP_MS = 50;
        /**
         * Set by disconnect(); the read loop checks it once per cycle.
         */
        private boolean cancelThread;
        /**
         * Becomes true once connect() returns, whatever its outcome; isConnecting() reports its
         * inverse.
         */
        private boolean connectDone;

        public ConnectAndReadThread(String mac, Handler readHandler, Tms3Device device) {
            this.mac = mac;
            this.device = device;
            this.mReadHandler = readHandler;
            // Started last, so run() sees every field already assigned.
            start();
        }

        @Override
        public void run() {
            super.run();
            connect();
            connectDone = true;
            long loops = 0L;
            long startTime = System.currentTimeMillis();
            // Checked once: after a failed connect the loop is skipped and only onConnectionFailed
            // is raised.
            if (isConnected()) {
                // stream stuff happens here
                while (!(cancelThread)) {
                    // Each cycle sleeps 50 ms and then reads at most one message, so messages
                    // arriving back to back are picked up one per cycle.
                    SystemClock.sleep(CYCLE_SLEEP_MS);
                    if (LATENCY_DEBUG_CHECK) {
                        loops++;
                        long runtime = (System.currentTimeMillis() - startTime) / 1000;
                        double avgLatency = runtime > 0 ? (loops / runtime) : Double.NaN;
                        if ((loops % 100) == 0)
                            TmsLog.w(TAG, "TmsV3[inf] ms per loop: " + avgLatency);
                    }
                    try {
                        // read returns an empty array when no bytes are waiting, and the length
                        // check below skips it.
                        byte[] result = mIn != null ? read(mIn) : new byte[]{};
                        if (result != null && result.length > 0) {
                            // The flag only selects how Utils.rawTmsv3MsgToHex formats the logged
                            // bytes.
                            boolean inbound = result[0] == 6;
                            TmsLog.d(TAG, "TmsV3[ in] " + Utils.rawTmsv3MsgToHex(result, inbound));
                            setResult(result);
                        }
                    } catch (IOException | TimeoutException e) {
                        // A read error or timeout ends the thread for good: listeners hear of the
                        // lost link, the socket is closed, and reConnect is needed to try again.
                        e.printStackTrace();
                        device.onConnectionLost();
                        disconnect();
                        break;
                    }
                }
            } else {
                device.onConnectionFailed();
            }
        }

        // sending messages from Thread to UI
        private void setResult(byte[] result) {
            // Message.obtain takes a pooled message; the byte array travels in obj to readHandler,
            // which runs on the main looper.
            Message msg = Message.obtain();
            msg.obj = result;
            mReadHandler.sendMessage(msg);
        }

        private void connect() {
            BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            try {
                mSocket = remoteDevice.createRfcommSocketToServiceRecord(uuid);
                if (mSocket != null)
                    mSocket.connect();
            } catch (IOException e) {
                // A failed connect is logged and its socket closed. isConnected() then stays false
                // and run() reports onConnectionFailed.
                e.printStackTrace();
                disconnect();
            }
            // mIn is still null at this point, so isConnected() checks only the socket.
            if (isConnected()) {
                try {
                    mOut = mSocket.getOutputStream();
                    mIn = mSocket.getInputStream();
                } catch (IOException e) {
                    TmsLog.w("", "Tms[w] IOException: " + e.getLocalizedMessage());
                }
                // Runs on this background thread and is raised even when fetching a stream failed
                // above, in which case mIn or mOut stays null.
                device.onConnectedCallback();
            }
        }

        // bytes 3 and 4 of a message hold the payload length; a message has 6 bytes beyond the payload
        byte[] read(InputStream inputStream) throws IOException, TimeoutException {

            int data;
            int count = 0;
            int length = -1;
            byte[] lengthBuffer = new byte[2];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // With nothing waiting, an empty array is returned; once the first byte is available,
            // the loop blocks on read() until the whole message has arrived.
            if (inputStream.available() > 0) {
                do {
                    data = inputStream.read();
                    if (data < 0)
                        throw new IOException("End of stream reached before message was complete");
                    count++;
                    bos.write(data);
                    if (count == 3)
                        lengthBuffer[0] = (byte) data;
                    if (count == 4) {
                        lengthBuffer[1] = (byte) data;
                        // Big-endian length: for example, bytes 3 and 4 of 0x00 0x0A give length
                        // 10, so the loop stops at count 16.
                        length = (lengthBuffer[0] & 0xFF) << 8 | (lengthBuffer[1] & 0xFF);
                    }
                } while (length == -1 || count < length + 6);
            }
            bos.flush();

            return bos.toByteArray();
        }

        public boolean isConnected() {
            boolean connected = mSocket != null && mSocket.isConnected();
            //Check inputstream too
            if (connected && mIn != null) {
                try {
                    InputStream ins;
                    ins = mSocket.getInputStream();
                    connected = ins != null && ins.available() > -1;
                } catch (IOException e) {
                    // silent fail ok
                    connected = false;
                }
            }
            return connected;
        }

        public void disconnect() {
            cancelThread = true;
            // Close errors are only logged; the cancel flag is already set either way.
            if (mSocket != null) try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void write(byte[] bytes) throws IOException {
            mOut.write(bytes);
        }

        public boolean isConnecting() {
            return !connectDone;
        }

    }

}
