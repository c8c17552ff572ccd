package com.gardaria.protocols.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Counter with hysteresis: the value turns true at ThresholdHigh and back to false only at
 * ThresholdLow. Between them it keeps its state.
 */
public class CounterWithThreshold
{
    public int ThresholdLow;
    public int ThresholdHigh;

    public int SaturationHigh;
    public int SaturationLow;

    private int _counter;
    public int Counter()
    {
        return _counter;
    }
    private boolean _value;
    public boolean Value()
    {
        return _value;
    }

    private List<IValueChangedListener> _evList = new ArrayList<>();

    public void ValueChangedListenerAdd(IValueChangedListener ev)
    {
        _evList.add(ev);
    }


    public void ValueChangedListenerRemove(IValueChangedListener ev)
    {
        _evList.remove(ev);
    }

    /**
     * A listener that throws is logged, and the remaining listeners are still called.
     */
    private void ValueChangedFire(Object sender, boolean value)
    {
        for(IValueChangedListener item : _evList)
        {
            try
            {
                item.OnValueChanged(sender, value);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public CounterWithThreshold(int thrLow, int thrHi)
    {
        // Saturates below at thrLow or 0, whichever is lower, and above only at Integer.MAX_VALUE.
        // After many true steps, reaching the low threshold takes as many false steps.
        this(thrLow, thrHi, Math.min(thrLow, 0), Integer.MAX_VALUE);
    }


    /**Crea un nuovo con-soglia; il contatore parte da saturationLow.
     */
    public CounterWithThreshold(int thrLow, int thrHi, int saturationLow, int saturationHi)
    {
        // Starts from saturationLow with value false.
        this(thrLow, thrHi, saturationLow, saturationHi, saturationLow, false);
    }


    /**Crea un nuovo con-soglia con al contatore e stato iniziale specificati.
     * @param initCounter Deve rispetare +/- Saturation
     */
    public CounterWithThreshold(int thrLow, int thrHi, int saturationLow, int saturationHi, int initCounter, boolean initStatus)
    {
        // initCounter is not checked against the saturation bounds.
        SaturationHigh = saturationHi;
        SaturationLow = saturationLow;

        ThresholdHigh = thrHi;
        ThresholdLow = thrLow;

        _counter = initCounter;
        _value = initStatus;
    }



    /**Incrementa (val == true) o decrementa il contatore entro i limiti di saturazione.
     * Al raggiungimento delle soglie cambia il valore e scatta l'evento ValueChanged.
     */
    public void Next(boolean val)
    {
        int currVal = _counter;

        // The counter stays inside the saturation bounds; at a bound the step is dropped.
        if (val)
        {
            if(currVal < SaturationHigh)
                _counter = currVal + 1;
        }
        else
        {
            if(currVal > SaturationLow)
                _counter = currVal - 1;
        }

        // The event fires only on a change of state, at most once per call. Example: thrLow 0,
        // thrHi 3, starting at 0 and false, the third true step fires true. Three false steps then
        // return to 0 and fire false.
        if(_value && _counter <= ThresholdLow)
        {
            _value = false;
            ValueChangedFire(this, /*newValue*/ false);
        }
        else if(!_value && _counter >= ThresholdHigh)
        {
            _value = true;
            ValueChangedFire(this, /*newValue*/ true);
        }
    }

    /**Imposta direttamente contatore e stato, senza generare eventi.
     */
    public void CounterSet(int value, boolean val)
    {
        _value = val;
        _counter = value;
    }


    public interface IValueChangedListener
    {
        void OnValueChanged(Object sender, boolean newVal);
    }
}
