/*
 * Turns an IProtocolData send into a call that returns within a time limit. Each SendData call
 * runs the data source's SendData on a single worker thread and waits on the Future for at most
 * the timeout. One DataSend instance is reused for every call, so _lck lets only one call at a
 * time set its data, submit it and wait. The result comes back through DataSend.R.
 */
package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadPoolSyncSender {

    private IProtocolData _ds;

    /**
     * Exposed so that callers can hold the same lock across several sends.
     */
    public Object LockObj() {
        return _lck;
    }
    private Object _lck = new Object();
    /**
     * A single worker thread, so submitted sends run one at a time, in submission order.
     */
    ExecutorService _thPoolExec = Executors.newSingleThreadExecutor();
    private DataSend _sender;

    public ThreadPoolSyncSender(IProtocolData ds) {
        _ds = ds;
        _sender = new DataSend();
        _sender.Ds= ds;
    }

    public IProtocolData DataSource() {return _ds;}

    public SendDataResult SendData(byte[] data, int timeOutMs) {
        synchronized (_lck) {

            // The shared runnable is given this call's buffer while the lock is held.
            _sender.Data = data;
            Future<?> sender = _thPoolExec.submit(_sender);
            // Wait for the send to finish, cancelling it when the timeout elapses
            try {
                sender.get(timeOutMs, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // The send is cancelled with interruption. R is not reset per call, so TIMEOUT is
                // returned instead of R.
                sender.cancel(true);
                return SendDataResult.TIMEOUT;
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return SendDataResult.INTERNAL_EXCEPTION;
            } catch (ExecutionException e) {
                // Reached when the data source's SendData throws on the worker.
                e.printStackTrace();
                return SendDataResult.INTERNAL_EXCEPTION;
            }
            // For example, with timeOutMs of 1000 and a send that returns OK after 20 ms, the
            // result is OK. Future.get makes the worker's write to R visible to this thread.
            return _sender.R;
        }
    }

    class DataSend implements Runnable {
        IProtocolData Ds;
        byte[] Data;
        SendDataResult R;

        @Override
        public void run() {
            R=Ds.SendData(Data);
        }
    }
}
