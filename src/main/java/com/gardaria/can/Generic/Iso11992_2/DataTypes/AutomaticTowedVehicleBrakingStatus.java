/*
 * Translates the automatic braking status between byte codes 0 to 3 and the Inactive, Active,
 * Error and NotAvailable constants, with the static Value(byte) scanning values() in order.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum AutomaticTowedVehicleBrakingStatus {
    Inactive((byte)0x0),
    Active((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    AutomaticTowedVehicleBrakingStatus(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static AutomaticTowedVehicleBrakingStatus Value(byte value)
    {
        for(AutomaticTowedVehicleBrakingStatus atvbs:AutomaticTowedVehicleBrakingStatus.values())
        {
            if(atvbs.Value() == value)
                return atvbs;
        }
        // A code with no matching constant, such as 7, is reported as NotAvailable.
        return NotAvailable;
    }
    
}
