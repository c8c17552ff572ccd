/*
 * Ride height storage states with byte codes 0 to 3, 0 for no new storage request and 1 for a
 * stored request; Value(byte) decodes a code.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum RideHeightStatusEnum
{
    NoNewStorageRequest((byte) 0),
    NewRequestedStored((byte) 1),
    Error((byte) 2),
    NotAvailable((byte) 3);

    private byte _value;

    RideHeightStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static RideHeightStatusEnum Value(byte value)
    {
        for(RideHeightStatusEnum rhse : RideHeightStatusEnum.values())
        {
            if(rhse.Value() == value)
            {
                return rhse;
            }
        }

        // Codes outside 0 to 3 return NotAvailable.
        return RideHeightStatusEnum.NotAvailable;
    }

}
