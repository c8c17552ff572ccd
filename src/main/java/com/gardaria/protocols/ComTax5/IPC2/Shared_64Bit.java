/*
 * An 8-byte shared long with the base class's locked and unlocked access. It adds variants that
 * convert Android millisecond times to and from the stored tick format through Utilities. The
 * two-argument constructor grants write access.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.RefLong;
import com.gardaria.protocols.Utils.Utilities;

class Shared_64Bit extends  SharedVariable{


    public Shared_64Bit(String name,boolean canListen)throws  Exception{
        Init(name,8,canListen,true);
    }

    public Shared_64Bit(String name,boolean canListen,boolean canWrite)throws  Exception{
        Init(name,8,canListen,canWrite);
    }


    public boolean WriteMutex(long val)
    {
        return super.WriteInt64Mutex(val);
    }

    public boolean WriteMutexDateTime(long dateTimeLike)
    {
        // Android time (ms) is stored as .NET ticks
        return super.WriteInt64Mutex(Utilities.DateTimeAndroid2DotNet(dateTimeLike));
    }

    public boolean ReadMutex(RefLong val)
    {
        return super.ReadInt64Mutex(val);
    }

    public boolean ReadMutexDateTime(RefLong val)
    {
        val.V = 0;
        boolean result =  super.ReadInt64Mutex(val);
        // The conversion runs whatever the read returned, so check the result before using val.
        val.V = Utilities.DateTimeDotNet2Android(val.V);
        return result;
    }

    public boolean Read(RefLong val)
    {
        return super.ReadInt64(val);
    }

    /**
     * Unlocked write: it takes no mutex and pulses no event.
     */
    public boolean Write(long val, RefBoolean changed)
    {
        return super.WriteInt64(val, changed);
    }

}
