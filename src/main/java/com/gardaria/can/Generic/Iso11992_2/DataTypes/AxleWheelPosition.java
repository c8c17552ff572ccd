/*
 * Splits one byte into an axle number in the high nibble and a wheel number in the low nibble, so
 * 0x23 prints "A:2-W:3"; the byte 0xFF counts as invalid.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public class AxleWheelPosition {
    private byte _val;
    public byte Axle()
    {
        return (byte)((_val >> 4) & 0xF);
    }
    public byte Wheel()
    {
        return (byte)(_val &  0xF);
    }
    public AxleWheelPosition(byte value)
    {
        _val = value;
    }
    @Override
    public String toString()
    {
        if(IsValid())
            return String.format("A:%d-W:%d", Axle(),Wheel());
        return "Invalid";
    }
    public boolean IsValid()
    {
        return _val !=(byte) 0xFF;
    }
    
}
