/*
 * Decodes a detection code 0 to 15 into a brake system kind: ABS at 1 to 4, EBS at 5 and 6, no
 * brake system at 0 and 8, Error at 14, NotAvailable at 15, and the rest reserved.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum TowedVehicleDetectionStatusEnum
{
    NoBrakeSystemDetected0((byte) 0),
    AbsDetected1((byte) 1),
    AbsDetected2((byte) 2),
    AbsDetected3((byte) 3),
    AbsDetected4((byte) 4),
    EbsDetected5((byte) 5),
    EbsDetected6((byte) 6),
    Reserved7((byte) 7),
    NoBrakeSystemDetected8((byte) 8),
    Reserved9((byte) 9),
    ReservedA((byte) 10),
    ReservedB((byte) 11),
    ReservedC((byte) 12),
    ReservedD((byte) 13),
    Error((byte) 14),
    NotAvailable((byte) 15);

    private byte _value;

    TowedVehicleDetectionStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static TowedVehicleDetectionStatusEnum Value(byte value)
    {
        for(TowedVehicleDetectionStatusEnum tvdse : TowedVehicleDetectionStatusEnum.values())
        {
            if(tvdse.Value() == value)
            {
                return tvdse;
            }
        }

        // Every code 0 to 15 has a constant, so only values outside that range, such as 16 or -1,
        // reach this NotAvailable fallback.
        return NotAvailable;
    }
}
