package com.gardaria.protocols.Utils;

public class ByteAccumulator
{
    byte[] _buff;
    int _idx;

    /**Permette di ottenere l'array di byte privo di purge.
     * Estrare [[Index]] byte utili.
     */
    public byte[] Buffer()
    {
        return _buff;
    }

    /**
     * Leaves _buff null; Add or IsFull would fail until a subclass assigns it.
     */
    ByteAccumulator() {}

    public ByteAccumulator(int size)
    {
        _buff = new byte[size];
    }


    /**
     * Numero di byte presenti nell'accumulatore
     */
    public int Index()
    {
        return _idx;
    }


    /**
     * A single byte may fill the buffer up to its last slot.
     */
    public int Add(byte data)
    {
        if(_idx >= _buff.length)
            return -1;
        _buff[_idx++] = data;
        return _idx;
    }

    /**
     * The > test accepts an add that would fill the buffer exactly: size 10, Index 6, 4 bytes
     * gives 10 > 10 false, so it fits. On -1 nothing is copied.
     */
    public int Add(byte[] data)
    {
        if((_idx + data.length) > _buff.length)
            return -1;

        System.arraycopy(data, 0, _buff, _idx, data.length);
        _idx += data.length;
        return _idx;
    }

    public int Add(byte[] data, int index, int count)
    {
        if((_idx + count) > _buff.length)
            return -1;

        System.arraycopy(data, index, _buff, _idx, count);
        _idx += count;
        return _idx;
    }



    /// Controlla se l'accumulatore è pieno
    public boolean IsFull()
    {
        return _idx == _buff.length;
    }

    /// Controlla se l'accumulatore è vuoto
    public boolean IsEmpty()
    {
        return _idx == 0;
    }

    public void Reset()
    {
        _idx = 0;
    }


    /**Permette di ottenere un array di byte con [[Length]] = [[Index]]
     */
    public byte[] GetData()
    {
        byte[] retVal = new byte[_idx];
        System.arraycopy(_buff, 0, retVal, 0, retVal.length);
        return retVal;
    }
}
