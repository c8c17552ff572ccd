/*
 * Data-less IPC item that signals an event. Pulse sends a Write command for its id, and a received
 * Write command for the same id calls every registered listener in turn.
 */
package com.gardaria.protocols.ComTax5.IPC;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPCEvent extends IPCItem {

    /**
     * Copy-on-write so a listener may add or remove listeners while DataRx is iterating over them.
     */
    private List<IEventSignaledListener> _signaled = new CopyOnWriteArrayList<>();

    public IPCEvent(short id, IIPCCom com, boolean canRead, boolean canWrite){
        Init(id, 0, com, canRead, canWrite);
    }

    //<editor-fold desc="EventSignaledListener">
    public interface IEventSignaledListener{
        void OnEventSignaled(IPCEvent evt);
    }

    public void EventSignaledListenerAdd(IEventSignaledListener handler) {
        _signaled.add(handler);
    }

    public void EventSignaledListenerRemove(IEventSignaledListener handler) {
        _signaled.remove(handler);
    }
    //</editor-fold>

    @Override
    public boolean DataRx(ComTax5Body_IPCCommandData cd) {
        // Once readable, any command with this id is claimed, but only Write fires the listeners;
        // Read or ReadResult for the id are swallowed.
        if (_id != cd.IDGet() || !_canRead)
            return false;

        if (cd.IPCCommandGet() == ComTax5Body_IPCCommandData.Command_Write) {
            for (IEventSignaledListener handler : _signaled)
                try {
                    handler.OnEventSignaled(this);
                } catch (Exception e) {
                    Log.e("IPC EVENT", "Error handling OnEventSignaled " + _id);
                    e.printStackTrace();
                }
        }

        return true;
    }

    public boolean Pulse(){
        if(!_canWrite)
            return false;
        return SendCommand(ComTax5Body_IPCCommandData.Command_Write);
    }
}
