/*
 * Names the three TIM response types by their byte codes, 0 to 2, and maps a code back to its
 * type.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum TIMResponseTypes {
    GenericAPDU((byte)0x00),
    PublicKey((byte)0x01),
    Certificate((byte)0x02);

    private byte _value;

    TIMResponseTypes(byte Value) {
        _value = Value;
    }

    public byte getValue() {
        return _value;
    }

    /**
     * Any code outside 0 to 2 returns null, so callers must check for null.
     */
    public static TIMResponseTypes getValue(byte Value) {
        for (TIMResponseTypes n : TIMResponseTypes.values()) {
            if (n.getValue() == Value) return n;
        }
        return null;
    }
}
