/*
 * Maps the family byte 0x03 to F1F3; getValue(byte) scans the constants and returns null for any
 * other byte, so callers must handle null.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum TaximeterFamilyID {
    
    F1F3((byte) 0x0003);
       
    private byte _value;

    private TaximeterFamilyID(byte value) {
        this._value = value;
    }

    public byte getValue() {
        return this._value;
    }

    public static TaximeterFamilyID getValue(byte value) {
        for (TaximeterFamilyID type : TaximeterFamilyID.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
