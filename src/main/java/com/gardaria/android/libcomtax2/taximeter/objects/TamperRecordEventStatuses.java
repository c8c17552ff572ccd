/*
 * Names the two tamper event statuses by int code: 0 is Closed and -106 is Open.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum TamperRecordEventStatuses {
    Closed(0),
    Open(-106);

    private int _value;

    TamperRecordEventStatuses(int Value) {
        _value = Value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Exact match only; any other int returns null.
     */
    public static TamperRecordEventStatuses getValue(int Value) {
        for (TamperRecordEventStatuses n : TamperRecordEventStatuses.values()) {
            if (n.getValue() == Value) return n;
        }
        return null;
    }
}
