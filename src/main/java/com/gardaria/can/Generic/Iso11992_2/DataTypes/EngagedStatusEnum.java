/*
 * Maps the engagement states NotEngaged, Engaged, Error and NotAvailable to byte codes 0 to 3 and
 * back by a linear scan.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum EngagedStatusEnum {
    NotEngaged((byte)0x0),
    Engaged((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    EngagedStatusEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static EngagedStatusEnum Value(byte value)
    {
        for(EngagedStatusEnum ese:EngagedStatusEnum.values())
        {
            if(ese.Value() == value)
                return ese;
        }
        // Unmatched bytes yield NotAvailable.
        return NotAvailable;
    }
    
}
