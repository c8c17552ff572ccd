/*
 * One-byte IPC variable exposed as a byte or a boolean; the setters store the byte and send it
 * with Write.
 */
package com.gardaria.protocols.ComTax5.IPC;

public class IPCVariable_8bit extends IPCVariable {

    public byte ValueGetByte(){
        return _rawData[0];
    }
    public boolean ValueGetBool(){
        // Any nonzero byte reads as true, while ValueSet(boolean) writes only 1 or 0.
        return _rawData[0] != 0;
    }

    public boolean ValueSet(boolean value){
        if(!_canWrite)
            return false;
        _rawData[0] = (byte)(value ? 1 : 0);
        return Write();
    }
    public boolean ValueSet(byte value){
        if(!_canWrite)
            return false;
        _rawData[0] = value;
        return Write();
    }

    public IPCVariable_8bit(short id, IIPCCom com, boolean canRead, boolean canWrite){
        Init(id, 1, com, canRead, canWrite);
    }
}
