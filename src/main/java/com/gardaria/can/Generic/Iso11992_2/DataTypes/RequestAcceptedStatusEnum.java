/*
 * Request acceptance states with byte codes 0 to 3, 0 meaning no request and 1 accepted; Value()
 * encodes and Value(byte) decodes by scanning values().
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum RequestAcceptedStatusEnum
{
    NoRequest((byte) 0),
    Accepted((byte) 1),
    Error((byte) 2),
    NotAvailable((byte) 3);

    private byte _value;

    RequestAcceptedStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static RequestAcceptedStatusEnum Value(byte value)
    {
        for(RequestAcceptedStatusEnum rase : RequestAcceptedStatusEnum.values())
        {
            if(rase.Value() == value)
            {
                return rase;
            }
        }

        // Codes outside 0 to 3 map to NotAvailable, so callers need no null check.
        return RequestAcceptedStatusEnum.NotAvailable;
    }
}
