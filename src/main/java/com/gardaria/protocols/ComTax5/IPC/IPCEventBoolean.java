/*
 * Carries a boolean as two IPCEvents, one id for true and one for false. Pulse(val) pulses the
 * matching event. On receipt, DataRx routes the command by id to that event, which calls the
 * private EvtList listener, and EvtList turns it into OnEventBooleanSignaled with true or false.
 * The pair's own id is 0, and DataRx matches only the two inner ids.
 */
package com.gardaria.protocols.ComTax5.IPC;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPCEventBoolean extends IPCItem {

    private IPCEvent _eT, _eF;
    EvtList _list;

    public IPCEventBoolean(short EIDTrue, short EIDFalse, IIPCCom com, boolean canRead, boolean canWrite){
        _list = new EvtList();
        _list._evtb = this;
        // The inner events get the same read and write flags, so their own checks agree with this
        // object's checks.
        Init((short)0, 0, com, canRead, canWrite);

        _eT = new IPCEvent(EIDTrue, com, canRead, canWrite);
        _eF = new IPCEvent(EIDFalse, com, canRead, canWrite);
        _eT.EventSignaledListenerAdd(_list);
        _eF.EventSignaledListenerAdd(_list);
    }

    //<editor-fold desc="EventBooleanSignaledListener">
    public interface IEventBooleanSignaledListener{
        void OnEventBooleanSignaled(IPCEventBoolean evtb, boolean value);
    }

    public void EventBooleanSignaledListenerAdd(IEventBooleanSignaledListener handler) {
        _signaled.add(handler);
    }

    public void EventBooleanSignaledListenerRemove(IEventBooleanSignaledListener handler) {
        _signaled.remove(handler);
    }
    //</editor-fold>

    private List<IEventBooleanSignaledListener> _signaled = new CopyOnWriteArrayList<>();

    private class EvtList implements IPCEvent.IEventSignaledListener {
        IPCEventBoolean _evtb;
        @Override
        public void OnEventSignaled(IPCEvent evt) {
            if(evt == _evtb._eF){
                for (IEventBooleanSignaledListener handler : _evtb._signaled)
                    try {
                        handler.OnEventBooleanSignaled(_evtb, false);
                    } catch (Exception e) {
                        Log.e("IPC EVENT BOOL", "Error handling OnEventBooleanSignaled FALSE" + evt._id);
                        e.printStackTrace();
                    }
            }
            else if(evt == _evtb._eT){
                for (IEventBooleanSignaledListener handler : _evtb._signaled)
                    try {
                        handler.OnEventBooleanSignaled(_evtb, true);
                    } catch (Exception e) {
                        Log.e("IPC EVENT BOOL", "Error handling OnEventBooleanSignaled TRUE" + evt._id);
                        e.printStackTrace();
                    }
            }

        }
    }

    @Override
    public boolean DataRx(ComTax5Body_IPCCommandData cd) {
        if (!_canRead)
            return false;

        // The false id is tested first, so if both ids are equal every received command is
        // reported as false.
        if (cd.IDGet() == _eF._id) {
            _eF.DataRx(cd);
            return true;
        }
        else if (cd.IDGet() == _eT._id) {
            _eT.DataRx(cd);
            return true;
        }

        // Any other id returns false, leaving the message unclaimed by this item.
        return false;
    }

    public boolean Pulse(boolean val){
        if(!_canWrite)
            return false;
        if(val)
            return _eT.Pulse();
        return _eF.Pulse();
    }
}
