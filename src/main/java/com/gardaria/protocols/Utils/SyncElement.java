/*
 * One pending request that a thread can block on until a result arrives or its timeout ends.
 * SetResult stores the result before signalling the event, and Wait returns the outcome of a timed
 * wait on the event. Clear signals before emptying the fields, so a blocked waiter wakes up. The
 * event starts signalled, so Wait blocks only after Reset has been called.
 */
package com.gardaria.protocols.Utils;

public class SyncElement<T,U> {
    int _tout;
    boolean _used=false;
    ManualResetEvent _mre;
    U _result;
    T _element;
    public T ElementGet() {
        return _element;
    }
    public int TimeoutGet() {
        return _tout;
    }
    SyncElement(){
        _mre =new ManualResetEvent(true);
        _result=null;
        _element=null;
        // A new element counts as in use until Clear runs.
        _used=true;
    }

    public boolean InUse() {
        return _used;
    }
    public U ResultGet() {
        return _result;
    }
    void Init(T element,int tout){
        this._element=element;
        this._tout=tout;
        this._used=true;
        _result=null;

    }
    public void SetResult(U result){
        this._result=result;
        // The result is stored before the signal, so a woken waiter reads it.
        _mre.set();
    }
    void Clear(){
        //release any waiting thread before clearing
        _mre.set();
        _result=null;
        _element=null;
        _used=false;
    }
    public boolean Wait(){
        return _mre.waitOne(_tout);
    }
    public void Reset(){
        _mre.reset();
    }
}
