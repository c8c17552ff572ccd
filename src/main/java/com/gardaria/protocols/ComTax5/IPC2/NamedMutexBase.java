/*
 * Wraps a named mutex handle that is shared between processes and held through IPC2Wrapper. Init
 * creates the mutex by name and records whether it already existed. Wait blocks to acquire it,
 * ReleaseOwnership gives it up, and Dispose releases it and then closes the handle.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.Utilities;

abstract class NamedMutexBase implements IDisposable {
    protected int _handle;
    private boolean _alreadyExists;

    public int HandleGet()
    {
        return _handle;
    }

    public boolean AlreadyExistsGet()
    {
        return _alreadyExists;
    }



    protected void Init(String mutexName)
    {
        if (Utilities.StringIsNullOrEmpty(mutexName))
        {
            throw new IllegalArgumentException("Named Mutex name can't be empty or null!");
        }

        RefBoolean creaeted = new RefBoolean(false);
        _handle = IPC2Wrapper.MutexCreate(false, mutexName, creaeted);
        _alreadyExists = creaeted.V;
        ReleaseOwnership();
    }



    public boolean ReleaseOwnership()
    {
        // A zero handle is the default before Init, so in that case this returns false without
        // calling the wrapper.
        if (_handle == 0) return false;
        return IPC2Wrapper.MutexRelease(_handle);
    }


    public boolean Wait(int milliSecondsTimeout)
    {
      return IPC2Wrapper.WaitForSingleObject(_handle, milliSecondsTimeout);
    }

    public boolean Wait()
    {
       // Integer.MAX_VALUE milliseconds serves as the untimed wait.
       return IPC2Wrapper.WaitForSingleObject(_handle, Integer.MAX_VALUE);
    }

    @Override
    public void Dispose() {
        IPC2Wrapper.MutexRelease(_handle);
        IPC2Wrapper.CloseHandle(_handle);
    }
}
