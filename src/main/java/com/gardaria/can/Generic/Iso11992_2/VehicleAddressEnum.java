/*
 * Maps the one-byte address codes for the tractor, five trailers and global to enum constants and
 * back. The instance Value() returns a constant's code, and the static Value(byte) finds the
 * constant that has a given code.
 */
package com.gardaria.can.Generic.Iso11992_2;

//--------------------------------------------------------------------------------
/**
 * Iso11992 Vehicle Address
 */
public enum VehicleAddressEnum
//--------------------------------------------------------------------------------
{
    Tractor((byte)0x20),
    Trailer1((byte)0xC8),
    Trailer2((byte)0xC0),
    Trailer3((byte)0xB8),
    Trailer4((byte)0xB0),
    Trailer5((byte)0xA8),
    Global((byte)0xFF);

    private byte _value;
    VehicleAddressEnum(byte code)
    {
        _value = code;
    }

    public byte Value()
    {
        return _value;
    }

    /**
     * Does a linear search over values(). A byte that matches no constant returns Global rather
     * than null, so an unknown address cannot be told apart from 0xFF. Codes such as 0xC8 are
     * stored as negative Java bytes, so a caller holding an int must cast it to byte before
     * calling.
     */
    public static VehicleAddressEnum Value(byte value){
        for (VehicleAddressEnum stat : VehicleAddressEnum.values()) {
            if (stat.Value() == value)
                return stat;
        }
        return Global;
    }

}
