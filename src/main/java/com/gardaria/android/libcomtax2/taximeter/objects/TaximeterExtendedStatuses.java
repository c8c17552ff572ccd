package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * These codes start at 0x31 and do not match TaximeterStatus (0x01 upward), even where the names
 * are the same.
 */
public enum TaximeterExtendedStatuses {
    
    /**
     * In 'for hire' mode
     */
    ForHire((byte) 0x31),
    
    /**
     * In 'hired' mode
     */
    Hired((byte) 0x32),
    
    /**
     * In 'stopped' mode
     */
    Stopped((byte) 0x33),
    
    /**
     * In a special function mode
     */
    SpecialFunction((byte) 0x34),
    
    /**
     * In 'idle' mode
     */
    IdleMode((byte) 0x35);
    
    private byte _value;

    private TaximeterExtendedStatuses(byte value) {
        _value = value;
    }

    public byte getValue() {
        return _value;
    }

    /**
     * Linear search. A byte with no match returns null, not a default constant.
     */
    public static TaximeterExtendedStatuses getValue(byte value) {
        for (TaximeterExtendedStatuses status : TaximeterExtendedStatuses.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }
}
