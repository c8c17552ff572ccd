/*
 * Maps the four ABS status codes 0 to 3 to named constants and back: Value() gives the code and
 * the static Value(byte) gives the constant.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum AbsStatusEnum {
    NoFaultDetected((byte)0x0),
    FaultDetected((byte)0x1),
    UnclearStatus((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    AbsStatusEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static AbsStatusEnum Value(byte value)
    {
        for(AbsStatusEnum ase:AbsStatusEnum.values())
        {
            if(ase.Value() == value)
                return ase;
        }
        // Any byte outside 0 to 3, such as 5, falls through the scan and yields NotAvailable.
        return NotAvailable;
    }
    
}
