/*
 * Builds and reads the body of an IPC command message, which carries an item id, one of the
 * Command_ constants and a byte payload in parameters 7, 8 and 9. IPCManager creates it from an
 * item's id and _rawData when sending. It also creates it empty to wrap received bytes for its
 * listeners, and IPCItem.DataRx reads the id, command and data from it.
 */
package com.gardaria.protocols.ComTax5.IPC;

import com.gardaria.protocols.ComTax5.ComTax5Body;
import com.gardaria.protocols.ComTax5.ComTax5Header;
import com.gardaria.protocols.SerializeData;

public class ComTax5Body_IPCCommandData extends ComTax5Body {

    public static final short Command_None = 0;
    public static final short Command_Write = 1;
    public static final short Command_Read = 2;
    public static final short Command_ReadResult = 3;
    public static final short Command_OwnershipRequest = 4;
    public static final short Command_OwnershipRelease = 5;
    public static final short Command_OwnershipGiven = 6;
    public static final short Command_OwnershipRequestFail = 7;

    ComTax5Body_IPCCommandData(){
        super();
    }
    ComTax5Body_IPCCommandData(short id, short cmd, byte[] data){
        super();
        Init(id, cmd, data);
    }

    protected void Init(short id, short cmd, byte[] data) {
        byte[] dta;
        // A null payload is sent as an empty array, so an IPCArray whose value was set to null
        // still produces a well-formed message.
        if(data == null)
            dta = new byte[0];
        else
            dta = data;
        _array = new byte[32 + dta.length];
        _params = ComTax5Header.CreateParameterList(11, _array);

        InitParameter(7).Write_UShort(id);
        InitParameter(8).Write_UShort(cmd);
        InitParameter(9).Write_Array(dta);
    }

    public short IDGet(){
        return _params[7].Read_Short((short)0);
    }
    public short IPCCommandGet(){
        return _params[8].Read_Short((short)0);
    }
    public byte[] DataGet(){ return _params[9].Read_Array(null); }

    @Override
    public String toString(){
        // DataGet falls back to null, the default passed to Read_Array, so that case prints "null"
        // instead of hex.
        return super.toString() + String.format("IPC %s %s : %s", IDGet(), IPCCommandGet(), DataGet() == null ? "null" : SerializeData.ByteArray2Hex(DataGet()));
    }

    @Override
    public short CommandGet() {
        return IPCManager.IPCCmd_IPCCommand;
    }
}
