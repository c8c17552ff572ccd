/*
 * Maps byte codes to the torque directions supported, from 0 for none through 3 for both, plus
 * Unknown, Reserved and NotReceived.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum TruckDriveSystemControlSupportEnum
{
    NotSupported((byte) 0),
    OnlyNegativeTorque((byte) 1),
    OnlyPositiveTorque((byte) 2),
    PositiveAndNegative((byte) 3),

    /**
     * Java bytes are signed, so (byte)250 stores -6, (byte)254 stores -2 and (byte)255 stores -1;
     * a caller must pass a cast byte such as (byte)0xFF to match NotReceived.
     */
    Unknown((byte)250),
    Reserved((byte)254),
    NotReceived((byte)255)
    ;



    private byte _value;

    TruckDriveSystemControlSupportEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static TruckDriveSystemControlSupportEnum Value(byte value)
    {
        for(TruckDriveSystemControlSupportEnum tdscse : TruckDriveSystemControlSupportEnum.values())
        {
            if(tdscse.Value() == value)
            {
                return tdscse;
            }
        }

        // Unmatched codes such as 4 fall back to NotSupported, not NotReceived.
        return NotSupported;
    }
}
