/*
 * USB operating modes reported as a byte, with Unknown as the fallback.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum USBModeEnum {
    /**
     * (byte)0xFF is -1, so a received -1 resolves to this constant.
     */
    Unknown((byte)0xFF),
    /**
     * The literals 01 to 04 are octal in Java, but they equal decimal 1 to 4.
     */
    HubConnectedFastCharging((byte)01),
    NoHubAitpOnAOAFastCharging((byte)02),
    NoHubAitpOnAOASlowCharging((byte)03),
    HubConnectedUsePTN5150AnotCharge((byte)04);

    private byte _value;

    USBModeEnum(byte value) {
        _value = value;
    }

    public byte Value() {
        return _value;
    }
    
    /**
     * An unmatched byte, such as 0 or 5, returns Unknown rather than null.
     */
    public static USBModeEnum Value(byte value) {
        for (USBModeEnum prop : values()) {
            if (prop.Value() == value)
                return prop;
        }
        return Unknown;
    }
}
