/*
 * Acknowledgement states with byte codes 0 to 3, 0 not acknowledged and 1 acknowledged;
 * Value(byte) searches values(), which Java returns as a fresh array copy on each call.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum RequestAcknowledgedStatusEnum
{
    NotAcknowledged((byte) 0),
    Acknowledged((byte) 1),
    Error((byte) 2),
    NotAvailable((byte) 3);

    private byte _value;

    RequestAcknowledgedStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static RequestAcknowledgedStatusEnum Value(byte value)
    {
        for(RequestAcknowledgedStatusEnum rase : RequestAcknowledgedStatusEnum.values())
        {
            if(rase.Value() == value)
            {
                return rase;
            }
        }

        // Any unmatched code, for example 7, decodes as NotAvailable.
        return RequestAcknowledgedStatusEnum.NotAvailable;
    }
}
