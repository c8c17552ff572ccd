/*
 * Names the two shift report types: 1 opens a shift and 2 closes one.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum TIMShiftReportTypes {
    OpenShift((byte)0x01),
    CloseShift((byte)0x02);

    private byte _value;

    TIMShiftReportTypes(byte Value) {
        _value = Value;
    }

    public byte getValue() {
        return _value;
    }

    /**
     * Only 1 and 2 match; 0 or any other byte returns null.
     */
    public static TIMShiftReportTypes getValue(byte Value) {
        for (TIMShiftReportTypes n : TIMShiftReportTypes.values()) {
            if (n.getValue() == Value) return n;
        }
        return null;
    }
}
