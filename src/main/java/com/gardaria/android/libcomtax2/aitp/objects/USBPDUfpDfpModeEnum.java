/*
 * Package-private enum that pairs power source or sink with the UFP or DFP data role, each as a
 * byte code.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

enum USBPDUfpDfpModeEnum {
    SourceUFP((byte)0),
    SinkUFP((byte)1),
    SourceDFP((byte)2),
    SinkDFP((byte)3),
    Unknown((byte)0xFF);

    private byte _value;

    USBPDUfpDfpModeEnum(byte value) {
        _value = value;
    }

    public byte Value() {
        return _value;
    }

    /**
     * Codes 0 to 3 match. Any other byte, including 0xFF read as -1, returns Unknown.
     */
    public static USBPDUfpDfpModeEnum Value(byte value) {
        for (USBPDUfpDfpModeEnum prop : values()) {
            if (prop.Value() == value)
                return prop;
        }
        return Unknown;
    }
}
