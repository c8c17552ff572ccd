/*
 * Request states with byte codes 0 to 3, 0 for no request and 1 for requested; Value(byte) turns a
 * received code back into its constant.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum RequestStatusEnum
{
    NoRequest((byte) 0),
    Requested((byte) 1),
    Error((byte) 2),
    NotAvailable((byte) 3);

    private byte _value;

    RequestStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static RequestStatusEnum Value(byte value)
    {
        for(RequestStatusEnum rse : RequestStatusEnum.values())
        {
            if(rse.Value() == value)
            {
                return rse;
            }
        }

        // Codes outside 0 to 3 fall back to NotAvailable rather than null.
        return RequestStatusEnum.NotAvailable;
    }
}
