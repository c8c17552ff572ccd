/*
 * Maps each record search type to a code from 0x00 to 0x03.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Type of record to search for
 */
public enum RecordSearchTypeEnum {
    Trip((byte) 0x00),
    Shift((byte) 0x01),
    Pause((byte) 0x02),
    BlackTrip((byte)0x03),
    ;

    private byte _value;

    RecordSearchTypeEnum(byte value) {
        _value = value;
    }

    public byte Value() {
        return _value;
    }

    /**
     * Unmatched codes fall back to Trip, so a bad code still searches trip records.
     */
    public static RecordSearchTypeEnum Value(byte value) {
        for (RecordSearchTypeEnum rste : RecordSearchTypeEnum.values()) {
            if (rste.Value() == value) {
                return rste;
            }
        }

        return Trip;
    }
}
