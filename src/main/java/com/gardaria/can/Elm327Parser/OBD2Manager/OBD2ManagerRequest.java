/*
 * Holds one periodic OBD2 request: the raw request bytes plus a period kept in a single unsigned
 * byte. Constructors given only a PID build the payload {0x01, pid}.
 */
package com.gardaria.can.Elm327Parser.OBD2Manager;

import com.gardaria.can.Elm327Parser.OBDData.PIDEnum;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public class OBD2ManagerRequest {
    private byte[] _data;
    private byte _period;
    int _cnt = 0;

    public OBD2ManagerRequest(byte[] data, short period){
        _data = data;
        // The period is clamped to 1..255 so it fits one unsigned byte: 300 becomes 255, and 0 or
        // less becomes 1.
        if (period > 255) period = 255;
        if (period < 1) period = 1;
        _period = Utilities.ToUnsigned(period);
    }

    public int Period(){ return Utilities.Unsigned2Int(_period); }
    public byte[] Data(){ return  _data; }
    public String DataHex(){ return SerializeData.ToHexString(_data); }

    public OBD2ManagerRequest(PIDEnum pid, short period){
        this(pid.Value(), period);
    }
    public OBD2ManagerRequest(byte pid, short period) {
        this(new byte[]{0x01, pid}, period);
    }
    public OBD2ManagerRequest(byte mode, byte pid, short period) {
        this(new byte[]{mode, pid}, period);
    }
}
