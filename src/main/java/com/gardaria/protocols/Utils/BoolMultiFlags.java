package com.gardaria.protocols.Utils;

public class BoolMultiFlags extends FlagContainerLong
{
    private long _maskTrue;

    public long MaskTrueGet()
    {
        return _maskTrue;
    }

    public void MaskTrueSet(long value)
    {
        _maskTrue = value;
    }

    /**
     * Consente di utilizzare questa classe come se fosse un intero multi-bool
     */
    public BoolMultiFlags(long maskTrue)
    {
        _maskTrue = maskTrue;
    }

    /**
     * Controlla se [Mask] == [MaskTrue]
     */
    public boolean MaskTrueCheck()
    {
        return _mask == _maskTrue;
    }


}
