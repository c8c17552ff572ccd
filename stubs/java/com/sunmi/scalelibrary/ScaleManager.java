// Stand-in for the Sunmi scale library (com.sunmi.scalelibrary.ScaleManager), which no registry
// serves. The scale is not rebuilt: it returns what it is given. Nothing lies on it until a caller
// (a test) puts a reading on it with give(); each reading goes to the callback registered with
// getData() until cancelGetData() or onDestroy().
package com.sunmi.scalelibrary;

import android.content.Context;
import android.os.RemoteException;

import com.sunmi.electronicscaleservice.ScaleCallback;

public class ScaleManager {
    private static ScaleManager instance;

    private ScaleServiceConnection connection;
    private ScaleCallback callback;
    private int[] reading;

    public static synchronized ScaleManager getInstance(Context context) {
        if (instance == null) instance = new ScaleManager();
        return instance;
    }

    public interface ScaleServiceConnection {
        void onServiceConnected();

        void onServiceDisconnect();
    }

    /** Connects to the (stand-in) scale service and tells the connection at once. */
    public void connectService(ScaleServiceConnection connection) {
        synchronized (this) {
            this.connection = connection;
        }
        connection.onServiceConnected();
    }

    /** Registers the callback; the reading on the scale, if any, is reported straight away. */
    public void getData(ScaleCallback callback) throws RemoteException {
        int[] now;
        synchronized (this) {
            if (connection == null) throw new RemoteException("scale service not connected");
            this.callback = callback;
            now = reading;
        }
        if (now != null) callback.getData(now[0], now[1], now[2]);
    }

    public synchronized void cancelGetData() throws RemoteException {
        callback = null;
    }

    /** Disconnects from the service; the reading stays on the scale. */
    public synchronized void onDestroy() {
        callback = null;
        connection = null;
    }

    /** Puts a reading on the scale (net and tare weight, stable or not) and reports it to the registered callback. */
    public void give(int net, int tare, boolean stable) throws RemoteException {
        ScaleCallback to;
        int[] now = {net, tare, stable ? 1 : 0};
        synchronized (this) {
            reading = now;
            to = callback;
        }
        if (to != null) to.getData(now[0], now[1], now[2]);
    }
}
