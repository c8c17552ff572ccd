/*
 * Command bytes sent to control the scanner's power, shutdown, trigger and torch LEDs.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum ScannerCommandEnum {
    PowerOn((byte)0),
    PowerOff((byte)1),
    ShutdownOn((byte)2),
    ShutdownOff((byte)3),
    TriggerPulse((byte)4),
    TriggerOn((byte)5),
    TriggerOff((byte)6),
    LedsTorchOff((byte)8),
    LedsTorchOn100((byte)9),
    LedsTorchOn50((byte)10),
    LedsTorchOn25((byte)11),
    /**
     * (byte)0xFF is -1 in Java, so a received -1 matches this constant directly.
     */
    Unknown((byte)0xFF);

    private byte _value;

    ScannerCommandEnum(byte value) {
        _value = value;
    }

    public byte Value(){
        return _value;
    }

    /**
     * Unlike most lookups here, an unmatched byte returns Unknown rather than null. Code 7 has no
     * constant, so 7 maps to Unknown.
     */
    public static ScannerCommandEnum Value(byte value) {
        for (ScannerCommandEnum cmd : values()) {
            if (cmd.Value() == value)
                return cmd;
        }
        return Unknown;
    }

}
