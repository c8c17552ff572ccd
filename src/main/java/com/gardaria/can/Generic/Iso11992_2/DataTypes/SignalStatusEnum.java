/*
 * Signal states with byte codes 0 to 3; code 2 is Flashing, so this enum has no Error constant,
 * and Value(byte) decodes a code.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum SignalStatusEnum
{
    Off((byte)0),
    On((byte)1),
    Flashing((byte)2),
    NotAvailable((byte)3);

    private byte _value;

    SignalStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static SignalStatusEnum Value(byte value)
    {
        for(SignalStatusEnum sse : SignalStatusEnum.values())
        {
            if(sse.Value() == value)
            {
                return sse;
            }
        }

        // Unmatched codes, e.g. 4, fall back to NotAvailable.
        return NotAvailable;
    }
}
