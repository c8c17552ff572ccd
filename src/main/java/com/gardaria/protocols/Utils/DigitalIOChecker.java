/*
 * Polls a set of GPIO pins on each TimerEx tick and tells listeners when a pin's level changes.
 * Constructors wrap each pin in a DgtContainer that remembers its last reported value, and open
 * the pin. Enable starts the timer and sets _first, so the first poll reports every pin.
 * CheckDigitals compares each read with LastRead and fires on a difference. A failed read is
 * reported as null. Dispose stops the timer and closes the pins.
 */
package com.gardaria.protocols.Utils;

import android.content.Context;

import com.gardaria.android.libio.gpio.DigitalIO;
import com.gardaria.android.libio.gpio.DigitalStatus;
import com.gardaria.android.libio.gpio.Digitals;
import com.gardaria.android.libio.gpio.GPIOException;
import com.gardaria.protocols.IDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DigitalIOChecker implements IDisposable
{
    public interface IDigitalIOChanged
    {
        void OnDigitalIOStatusChanged(Digitals pin, Boolean newValue);
    }

    class DgtContainer
    {
        DigitalIO DgtIO;
        /**
         * Null until the first report, and again after a failed read.
         */
        Boolean LastRead;

        DgtContainer(DigitalIO incomingDigital)
        {
            DgtIO = incomingDigital;
            LastRead = null;
        }
    }

    List<DgtContainer> _dgtio = new ArrayList<DgtContainer>();
    TimerEx _tmr;
    /**
     * While true, the next poll reports every pin whatever its last value; Enable sets it again,
     * so each restart resends the current levels.
     */
    Boolean _first = true;



    /** Genera un DigitalIOChecker vuoto */
    DigitalIOChecker()
    {
        // The tick is tied to CheckDigitals here, and both public constructors call this one
        // first.
        _tmr = new TimerEx();
        _tmr.TickListenerAdd(new TimerEx.ITimerExTick() {
            @Override
            public void OnTimerTick(Object state)
            {
                CheckDigitals();
            }
        });
    }

    /**
     * Crea un nuovo oggetto di verifica di uno o più DigitalIO.
     */
    public DigitalIOChecker(DigitalIO... inputs)
    {
        this();
        for (DigitalIO diIO : inputs)
        {
            // Null entries are skipped and pins already open are not reopened; if opening fails,
            // the error is only printed and the pin stays in the list.
            if(diIO != null)
            {
                _dgtio.add(new DgtContainer(diIO));
                if(diIO.isOpen() == false)
                {
                    try
                    {
                        diIO.open();
                    }
                    catch(GPIOException exc) {exc.printStackTrace();}
                }
            }
        }
    }

    public DigitalIOChecker(Context context, Digitals... digitals)
    {
        this();

        for (Digitals diOpt : digitals)
        {
            // Each Digitals value gets a new DigitalIO, which is opened at once; if opening fails,
            // the pin still stays in the list.
            DigitalIO diIO = new DigitalIO(context, diOpt);
            _dgtio.add(new DgtContainer(diIO));
            try
            {
                diIO.open();
            }
            catch (GPIOException exc)
            {
                exc.printStackTrace();
            }
        }
    }


    /**
     * Rilascia le risorse usate dal DigitalIOChecker.
     */
    @Override
    public void Dispose()
    {
        _tmr.Dispose();
        for (DgtContainer sourceDgt : _dgtio)
        {
            sourceDgt.DgtIO.close();
        }
    }

    void CheckDigitals()
    {
        Boolean currVal;

        for (DgtContainer sourceDgt : _dgtio)
        {
            try
            {
                // A pin counts as true only when it reads High; any other status gives false.
                currVal = sourceDgt.DgtIO.get() == DigitalStatus.High;
            }
            catch (GPIOException exc)
            {
                exc.printStackTrace();
                currVal = null;
            }



            // The != compares Boolean references, which here acts as a value test because
            // autoboxing yields the shared TRUE and FALSE objects; null differs from both, so a
            // failed read after a good one fires.
            if (_first || sourceDgt.LastRead != currVal)
            {
                sourceDgt.LastRead = currVal;
                ValueChangedFire(sourceDgt.DgtIO.getDigital(), currVal);
            }
        }
        // Cleared only after the loop, so every pin is reported in the first poll.
        _first = false;
    }

    /**
     * CopyOnWriteArrayList lets listeners be added or removed from other threads, or inside a
     * callback, while a poll iterates.
     */
    private List<IDigitalIOChanged> _evList = new CopyOnWriteArrayList<IDigitalIOChanged>();
    public void ValueChangedListenerAdd(IDigitalIOChanged ev)
    {
        _evList.add(ev);
    }
    public void ValueChangedListenerRemove(IDigitalIOChanged ev)
    {
        _evList.remove(ev);
    }

    // newValue è null se la lettura del pin è fallita
    private void ValueChangedFire(Digitals pin, Boolean newValue)
    {
        for (IDigitalIOChanged evItem : _evList)
        {
            try
            {
                // An exception from one listener is printed and the loop goes on, so the other
                // listeners are still called.
                evItem.OnDigitalIOStatusChanged(pin, newValue);
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
        }
    }

    public void Enable()
    {
        // Calling Enable while the timer is already running does nothing, and leaves _first
        // unchanged.
        if (_tmr.IsEnabled() != true)
        {
            _first = true;
            _tmr.Enable(null, 500, 500);
        }
    }

    public void Disable()
    {
        _tmr.Disable();
    }

    public boolean IsEnabled()
    {
        return _tmr.IsEnabled();
    }
}
