/*
 * A 1-byte shared variable offering byte access and a boolean view of the same byte, both locked
 * and unlocked.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.RefByte;

class Shared_8Bit extends SharedVariable{

    public Shared_8Bit(String name, boolean canListen)throws  Exception{
        Init(name,1,canListen,true);
    }

    public Shared_8Bit(String name, boolean canListen,boolean canWrite)throws  Exception{
        Init(name,1,canListen,canWrite);
    }


    public boolean WriteMutex(byte val)
    {
        return super.WriteByteMutex(val);
    }

    public boolean WriteMutex(boolean val)
    {
       // true is stored as 1 and false as 0.
       return WriteMutex(val ? (byte)1 : (byte)0);
    }


    public boolean ReadMutex(RefByte val)
    {
        return super.ReadByteMutex(val);
    }

    public boolean ReadMutex(RefBoolean val)
    {
        RefByte byteVal = new RefByte((byte)0);

        boolean result =  super.ReadByteMutex(byteVal);

        // Any non-zero byte reads as true; for example, a byte 2 written through WriteMutex(byte)
        // reads true here.
        val.V = (byteVal.V != 0);

        return result;
    }

    public boolean Read(RefByte val)
    {
        return super.ReadByte(val);
    }

    /**
     * Unlocked, bypassing the mutex, so hold ownership through OwnershipRequest.
     */
    public boolean Write(byte val, RefBoolean changed)
    {
        return super.WriteByte(val,changed);
    }
}
