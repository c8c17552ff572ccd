/*
 * Variable-length IPC variable whose value is the whole byte array, read and written either raw or
 * as US-ASCII text; each setter stores the bytes and immediately sends them with Write.
 */
package com.gardaria.protocols.ComTax5.IPC;

import java.nio.charset.StandardCharsets;

public class IPCArray extends IPCVariable {

    public byte[] ValueGetArray(){
        return _rawData;
    }
    public boolean ValueSet(byte[] value){
        if(!_canWrite)
            return false;
        _rawData = value;
        return Write();
    }

    public String ValueGetString(){
        return new String(_rawData, StandardCharsets.US_ASCII);
    }
    public boolean ValueSet(String value){
        if(!_canWrite)
            return false;
        // Characters outside US-ASCII are encoded as '?', so such strings do not come back
        // unchanged from ValueGetString.
        _rawData = value.getBytes(StandardCharsets.US_ASCII);
        return Write();
    }

    public IPCArray(short id, IIPCCom com, boolean canRead, boolean canWrite){
        Init(id, 0, com, canRead, canWrite);
    }
}
