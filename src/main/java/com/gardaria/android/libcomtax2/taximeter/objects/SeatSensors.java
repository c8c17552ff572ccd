/*
 * Maps the seat sensor states to ASCII '0' (0x30) and '1' (0x31), not to 0 and 1.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Passenger seat sensor shows whether customer previously seated or not
 */
public enum SeatSensors {
    NoPassenger((byte)0x30),
    PassengerDetected((byte)0x31),
    ;

    private byte _value;

    SeatSensors(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * A raw 0x00 or 0x01 matches nothing and returns null, so callers must pass the ASCII codes.
     */
    public static SeatSensors getValue(byte value)
    {
        for(SeatSensors msg : SeatSensors.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
