package com.gardaria.android.libcomtax2.taximeter.objects;

/**
* Holds all the possible flags that can be set to a specific trip 
*/

public enum TripFlags {
    
    /**
     * Minimum fare for current trip was reached
     */
    MinimumFare((byte)0x01),
    
    /**
     * Dynamic forfait objective
     */
    DynamicForfait((byte)0x02);
    
    private byte _value;

    private TripFlags(byte value) {
        this._value = value;
    }

    public byte getValue() {
        return this._value;
    }

    /**
     * Matches a single flag only. A byte with both bits set (0x03) or no bits set returns null.
     */
    public static TripFlags getValue(byte value) {
        for (TripFlags type : TripFlags.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
