/*
 * Maps the byte codes 4 and 8 to two money-precision settings.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum DecimalDigitsForMoney {

    Cents(4),
    Mills(8);

    private byte _value;

    DecimalDigitsForMoney(int value) {
        _value = (byte) (value);
    }

    public byte getValue() {
        return _value;
    }

    /**
     * Matches only 4 or 8 exactly. Any other code, such as 2, gives null.
     */
    public static DecimalDigitsForMoney getValue(byte value) {
        for (DecimalDigitsForMoney b : values()) {
            if (b.getValue() == value) {
                return b;
            }
        }
        return null;
    }
}
