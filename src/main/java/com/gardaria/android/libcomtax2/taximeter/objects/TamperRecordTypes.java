/*
 * Names the tamper record categories by byte codes 0 to 7, where 0 stands for all types and 1 to 7
 * are single causes.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum TamperRecordTypes {
    AllTypes((byte)0),
    PassengerSensor_ShortCircuit((byte)1),
    PassengerSensor_OpenCircuit((byte)2),
    PowerSupply_Disconnection((byte)3),
    Printer_Disconnection((byte)4),
    Printer_SwitchOff((byte)5),
    Printer_PaperMissing((byte)6),
    TaxiLight_Disconnection((byte)7);

    private byte _value;

    TamperRecordTypes(byte Value) {
        _value = Value;
    }

    public byte getValue() {
        return _value;
    }

    /**
     * Bytes outside 0 to 7, such as 8 or any negative byte, return null.
     */
    public static TamperRecordTypes getValue(byte Value) {
        for (TamperRecordTypes n : TamperRecordTypes.values())
        {
            if (n.getValue() == Value) return n;
        }
        return null;
    }
}
