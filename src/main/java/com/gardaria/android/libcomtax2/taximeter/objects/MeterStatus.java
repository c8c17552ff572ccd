/*
 * Maps taximeter states to byte codes. Disabled is (byte)0xFF, which is -1 as a signed byte.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Current state of taximeter
 */
public enum MeterStatus {
    Unknown((byte)0x00),
    ForHire((byte)0x01),
    Hired((byte)0x02),
    Stopped((byte)0x03),
    SpecialFunction((byte)0x04),
    Disabled((byte)0xFF),
    ;

    private byte _value;

    MeterStatus(byte value) {
        _value = value;
    }

    public byte getValue() {
        return _value;
    }

    /**
     * A code with no match returns null, which is different from the Unknown constant at 0x00.
     * (byte)0xFF still matches Disabled, because both sides are the same signed byte.
     */
    public static MeterStatus getValue(byte value) {
        for (MeterStatus mst : MeterStatus.values()) {
            if (mst.getValue() == value) {
                return mst;
            }
        }

        return null;
    }
}
