package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum LevelDownUpEnum {
    Down((byte)0x0),
    Up((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    LevelDownUpEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    /**
     * Any byte outside 0 to 3 yields NotAvailable, so this never returns null.
     */
    public static LevelDownUpEnum Value(byte value)
    {
        for(LevelDownUpEnum ldue:LevelDownUpEnum.values())
        {
            if(ldue.Value() ==value)
                return ldue;
        }
        return NotAvailable;
    }
    
}
