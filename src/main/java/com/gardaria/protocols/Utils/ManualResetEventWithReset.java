package com.gardaria.protocols.Utils;

/**
 * Turns the timeout of waitOne into a watchdog that can be restarted. A TimerEx tick marks the
 * timeout and sets the event. resetTimer restarts the countdown, so a waiter keeps waiting while
 * activity continues.
 */
public class ManualResetEventWithReset extends ManualResetEvent{
    public ManualResetEventWithReset(boolean initialState) {
        super(initialState);
        _tmr=new TimerEx();
        _tmr.TickListenerAdd( sender -> {
            _tmrReset=true;
            this.set();
        });
    }
    TimerEx _tmr;
    boolean _tmrReset;
    @Override
    public boolean waitOne(long timeout) {
        _tmrReset=false;
        _tmr.Enable(null,timeout);
        waitOne();
        _tmr.Disable();
        // True only when something other than the timer tick set the event.
        return !_tmrReset;
    }
    public void resetTimer(){
        _tmr.Restart();
    }
}
