/*
 * One-circuit and two-circuit states at byte codes 0 and 1, with Error at 2 and NotAvailable at 3;
 * Value(byte) decodes a code by scanning values().
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum TwoElectricalBrakesEnum
{
    OneCircuit((byte) 0),
    TwoCircuits((byte) 1),
    Error((byte) 2),
    NotAvailable((byte) 3);

    private byte _value;

    TwoElectricalBrakesEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static TwoElectricalBrakesEnum Value(byte value)
    {
        for(TwoElectricalBrakesEnum tebe : TwoElectricalBrakesEnum.values())
        {
            if(tebe.Value() == value)
            {
                return tebe;
            }
        }

        // Codes outside 0 to 3 return NotAvailable instead of null.
        return NotAvailable;
    }
}
