/*
 * Tyre pressure warnings ordered from ExtremeOverPressure at 0 through NoWarning at 2 to
 * ExtremeUnderPressure at 4, with NotDefined, Error and NotAvailable at 5 to 7.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum TyrePressureStatusEnum
{
    ExtremeOverPressure((byte)0),
    OverPressure((byte)1),
    NoWarning((byte)2),
    UnderPressure((byte)3),
    ExtremeUnderPressure((byte)4),
    NotDefined((byte)5),
    Error((byte)6),
    NotAvailable((byte)7);

    private byte _value;

    TyrePressureStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static TyrePressureStatusEnum Value(byte value)
    {
        for(TyrePressureStatusEnum tpse:TyrePressureStatusEnum.values())
        {
            if(tpse.Value() == value)
            {
                return tpse;
            }
        }

        // Codes 0 to 7 all match a constant, so only codes outside that range, e.g. 8, fall back
        // to NotAvailable.
        return TyrePressureStatusEnum.NotAvailable;
    }
}
