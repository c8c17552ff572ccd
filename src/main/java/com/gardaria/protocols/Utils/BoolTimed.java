package com.gardaria.protocols.Utils;

import com.gardaria.protocols.IDisposable;

public class BoolTimed implements IDisposable
{
    private TimerEx _tmr;


    private int _timeOut;
    public int TimeOutGet()
    {
        return _timeOut;
    }
    public void TimeOutSet(int value)
    {
        _timeOut = value;
    }

    private boolean _defVal;
    public boolean DefaultValueGet()
    {
        return _defVal;
    }

    private boolean _currVal;
    public boolean ValueGet()
    {
        return _currVal;
    }

    /**
     * Valore di default = False
     * @param timeOut - tempo in ms
     */
    public BoolTimed(int timeOut)
    {
        Init(timeOut, false);
    }

    public BoolTimed(int timeOut, boolean defaultValue)
    {
        Init(timeOut, defaultValue);
    }

    /**Inizializza valori e timer.
     */
    private void Init(int timeOut, boolean defaultValue)
    {
        _timeOut = timeOut;
        _defVal = defaultValue;
        _currVal = defaultValue;
        _tmr = new TimerEx();
        // The tick puts the default back, so the opposite value lasts about _timeOut ms from the
        // last arming of the timer.
        _tmr.TickListenerAdd(new TimerEx.ITimerExTick()
        {
            @Override
            public void OnTimerTick(Object state)
            {
                _currVal = _defVal;
            }
        });
    }

    /**Imposta !_defVal.
     * Quindi se _defVal = false, alla chiamata di questo metodo il valore diventa true,
     * partono i [_timeOut] ms poi il valore torna a false.
     */
    public void Set()
    {
        if(_currVal == _defVal) {
            _currVal = !_defVal;
            _tmr.Change(_timeOut);
        }
    }
    /**
     * With overwrite=true the value is forced and the timeout starts over, even if already set.
     */
    public void Set(boolean overwrite)
    {
        if(!overwrite && _currVal != _defVal)
            return;
        _currVal = !_defVal;
        _tmr.Change(_timeOut);
    }

    /**Riporta il valore al default.
     */
    public void Reset()
    {
        if(_currVal != _defVal) {
            _tmr.Disable();
            _currVal = _defVal;
        }
    }

    /**Dispose timer
     */
    @Override
    public void Dispose()
    {
        _tmr.Dispose();
    }
}
