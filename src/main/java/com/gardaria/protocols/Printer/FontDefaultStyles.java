/*
 * Pairs six named font styles with fixed byte values and turns a raw byte back into its style.
 */
package com.gardaria.protocols.Printer;

public enum FontDefaultStyles {
    Small((byte)0),
    SmallDoubleHeight((byte)1),
    Normal((byte)0x11),
    NormalDoubleHeight((byte)0x12),
    Big((byte)0x22),
    BigDoubleHeight((byte)0x23);

    private byte _value;

    FontDefaultStyles(byte value) {
        this._value = value;
    }

    public byte Value() {
        return _value;
    }

    /**
     * Scans values() in order and returns null for any byte not listed, so callers must handle a
     * missing match.
     */
    public static FontDefaultStyles ToEnum(byte value) {
        for (FontDefaultStyles e : values()) {
            if (e.Value() == value) {
                return e;
            }
        }
        return null;
    }
}
