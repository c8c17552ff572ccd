package com.gardaria.can.Elm327Parser;

/**
 * Result of a mode 01 PID request together with its data object. The object also supplies the PID
 * that is sent.
 */
public class Elm327MessageResultParsed<T extends AbstractOBDData> extends Elm327MessageResultParsedGeneric
{
    private T _obdData;

    public Elm327MessageResultParsed(T obdData)
    {
        _obdData = obdData;
    }

    public T ObdDataGet()
    {
        return _obdData;
    }

    @Override
    public AbstractOBDData ObdDataAbstractGet()
    {
        return _obdData;
    }
}
