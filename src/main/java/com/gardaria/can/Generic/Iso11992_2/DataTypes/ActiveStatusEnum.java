/*
 * Converts between the activity states Passive, Active, Error and NotAvailable and their byte
 * codes 0 to 3.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum ActiveStatusEnum {
    Passive((byte)0x0),
    Active((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    ActiveStatusEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static ActiveStatusEnum Value(byte value)
    {
        for(ActiveStatusEnum ase:ActiveStatusEnum.values())
        {
            if(ase.Value() == value)
                return ase;
        }
        // Unmatched bytes, for example 4 or -1, map to NotAvailable rather than throwing.
        return NotAvailable;
    }
    
}
