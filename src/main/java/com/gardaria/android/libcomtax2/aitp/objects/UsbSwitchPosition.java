/*
 * Position of the USB switch, either cable or memory.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum UsbSwitchPosition {
    
    Cable((byte)0x00),
    Memory((byte)0x01);

    /**
     * Package-private and not final, so code in the same package could change a constant's value.
     */
    byte _value;

    UsbSwitchPosition(byte value) {
        _value = value;
    }

    public byte Value() {
        return _value;
    }

    /**
     * Only 0 and 1 match. Any other byte returns null.
     */
    public static UsbSwitchPosition Value(byte value) {
        for (UsbSwitchPosition pos : values()) {
            if (pos.Value() == value)
                return pos;
        }
        return null;
    }
}
