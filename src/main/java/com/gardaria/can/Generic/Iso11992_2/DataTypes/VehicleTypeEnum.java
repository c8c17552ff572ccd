/*
 * Vehicle type states at byte codes 0 to 3, 0 for a towing or towed vehicle and 1 for a converter
 * axle; Value(byte) decodes a code.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum VehicleTypeEnum
{
    TowingOrTowedVehicle((byte)0),
    ConverterTowedVehicleAxle((byte)1),
    Error((byte)2),
    NotAvailable((byte)3);

    private byte _value;

    VehicleTypeEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static VehicleTypeEnum Value(byte value)
    {
        for(VehicleTypeEnum vte : VehicleTypeEnum.values())
        {
            if(vte.Value() == value)
            {
                return vte;
            }
        }

        // Any code outside 0 to 3, e.g. 5, maps to NotAvailable.
        return NotAvailable;
    }
}
