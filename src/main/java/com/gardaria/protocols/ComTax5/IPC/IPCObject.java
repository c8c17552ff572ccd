/*
 * IPC variable whose bytes are the serialised form of a user object, Value. Write serialises Value
 * into _arr and sends it. Received Write or ReadResult data is deserialised back into Value, and a
 * Read request from the other side is answered with a fresh serialisation. _arr wraps _rawData,
 * and after each Serialize, _rawData is taken from _arr.V.
 */
package com.gardaria.protocols.ComTax5.IPC;

import com.gardaria.protocols.Utils.RefArray;

public class IPCObject<T extends IIPCSerializableObject> extends IPCVariable {

    RefArray _arr;
    public T Value;

    public IPCObject(short id, IIPCCom com, boolean canRead, boolean canWrite, T value){
        Value = value;
        // value must be non-null, and its BuffLenGet sets the initial buffer size.
        Init(id, value.BuffLenGet(), com, canRead, canWrite);
        _arr = new RefArray(_rawData);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public boolean DataRx(ComTax5Body_IPCCommandData cd) {
        int ac;

        if (_id == cd.IDGet() && _canRead
                && (cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_ReadResult || (_canRead && cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_Write))) {
            ac = ArrayCheck(cd.DataGet(), _rawData);
            // Equal data (ArrayCheck gives 1) leaves Value untouched and raises no event.
            // Same-length data that differs is copied into the existing array, which _arr still
            // wraps.
            if (ac == 0) {
                System.arraycopy(cd.DataGet(), 0, _rawData, 0, _rawData.length);
                Value.DeSerialize(_rawData);
                RaiseValueUpdated();
            }
            else if (ac == -2 || _rawData == null) {
                _rawData = cd.DataGet();
                // The new array is also put into _arr, so _arr keeps wrapping the current buffer.
                _arr.V = _rawData;
                Value.DeSerialize(_rawData);
                RaiseValueUpdated();
            }

            if (cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_ReadResult || cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_Write)
                _mre.Release();
            return true;
        }
        else if (_id == cd.IDGet() && cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_Read) {
            Value.Serialize(_arr);
            _rawData = _arr.V;
            // Unlike IPCVariable, this reports whether the ReadResult reply was sent.
            return SendCommand(ComTax5Body_IPCCommandData.Command_ReadResult);
        }
        return false;
    }

    @Override
    public boolean Read() {
        if(!_canRead)
            return false;
        synchronized (this) {
            _mre.Reset();
            if (SendCommand(ComTax5Body_IPCCommandData.Command_Read))
                return _mre.WaitToAcquire(1000);
            return false;
        }
    }

    @Override
    public boolean Write() {
        if(!_canWrite)
            return false;
        synchronized (this) {
            Value.Serialize(_arr);
            _rawData = _arr.V;
            return SendCommand(ComTax5Body_IPCCommandData.Command_Write);
        }
    }
}
