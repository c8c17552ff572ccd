/*
 * Holds a block of variable-length bytes in a named file mapping, stored as a 4-byte length prefix
 * followed by the data. Each constructor reserves those 4 bytes on top of the requested size. The
 * overriding Init sets up the mapping, mutex and event as the base class does, but skips its
 * 1/2/4/8 size rule. Writers take the named mutex, write one frame and release with an event
 * pulse; readers take the mutex, read the whole mapping and cut out the payload using its prefix.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefArray;
import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.RefString;

import java.nio.charset.StandardCharsets;

class SharedBuffer extends SharedVariable {
    private int dataPointer;

    public SharedBuffer(String name, int size, boolean canListen) throws Exception {
        // For example, size 100 gives a 104-byte mapping, where bytes 0–3 hold the payload length.
        int realSize = size + 4;
        Init(name, realSize, canListen, true);
    }

    public SharedBuffer(String name, int size, boolean canListen, boolean canWrite) throws Exception {
        int realSize = size + 4;
        Init(name, realSize, canListen, canWrite);
    }


    @Override
    protected void Init(String name, int size, boolean canListen, boolean canWrite) throws Exception {
        _canWrite = canWrite;
        _size = size;

        RefBoolean alreadyexists = new RefBoolean(false);
        Exception exception = null;

        try {

            Name = name;

            // The mutex name is derived from Name, so Name has to be set first; the mutex then
            // serializes creation and zero-filling across processes.
            _nm = new NamedMutex(Name + "_MUTEX");

            // If the wait fails, no mapping is created and fm stays -1, so CheckValidHandle is
            // false and every later read and write returns false.
            if (_nm.Wait()) {
                //may throw some unmanaged exceptions so.. putting in try
                try {

                    fm = IPC2Wrapper.FileMappingCreate(Name, size, alreadyexists);
                    _alreadyExisted = alreadyexists.V;

                    if (fm == -1) {
                        throw new Exception("Failed creating File Mapping");
                    }

                    fmvw = IPC2Wrapper.FileMappingViewCreate(fm);

                    if (fmvw == 0) {
                        throw new Exception("Failed creating File Mapping View");
                    }
                    dataPointer = fmvw + 4;

                    // Only the process that created the mapping zero-fills it, so a reader that
                    // comes before the first write sees length 0 and gets an empty array.
                    if (!alreadyexists.V) {
                        byte[] empty = new byte[size];

                        IPC2Wrapper.WriteFileMap(fmvw, empty);
                    }

                } catch (Exception ex) {
                    exception = ex;
                } finally {
                    // The mutex is released here, before the captured exception is rethrown below,
                    // so a failed creation never leaves it held.
                    _nm.ReleaseOwnership();
                }
                //check and throw outside reference
                if (exception != null) {
                    throw exception;
                }
            }


            //create event listener
            if (_canWrite || canListen) {
                // Writers need the event to pulse on release and listeners need it to be signaled,
                // so an instance that does neither gets no event.
                _ne = new NamedEvent(Name + "_EVENT", canListen);
            }

            if (canListen) {
                _evList = new EventListener(this);
                _ne.EventSignaledListenerAdd(_evList);
            }

        } catch (Exception ex) {
            throw ex;
        }
    }



    public boolean WriteBufferMutex(final byte[] buffer) {
        boolean ownerShipAcquired = false;
        if (_canWrite && CheckValidHandle()) {
            ownerShipAcquired = _nm.Wait();
        }
        if (ownerShipAcquired) {
            boolean changed = WriteBuffer(buffer);
            // Always pulses the event on release, even when the new frame matches the old one.
            OwnershipRelease(true);
            return changed;
        }
        //if not
        return false;
    }


    private boolean WriteBuffer(final byte[] buffer) {
        // the frame (4-byte length prefix + data) must fit in the mapping
        if (_canWrite && buffer.length + 4 <= _size) {
            try {
                // For example, a 10-byte buffer becomes a 14-byte frame written at the start of
                // the view; bytes past the frame keep their old contents.
                byte[] frame = new byte[buffer.length + 4];

                SerializeData.IntSer(buffer.length, frame, 0); // serialize the the length
                System.arraycopy(buffer,0,frame,4,buffer.length); // copy to the frame

                return IPC2Wrapper.WriteFileMap(fmvw, frame);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean WriteBufferMutex(final String text) {
        // Characters outside US-ASCII are encoded as '?', so text round-trips only when it is
        // plain ASCII.
        return WriteBufferMutex(text.getBytes(StandardCharsets.US_ASCII));
    }




    public boolean ReadBufferMutex(RefArray buffer) {
        buffer.V = null;
        boolean ownerShipAcquired = false;
        if (CheckValidHandle()) {
            ownerShipAcquired = _nm.Wait();
        }
        if (ownerShipAcquired) {
            boolean changed = ReadBuffer(buffer);
            _nm.ReleaseOwnership();
            return changed;
        }
        //if not
        return false;
    }


    public boolean ReadBufferMutexString(RefString value) {
        RefArray list = new RefArray();
        boolean result = ReadBufferMutex(list);
        if (result) {
            // A true result means ReadBuffer has set list.V, so this decode never receives null.
            value.V = new String(list.V, StandardCharsets.US_ASCII);
        }
        return result;
    }



    private boolean ReadBuffer(RefArray buffer) {
        buffer.V = null;
        try {
            // Reads the whole mapping, prefix included, because the payload length is unknown
            // until the prefix is decoded.
            byte[] blockBuffer = new byte[Size()];

            if (IPC2Wrapper.ReadFileMap(fmvw, blockBuffer)) {
                int length = SerializeData.IntDeSer(blockBuffer, 0);
                // the length prefix must describe a frame that fits in the mapping
                if (length < 0 || length > blockBuffer.length - 4) {
                    return false;
                }
                buffer.V = new byte[length];
                // For example, a prefix of 10 copies bytes 4 through 13 into a new 10-byte array.
                System.arraycopy(blockBuffer, 4, buffer.V, 0, length);
                return true;
            } else {
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
