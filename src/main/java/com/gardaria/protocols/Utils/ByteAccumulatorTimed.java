package com.gardaria.protocols.Utils;

import android.util.Log;

import com.gardaria.protocols.IDisposable;

public class ByteAccumulatorTimed extends ByteAccumulator implements IDisposable
{
    /**Se impostato a True, el l'accumulatore è pieno viene ripulito "d'ufficio".*/
    boolean _resetWhenFull = false;
    IAccumulatorReset _resetCbk;
    TimerEx _tmr;

    public TimerEx Timer()
    {
        return _tmr;
    }

    int _tOut;
    public int TimeOutGet()
    {
        return _tOut;
    }

    public void TimeOutSet(int timeOut)
    {
        _tOut = timeOut;
    }

    /**
     * The timer is armed by the first byte of each accumulation, not here. On timeout the buffer
     * is emptied with full=false.
     */
    public ByteAccumulatorTimed(int size, int timeOut, IAccumulatorReset resetCbk)
    {
        super(size);
        _tmr = new TimerEx();
        _tmr.TickListenerAdd(new TimerEx.ITimerExTick() {
            @Override
            public void OnTimerTick(Object state)
            {
                Log.i("BYTEACCT","Accumulation Timeout");
                ByteAccumulatorTimed.this.Reset();
            }
        });
        _resetCbk = resetCbk;
        _tOut = timeOut;
    }

    /**Se impostato a True, quando l'accumulatore è pieno viene (ri)inizializzato e al termine il metodo Add ritorna
     * il numero di byte presenti nell'aacumulatore.
     * Diversamente Add ritornerà -1.
     */
    public void ResetWhenFullSet(boolean value)
    {
        _resetWhenFull = value;
    }

    public ByteAccumulatorTimed(int size, int timeOut) { this(size, timeOut, /*resetCbk*/ null); }



    /**Aggiunge un byte nell'array.
     * Ritorna: Valore di Index quando avviene l'aggiunta
     * o
     * -1 se l'array è pieno
     */
    @Override
    public int Add(byte data) { return Add(data, /*resetTimer*/ false); }

    /**Aggiunge un byte nell'array.
     * Ritorna: Valore di Index quando avviene l'aggiunta
     * o
     * (-1 se l'array è pieno)
     * o
     * (Su specifica richiesta, index==0 se a seguito dell'aggiunta l'array è stato riportato a zero)
     */
    public synchronized int Add(byte data, boolean resetTimer)
    {
        //Dentro lock perchè potrei avere un flush asincrono
        if(_idx == 0) {
            //Appena aggiunto un elemento imposto il tempo massimo per ricevere altri dati
            _tmr.Change(_tOut);
        }

        else if(resetTimer)
            _tmr.Restart();

        if(_idx == _buff.length)
            return -1;
        // The byte is stored before the full check, so the last slot is written even when -1 is
        // returned.
        _buff[_idx++] = data;
        if(_idx == _buff.length)
            if(_resetWhenFull) {
                //Invocato con Full=True
                Reset(true);
                //Add ritorna comunque quanti byte sono stati accumulati.
                return _idx;
            }
            else
                return -1;
        return _idx;
    }

    /**
     * Aggiunge i byte di data.
     * Ritorna _idx a seguito dell'aggiunta o
     * -1 se l'aggiunta ha raggiunto il limite dell'array.
     */
    @Override
    public int Add(byte[] data)
    {
        return Add(data, 0, data.length);
    }

    /**
     * Aggiunge i byte di data.
     * Ritorna _idx a seguito dell'aggiunta o
     * -1 se l'aggiunta ha raggiunto il limite dell'array.
     */
    public int Add(byte[] data, boolean resetTimer)
    {
        return Add(data, 0, data.length, resetTimer);
    }

    /**
     * Aggiunge count byte a partite da index.
     * Ritorna _idx a seguito dell'aggiunta o
     * -1 se l'aggiunta ha raggiunto il limite dell'array.
     */
    @Override
    public int Add(byte[] data, int index, int count)
    {
        return Add(data, index, count, false);
    }

    /**
     * Aggiunge count byte a partite da index.
     * Ritorna _idx a seguito dell'aggiunta o
     * -1 se l'aggiunta ha raggiunto il limite dell'array.
     * Se resetTimer=True fa ripartire TimeOut (utile in questo caso perchè si aggiunge più di
     * un byte.
     */
    public int Add(byte[] data, int index, int count, boolean resetTimer)
    {
        // With count 0 the loop does not run, and -1 is returned.
        int res = -1;
        //Aggiungo byte a byte per tenere in conto TiemOut, possibile Reset e cose varie.
        for(int i=0; i<count; i++)
        {
            // This resolves to the overridden single-byte Add, so the timer is not restarted per
            // byte.
            res = Add(data[index + i]);
            if(res == -1)
                break;
        }
        // Restarted once, after the whole array, so the timeout counts from the end of the array.
        if(resetTimer)
            _tmr.Restart();
        return res;
    }



    @Override
    public void Reset()
    {
        /*NON PASSO IL VALORE FULL poichè sarebbe estremamente scomodo:
        L'idea è che io chiamo Reset senza preoccuparmi di ciò che è accaduto e senza
        dover propagare questa informazione (che per un uso generico è inutile)
        Per il caso in cui Reset è interno, passo False in tutti i casi.*/
        Reset(/*full*/ false);
    }


    private void Reset(boolean full)
    {
        // Both callbacks run under the lock. BeforeReset still sees the accumulated bytes;
        // AfterReset sees an empty buffer with the timer stopped.
        synchronized(this)
        {
            if (_resetCbk != null)
                _resetCbk.BeforeReset(full);
            _idx = 0;
            _tmr.Disable();
            if (_resetCbk != null)
                _resetCbk.AfterReset(full);
        }
    }

    @Override
    public void Dispose()
    {
        _tmr.Dispose();
    }

    public interface IAccumulatorReset {

        void AfterReset(boolean full);
        void BeforeReset(boolean full);
    }
}
