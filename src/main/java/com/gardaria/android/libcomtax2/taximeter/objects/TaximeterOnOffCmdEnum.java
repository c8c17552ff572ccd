package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Command of the "OF" request that switches the taximeter off or on.
 */
public enum TaximeterOnOffCmdEnum {
    Off((byte) 0x00),
    On((byte) 0x01);

    private byte _value;

    TaximeterOnOffCmdEnum(byte value) {
        _value = value;
    }

    public byte getValue() {
        return _value;
    }
}
