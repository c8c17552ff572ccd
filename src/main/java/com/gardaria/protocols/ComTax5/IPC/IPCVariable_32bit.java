/*
 * Four-byte IPC variable read and written as an int or a float through SerializeData, both over
 * the same bytes. Each setter writes into _rawData and sends it with Write.
 */
package com.gardaria.protocols.ComTax5.IPC;

import com.gardaria.protocols.SerializeData;

public class IPCVariable_32bit extends IPCVariable {

    public int ValueGetInt(){
        return SerializeData.IntDeSer(_rawData, 0);
    }
    public float ValueGetFloat(){
        return SerializeData.FloatDeSer(_rawData, 0);
    }

    public boolean ValueSet(int value){
        if(!_canWrite)
            return false;
        // The local bytes keep the new value even when the send fails.
        SerializeData.IntSer(value, _rawData, 0);
        return Write();
    }
    public boolean ValueSet(float value){
        if(!_canWrite)
            return false;
        SerializeData.FloatSer(value, _rawData, 0);
        return Write();
    }

    public IPCVariable_32bit(short id, IIPCCom com, boolean canRead, boolean canWrite){
        Init(id, 4, com, canRead, canWrite);
    }
}
