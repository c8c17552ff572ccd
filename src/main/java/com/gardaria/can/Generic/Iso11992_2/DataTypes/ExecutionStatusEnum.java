/*
 * Translates whether a requested status was reached into byte codes, 0 for not reached and 1 for
 * reached, with 2 for Error and 3 for NotAvailable, in both directions.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum ExecutionStatusEnum {
    RequestStatusNotReached((byte)0x0),
    RequestStatusReached((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    ExecutionStatusEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static ExecutionStatusEnum Value(byte value)
    {
        for(ExecutionStatusEnum ese:ExecutionStatusEnum.values())
        {
            if(ese.Value() == value)
                return ese;
        }
        // Other bytes decode as NotAvailable.
        return NotAvailable;
    }
    
}
