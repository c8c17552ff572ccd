/*
 * Fixes a shared variable at 2 bytes and exposes the base class's short read and write, both
 * locked and unlocked. The two-argument constructor makes the instance writable.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.RefShort;

class Shared_16Bit extends SharedVariable{

    public Shared_16Bit(String name,boolean canListen)throws  Exception{
        Init(name,2,canListen,true);
    }

    public Shared_16Bit(String name,boolean canListen,boolean canWrite)throws  Exception{
        Init(name,2,canListen,canWrite);
    }


    public boolean WriteMutex(short val)
    {
        return super.WriteInt16Mutex(val);
    }

    public boolean ReadMutex(RefShort val)
    {
        return super.ReadInt16Mutex(val);
    }

    /**
     * Unlocked access, so hold ownership through OwnershipRequest around it.
     */
    public boolean Read(RefShort val)
    {
        return super.ReadInt16(val);
    }

    public boolean Write(short val, RefBoolean changed)
    {
        return super.WriteInt16(val, changed);
    }
}
