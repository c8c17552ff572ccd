package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Each constant carries its one-byte operation code, read back with getValue(). The codes run from
 * 0x01 to 0x06.
 */
public enum TaximeterOperations {
    
    /**
     * Start a new trip
     */
    TripStart((byte) 0x01),
    
    /**
     * Stop the current trip
     */
    TripStop((byte) 0x02),

    /**
     * Activate 'end trip' mode
     */
    TripEnd((byte) 0x03),
    
    /**
     * Print last ticket
     */
    PrintLastTicket((byte) 0x04),
    
    /**
     * Activate the surcharge menu
     */
    ActivateSurchargeMenu((byte) 0x05),
    
    /**
     * De-activate the surcharge menu
     */
    DeactivateSurchargeMenu((byte) 0x06);
    
    private byte _value;

    private TaximeterOperations(byte value) {
        _value = value;
    }

    public byte getValue() {
        return _value;
    }
    
    /**
     * Reverse lookup. Bytes outside 0x01–0x06 return null.
     */
    public static TaximeterOperations getValue(byte value) {
            for (TaximeterOperations type : TaximeterOperations.values()) {
                if (type.getValue() == value) return type;
            }
            return null;
    }
}
