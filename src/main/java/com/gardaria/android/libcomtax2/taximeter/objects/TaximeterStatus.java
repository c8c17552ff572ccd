package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * The enumeration holds all the possible taximeter's status available
 */

public enum TaximeterStatus {
    
    /**
     * Disabled is 0xFF, which is -1 as a Java byte. Compare with (byte) 0xFF, not the int 255.
     */
    Unknown((byte) 0x00),
    
    /**
     * In 'for hire' mode
     */
    ForHire((byte) 0x01),
    
    /**
     * In 'hired' mode
     */
    Hired((byte) 0x02),
    
    /**
     * In 'stopped' mode
     */
    Stopped((byte) 0x03),
    
    /**
     * In a special function mode
     */
    SpecialFunction((byte) 0x04),
    
    /**
     * The taximeter has been disabled
     */
    Disabled((byte) 0xFF);
      
    private byte _value;
    
    private TaximeterStatus(byte value) {
        this._value = value;
    }

    public byte getValue() {
        return this._value;
    }   
     
    /**
     * An unmatched byte returns null, not Unknown.
     */
    public static TaximeterStatus getValue(byte value) {
        for (TaximeterStatus type : TaximeterStatus.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
