/*
 * Converts the enabled state between byte codes 0 to 3 and Disabled, Enabled, Error and
 * NotAvailable.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum EnabledStatusEnum {
    Disabled((byte)0x0),
    Enabled((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    EnabledStatusEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static EnabledStatusEnum Value(byte value)
    {
        for(EnabledStatusEnum ese:EnabledStatusEnum.values())
        {
            if(ese.Value() == value)
                return ese;
        }
        // Codes with no matching constant, such as 9, fall back to NotAvailable.
        return NotAvailable;
    }
    
}
