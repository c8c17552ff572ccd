package com.gardaria.protocols.ComTax5;

import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.ConnectionManager;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.WaitSemaphore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Class implementing a connection manager on a DirectHeader
 */
public abstract class ComTax5ManagerEx extends ComTax5Manager {

    private ConnectionManager _cm;
    private boolean _mngEn = false;
    protected boolean _connected = false;

    @Override
    protected void Init(int bufferSize, int timeOutMS, ILoggerHandler logh, IProtocolData dataSource) {
        // super.Init runs first so the data source and parser are set before the status handler is
        // attached.
        super.Init(bufferSize, timeOutMS, logh, dataSource);
        //pass connection status to ConnectionStatusChanged event
        _chnd = new ConnectionStatusHandler();
        _chnd._ct5m = this;
        dataSource.ConnectionStatusChangedListenerAdd(_chnd);

        //create the connection manager (instantiated but not enabled)
        _cm = new ConnectionManager(dataSource);
    }

    /**
     * set connection manager enable/disable status.
     * @param enable if true, the connection manager will run
     */
    public void ConnManagerEnableSet(boolean enable) {
        // Valid only after Init has created the connection manager.
        _cm.EnableSet(enable);
    }

    /**
     * returns true if connection manager is enabled, that is if connection manage if started
     * @return
     */
    public boolean ConnManagerEnableGet() {
        return _cm.EnableGet();
    }

    /**
     * to be implemented to raise the OnConnectionStatusChangedEvent
     * @param connected
     */
    protected abstract void OnConnectionStatusChanged(boolean connected);

    /**
     * Object to listen to connection status event
     */
    ConnectionStatusHandler _chnd;

    /**
     * Class implementing a ConnectionStatusChanged event from IDataReceivedNotifier
     */
    private class ConnectionStatusHandler implements IProtocolConnectionStatusHandler {

        ComTax5ManagerEx _ct5m;

        @Override
        public void OnConnectionStatusChanged(Object sender, boolean connected) {
            // _connected is updated before the abstract callback so an override sees the new
            // state.
            _ct5m._connected = connected;
            _ct5m.OnConnectionStatusChanged(connected);
        }
    }

    /**
     * thread used to send data or manage retransactions
     */
    private ExecutorService _thPoolSender = java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * object for sending data with wait-release concepts
     */
    private class DataSend implements Runnable {
        DataSend(byte[] data, RefType<SendDataResult> res, WaitSemaphore mre) {
            _mre = mre;
            _data = data;
            _res = res;
        }

        WaitSemaphore _mre;
        byte[] _data;
        RefType<SendDataResult> _res;

        @Override
        public void run() {
            // If SendData throws, Release is not reached and the caller waits out its full 1000
            // ms.
            _res.V = DataSourceGet().SendData(_data);
            _mre.Release();
        }
    }

    /**
     * locker for sending packets on separate thread
     */
    private Object _lckSender = new Object();

    /**
     * send a DirectBody packet on a separate thread. This allow to send packets from Main Thread or from Receiver Thread!!!
     * @param msg
     * @return
     */
    public SendDataResult SendMessageOnSeparateThread(ComTax5MessageBase msg) {
        // Stays MESSAGE_FAILED unless the worker stores a result before the wait ends.
        RefType<SendDataResult> res = new RefType(SendDataResult.MESSAGE_FAILED);
        // The lock keeps one send at a time, each on its own semaphore; the single-thread executor
        // runs sends in submission order.
        synchronized (_lckSender) {
            WaitSemaphore mre = new WaitSemaphore();
            mre.Reset();
            try {
                _thPoolSender.execute(new DataSend(msg.ArrayGet(), res, mre));
                // Waits at most 1000 ms. The result is read whatever the outcome, so a slow send
                // reports whatever res holds at that moment.
                mre.WaitToAcquire(1000);
            } catch (RejectedExecutionException e) {
                // Disposed: the sender thread is shut down, so the send stays MESSAGE_FAILED.
            }
        }
        Ct5MessageRaise(msg, res.V);

        return res.V;
    }

    @Override
    public void Dispose() {
        // Disables the connection manager and stops the sender thread; exceptions are printed, not thrown.
        try {
            //close connection manager
            ConnManagerEnableSet(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        _thPoolSender.shutdown();
    }

    /**
     * override to verbose class name
     *
     * @return class name
     */
    @Override
    protected String ToStringHeader() {
        return "CT5Mex";
    }

}
