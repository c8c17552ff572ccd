/*
 * A 4-byte shared int: both constructors pass width 4 to Init, the shorter one with write access,
 * and each method forwards to the base class's 32-bit routine.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.RefInt;

class Shared_32Bit extends SharedVariable{


    public Shared_32Bit(String name,boolean canListen)throws  Exception{
        Init(name,4,canListen,true);
    }

    public Shared_32Bit(String name,boolean canListen,boolean canWrite)throws  Exception{
        Init(name,4,canListen,canWrite);
    }


    public boolean WriteMutex(int val)
    {
        return super.WriteInt32Mutex(val);
    }

    public boolean ReadMutex(RefInt val)
    {
        return super.ReadInt32Mutex(val);
    }

    public boolean Read(RefInt val)
    {
        return super.ReadInt32(val);
    }

    /**
     * Skips the mutex and never pulses the event; release with OwnershipRelease(true) to notify
     * listeners.
     */
    public boolean Write(int val, RefBoolean changed)
    {
        return super.WriteInt32(val, changed);
    }
}
