/*
 * Base class for a fixed-width value of 1, 2, 4 or 8 bytes kept in a named file mapping and shared
 * between processes. Init creates or opens the mapping under a named mutex, zero-fills it when it
 * is new, and can attach a named event whose signals are passed on to registered
 * ISharedVariableValueUpdatedListener callbacks. Each width has a Mutex pair that holds the mutex
 * around a single read or write, and an unlocked pair for callers who already own the mutex
 * through OwnershipRequest. A write first compares with the stored value and only writes, and
 * pulses the event, when the value differs.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import android.util.Log;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.RefByte;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.RefLong;
import com.gardaria.protocols.Utils.RefShort;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class SharedVariable implements IDisposable
{
    /**
     * -1 and 0 are the not-yet-created markers that CheckValidHandle tests; fm holds the mapping
     * handle and fmvw the view created from it.
     */
    int fm = -1;
    int fmvw = 0;
    protected boolean _canWrite;
    NamedMutex _nm;
    NamedEvent _ne;
    protected String Name;
    protected boolean _alreadyExisted;
    protected int _size;
    protected List<ISharedVariableValueUpdatedListener> _valueUpdated = new CopyOnWriteArrayList<>();

    /**
     * Registered on _ne only when Init is called with canListen.
     */
    EventListener _evList;

     /**
      * Listeners are only called when the instance was created with canListen, because only then
      * is an EventListener attached to the event.
      */
     public void EventSignaledListenerAdd(ISharedVariableValueUpdatedListener listener)
     {
         _valueUpdated.add(listener);
     }

    public void EventSignaledListenerRemove(ISharedVariableValueUpdatedListener listener) {
        _valueUpdated.remove(listener);
    }

    public boolean AlreadyExisted()
    {
        return _alreadyExisted;
    }

    public String NameGet()
    {
        return Name;
    }

    public int Size()
    {
        return  _size;
    }

    @Override
    public void Dispose()
    {
        try {
            // Each release step has its own try, so a failing unmap still lets the mapping handle,
            // mutex and event be closed.
            IPC2Wrapper.FileMappingViewUnmap(fmvw);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            IPC2Wrapper.CloseHandle(fm);
        }catch (Exception ex2){
            ex2.printStackTrace();
        }



        _nm.Dispose();

        // _ne exists only for instances created as writers or listeners.
        if (_ne != null)
        {
            _ne.Dispose();
        }

    }


    class EventListener implements NamedEvent.INamedEventSignaledListener
    {
        /**
         * The variable handed to each listener; Init passes this.
         */
        SharedVariable _sv;

        EventListener(SharedVariable sv)
        {
            _sv = sv;

         }

        @Override
        public void OnEventSignaled(NamedEvent namedEvent) {
            // The iteration runs over a snapshot, so listeners may be added or removed meanwhile.
            for (ISharedVariableValueUpdatedListener valueUpdated : _valueUpdated) {
                try{
                    // Each listener runs in its own try, so one that throws is logged with the
                    // variable's name and the others still run.
                    valueUpdated.OnValueUpdated(_sv);
                }
                catch (Exception ex){

                    Log.e("SHARED VARIABLE","Error handling OnValueUpdated "+Name);
                    ex.printStackTrace();

                }
            }
        }
    }

    public interface ISharedVariableValueUpdatedListener
    {
        void OnValueUpdated(SharedVariable sv);
    }

    public boolean CanWrite()
    {
        return _canWrite;
    }

    protected void Init(String name, int size, boolean canListen,boolean canWrite) throws Exception
    {
     //1,2,4,8
        if (size != 2 && size !=4 && size!=8 && size !=1)
        {
            // These are the only widths the typed Read/Write methods accept through their Size()
            // checks; SharedBuffer overrides Init to drop this rule.
            throw new IllegalArgumentException("Size must be 1,2,4 or 8 byte");
        }

        _canWrite = canWrite;
        _size = size;

        RefBoolean alreadyexists = new RefBoolean(false);
        Exception exception = null;

        try
        {

            Name = name;

            // Name must be set first because the mutex and event names are built from it.
            _nm = new NamedMutex(Name + "_MUTEX");

            // A failed wait skips creation and leaves fm at -1, so CheckValidHandle stays false.
            if (_nm.Wait())
            {
                //may throw some unmanaged exceptions so.. putting in try
                try
                {

                        // alreadyexists reports whether another process created the mapping first;
                        // only the creator zero-fills it below.
                        fm = IPC2Wrapper.FileMappingCreate(Name, size, alreadyexists);
                        _alreadyExisted = alreadyexists.V;

                    if (fm == -1)
                    {
                        throw new Exception("Faled creating File Mapping");
                    }

                    fmvw = IPC2Wrapper.FileMappingViewCreate(fm);

                    if (fmvw == 0)
                    {
                        throw new Exception("Faled creating File Mapping View");
                    }

                    if (!alreadyexists.V)
                    {
                        byte[] empty = new byte[size];

                        IPC2Wrapper.WriteFileMap(fmvw, empty);
                    }

                }
                catch (Exception ex)
                {
                    exception = ex;
                } finally {
                    // Runs in finally and before the rethrow, so a failed creation never leaves
                    // the mutex held.
                    _nm.ReleaseOwnership();
                }
                //check and throw outside reference
                if (exception != null)
                {
                    throw exception;
                }
            }


            //create event listener
            if (_canWrite || canListen) {
                // Writers need the event to pulse on change, and listeners need it in order to be
                // signaled.
                _ne = new NamedEvent(Name + "_EVENT", canListen);
            }

            if (canListen) {
                _evList = new EventListener(this);
                _ne.EventSignaledListenerAdd(_evList);
            }

        }
        catch (Exception ex)
        {
         throw ex;
        }
    }

    /**
     * Lets a caller hold the mutex across several unlocked Read/Write calls; pair it with
     * OwnershipRelease.
     */
    public boolean OwnershipRequest(int timeoutMS)
    {
        return _nm.Wait(timeoutMS);
    }

    public boolean OwnershipRequest()
    {
        return _nm.Wait();
    }

    /**
     * Always returns true. Passing true pulses the event so that listeners re-read the value; the
     * pulse is skipped when no event exists.
     */
    public boolean OwnershipRelease(boolean pulseEvent)
    {
        _nm.ReleaseOwnership();

        if (pulseEvent)
        {
            if (_ne!=null)
            {
                _ne.Pulse();
            }
        }

        return true;
    }




    protected boolean WriteInt64Mutex(long val)
    {
        boolean ownerShipAcquired = false;
        // No wait happens unless this instance may write and the mapping exists, so a read-only
        // variable returns false at once.
        if (_canWrite && CheckValidHandle())
        {
            ownerShipAcquired = _nm.Wait();
        }
        if (ownerShipAcquired) {
            RefBoolean changed = new RefBoolean(false);
            boolean result = WriteInt64(val, changed);
            // Pulses only when the stored value actually changed, so writing the same value again
            // wakes no listener.
            OwnershipRelease(changed.V);
            return result;
        }
        //if not
        return false;
    }


    /**
     * Reads the current 8 bytes, compares them with val and writes only when they differ. For
     * example, with 5 stored, val 5 gives changed false and result false with nothing written,
     * while val 7 gives changed true and the WriteFileMap result. A width other than 8 or a
     * read-only instance also gives false.
     */
    protected boolean WriteInt64(long val, RefBoolean changed)
    {
        if (Size() == 8 && _canWrite)
        {
            try
            {
                byte[] buff = new byte[8];
                changed.V = false;



                if (IPC2Wrapper.ReadFileMap(fmvw, buff))
                {
                    changed.V = SerializeData.LongDeSer(buff, 0) != val;

                    if (changed.V)
                    {
                        SerializeData.LongSer(val, buff, 0);
                        return  IPC2Wrapper.WriteFileMap(fmvw, buff);
                    }
                }
                else
                {
                    return  false;
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        changed.V = false;
        return false;
    }




    protected boolean ReadInt64Mutex(RefLong val)
    {
        // Zeroed first so that every failure path leaves val at 0.
        val.V = 0;
        boolean ownerShipAcquired = false;

        if (CheckValidHandle())
        {
            ownerShipAcquired = _nm.Wait();
        }

        if ( ownerShipAcquired)
        {
            boolean result =  ReadInt64(val);
            _nm.ReleaseOwnership();
            return result;
        }
        else
        {
            return  false;
        }

    }




    protected boolean ReadInt64(RefLong val)
    {
        val.V = 0;
        // A variable of another width is refused; for example, a 4-byte variable read here returns
        // false with val 0.
        if (Size() == 8)
        {
            try
            {
                byte[] buff = new byte[8];


                boolean result =  IPC2Wrapper.ReadFileMap(fmvw, buff);
                // The decode runs whatever ReadFileMap returned, so check the returned flag before
                // trusting val.
                val.V = SerializeData.LongDeSer(buff, 0);
                return result;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return false;
    }



    protected boolean WriteInt32Mutex(int val)
    {
        boolean ownerShipAcquired = false;
        // Same gate as the 64-bit writer: write permission and a valid handle are required before
        // waiting.
        if (_canWrite && CheckValidHandle())
        {
            ownerShipAcquired = _nm.Wait();
        }
        if (ownerShipAcquired) {
            RefBoolean changed = new RefBoolean(false);
            boolean result = WriteInt32(val, changed);

            OwnershipRelease(changed.V);

            return result;
        }
        //if not
        return false;
    }

    /**
     * Same compare-then-write as WriteInt64, over 4 bytes: an equal value returns false with
     * changed false and no write.
     */
    protected boolean WriteInt32(int val, RefBoolean changed)
    {
        if (_canWrite && Size() == 4)
        {
            try
            {
                byte[] buff = new byte[4];
                changed.V = false;

                if (IPC2Wrapper.ReadFileMap(fmvw, buff))
                {
                    changed.V = SerializeData.IntDeSer(buff, 0) != val;

                    if (changed.V)
                    {
                        SerializeData.IntSer(val, buff, 0);
                        return  IPC2Wrapper.WriteFileMap(fmvw, buff);
                    }
                }
                else
                {
                    return  false;
                }

            }
            catch (Exception ex)
            {
                    ex.printStackTrace();
            }
        }

        changed.V = false;
        return false;
    }

    /**
     * Same lock, read and release sequence as ReadInt64Mutex, with val zeroed on failure.
     */
    protected boolean ReadInt32Mutex(RefInt val)
    {
        val.V = 0;
        boolean ownerShipAcquired = false;

        if (CheckValidHandle())
        {
            ownerShipAcquired = _nm.Wait();
        }

        if ( ownerShipAcquired)
        {
            boolean result =  ReadInt32(val);
            _nm.ReleaseOwnership();
            return result;
        }
        else
        {
            return  false;
        }

    }




    /**
     * Returns false with val 0 unless the variable is exactly 4 bytes wide.
     */
    protected boolean ReadInt32(RefInt val)
    {
        val.V = 0;
        if (Size() == 4)
        {
            try
            {
                byte[] buff = new byte[4];


                boolean result =  IPC2Wrapper.ReadFileMap(fmvw, buff);
                val.V = SerializeData.IntDeSer(buff, 0);
                return result;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return false;
    }



    protected  boolean WriteInt16Mutex(short val)
    {
        boolean ownerShipAcquired = false;
        if (_canWrite && CheckValidHandle())
        {
            ownerShipAcquired = _nm.Wait();
        }
        if (ownerShipAcquired) {
            RefBoolean changed = new RefBoolean(false);
            boolean result = WriteInt16(val, changed);
            // The event pulses only for a real change.
            OwnershipRelease(changed.V);
            return result;
        }
        //if not
        return false;
    }



    /**
     * Compare-then-write over 2 bytes; for example, with 3 stored, val 3 gives false and changed
     * false without touching the mapping.
     */
    protected boolean WriteInt16(short val, RefBoolean changed) {

        if (_canWrite && Size() == 2) {
            try {
                byte[] buff = new byte[2];
                changed.V = false;
                if (IPC2Wrapper.ReadFileMap(fmvw, buff)) {
                    changed.V = SerializeData.ShortDeSer(buff, 0) != val;

                    if (changed.V) {
                        SerializeData.ShortSer(val, buff, 0);
                        return IPC2Wrapper.WriteFileMap(fmvw, buff);
                    }
                } else {
                    return false;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        changed.V = false;
        return false;
    }



    /**
     * Locks, reads 2 bytes and releases; val stays 0 if the handle is invalid or the wait fails.
     */
    protected boolean ReadInt16Mutex(RefShort val)
    {
        val.V = 0;
        boolean ownerShipAcquired = false;

        if (CheckValidHandle())
        {
            ownerShipAcquired = _nm.Wait();
        }

        if ( ownerShipAcquired)
        {
            boolean result =  ReadInt16(val);
            _nm.ReleaseOwnership();
            return result;
        }
        else
        {
            return  false;
        }

    }


    /**
     * Refuses any width other than 2 bytes and leaves val at 0.
     */
    protected boolean ReadInt16(RefShort val)
    {
        val.V = 0;
        if (Size() == 2)
        {
            try
            {
                byte[] buff = new byte[2];


               boolean result = IPC2Wrapper.ReadFileMap(fmvw, buff);
                val.V = SerializeData.ShortDeSer(buff, 0);
                return  result;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return false;
    }



    /**
     * Needs write permission and a valid handle; otherwise it returns false without waiting.
     */
    protected boolean WriteByteMutex(byte val)
    {
        boolean ownerShipAcquired = false;
        if (_canWrite && CheckValidHandle())
        {
            ownerShipAcquired = _nm.Wait();
        }
        if (ownerShipAcquired) {
            RefBoolean changed = new RefBoolean(false);
            boolean result = WriteByte(val, changed);
            OwnershipRelease(changed.V);
            return result;
        }
        //if not
        return false;
    }


    protected boolean WriteByte(byte val, RefBoolean changed)
    {
        if (_canWrite && Size() == 1)
        {
            try
            {
                byte[] buff = new byte[1];
                changed.V = false;
                if (IPC2Wrapper.ReadFileMap(fmvw, buff))
                {
                    // A plain byte comparison; a single byte needs no serialization.
                    changed.V = buff[0] != val;

                    if (changed.V)
                    {
                        buff[0] = val;

                        return IPC2Wrapper.WriteFileMap(fmvw,buff);
                    }
                }
                else
                {
                    return  false;
                }


            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        changed.V = false;
        return false;
    }



    /**
     * val is zeroed before locking so that every false return leaves it at 0.
     */
    protected boolean ReadByteMutex(RefByte val)
    {
        val.V = 0;
        boolean ownerShipAcquired = false;

        if (CheckValidHandle())
        {
            ownerShipAcquired = _nm.Wait();
        }

        if ( ownerShipAcquired)
        {
            boolean result =  ReadByte(val);
            _nm.ReleaseOwnership();
            return result;
        }
        else
        {
            return  false;
        }

        }




    /**
     * Width must be exactly 1; the raw byte is copied as is.
     */
    protected boolean ReadByte(RefByte val)
    {
        val.V = 0;
        if (Size() == 1)
        {
            try
            {
                byte[] buff = new byte[1];

               boolean result =  IPC2Wrapper.ReadFileMap(fmvw, buff);

                val.V = buff[0];

                return result;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return false;
    }







    /**
     * Both the mapping handle and its view must have been created; this stays false if Init could
     * not take the mutex.
     */
    public  boolean CheckValidHandle()
    {
        return fmvw != 0 && fm != -1;
    }



}
