/*
 * Base for IPC variables held as raw bytes. Write sends the current _rawData. Read sends a Read
 * command and blocks for up to one second until DataRx accepts a ReadResult or Write and releases
 * _mre. Incoming data replaces the local bytes and notifies listeners only when it differs, and a
 * Read request from the other side is answered with the current bytes.
 */
package com.gardaria.protocols.ComTax5.IPC;

import android.util.Log;

import com.gardaria.protocols.Utils.WaitSemaphore;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public abstract class IPCVariable extends IPCItem {

    /**
     * Shared between Read and DataRx. Read holds the object lock while waiting, so each variable
     * has at most one Read in progress.
     */
    WaitSemaphore _mre = new WaitSemaphore();

    private List<IValueUpdatedListener> _signaled = new CopyOnWriteArrayList<>();
    public interface IValueUpdatedListener{
        void OnValueUpdated(IPCVariable ipcv);
    }

    public void ValueUpdatedListenerAdd(IValueUpdatedListener handler) {
        _signaled.add(handler);
    }
    public void ValueUpdatedListenerRemove(IValueUpdatedListener handler) {
        _signaled.remove(handler);
    }

    void RaiseValueUpdated(){
        for (IValueUpdatedListener handler : _signaled)
            try {
                handler.OnValueUpdated(this);
            } catch (Exception e) {
                Log.e("IPC VARIABLE", "Error handling OnValueUpdated " + _id);
                e.printStackTrace();
            }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public boolean DataRx(ComTax5Body_IPCCommandData cd) {
        int ac;

        if (_id == cd.IDGet() && _canRead
                && (cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_ReadResult || (_canRead && cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_Write))) {
            // Local {0,0,0,0} and received {1,0,0,0} give 0, so the bytes are copied in place.
            // Received {1,0} gives -2 and the array is replaced. Identical data gives 1 and raises
            // no event.
            ac = ArrayCheck(cd.DataGet(), _rawData);
            if (ac == 0) {
                System.arraycopy(cd.DataGet(), 0, _rawData, 0, _rawData.length);
                RaiseValueUpdated();
            }
            else if (ac == -2 || _rawData == null) {
                _rawData = cd.DataGet();
                RaiseValueUpdated();
            }

            // An accepted Write also releases _mre, so a Write arriving during a Read ends that
            // wait too.
            if (cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_ReadResult || cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_Write)
                _mre.Release();
            return true;
        }
        else if (_id == cd.IDGet() && cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_Read) {
            // Replies with ReadResult carrying the current bytes, but the method still returns
            // false.
            SendCommand(ComTax5Body_IPCCommandData.Command_ReadResult);
        }
        return false;
    }

    public boolean Write(){
        if(!_canWrite)
            return false;
        synchronized (this) {
            return SendCommand(ComTax5Body_IPCCommandData.Command_Write);
        }
    }

    public boolean Read(){
        if(!_canRead)
            return false;
        synchronized (this) {
            _mre.Reset();
            if (SendCommand(ComTax5Body_IPCCommandData.Command_Read))
                return _mre.WaitToAcquire(1000);
            return false;
        }
    }

}
