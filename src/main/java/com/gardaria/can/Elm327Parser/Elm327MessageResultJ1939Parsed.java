package com.gardaria.can.Elm327Parser;

/**
 * J1939 result with one data object per answer line. Entry i is given row i of _answerBytes, so
 * a line that held no frame (an empty or odd-length line) leaves an object whose accessors fail.
 * The list is null when the exchange was not OK.
 */
public class Elm327MessageResultJ1939Parsed<T extends AbstractJ1939Data> extends Elm327MessageResultJ1939
{
    private T[] _dataList;

    public Elm327MessageResultJ1939Parsed(Elm327MessageResultBinary result, T[] dataList)
    {
        super(result);
        _dataList = dataList;

        if(dataList != null && _answerBytes != null)
        {
            for(int i = 0; i < dataList.length && i < _answerBytes.length; i++)
            {
                dataList[i]._dataBin = _answerBytes[i];
            }
        }
    }

    public T[] J1939DataGet()
    {
        return _dataList;
    }
}
