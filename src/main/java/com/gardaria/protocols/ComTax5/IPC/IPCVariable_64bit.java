/*
 * Eight-byte IPC variable read or written as a long, a double or a time value, all over the same
 * bytes through SerializeData. Each setter stores the value and then sends it with Write.
 */
package com.gardaria.protocols.ComTax5.IPC;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public class IPCVariable_64bit extends IPCVariable {

    public long ValueGetLong(){
        return SerializeData.LongDeSer(_rawData, 0);
    }
    public long ValueGetDateTime(){
        // Time values are stored in the form Utilities.DateTimeAndroid2DotNet produces and are
        // converted back with DateTimeDotNet2Android, so ValueSetTime and ValueGetDateTime go
        // through that pair of helpers.
        return Utilities.DateTimeDotNet2Android(SerializeData.LongDeSer(_rawData, 0));
    }
    public double ValueGetDouble(){
        return SerializeData.DoubleDeSer(_rawData, 0);
    }

    public boolean ValueSet(long value){
        if(!_canWrite)
            return false;
        SerializeData.LongSer(value, _rawData, 0);
        return Write();
    }
    public boolean ValueSetTime(long androidTime){
        if(!_canWrite)
            return false;
        SerializeData.LongSer(Utilities.DateTimeAndroid2DotNet(androidTime), _rawData, 0);
        return Write();
    }
    public boolean ValueSet(double value){
        if(!_canWrite)
            return false;
        SerializeData.DoubleSer(value, _rawData, 0);
        return Write();
    }

    public IPCVariable_64bit(short id, IIPCCom com, boolean canRead, boolean canWrite){
        Init(id, 8, com, canRead, canWrite);
    }
}
