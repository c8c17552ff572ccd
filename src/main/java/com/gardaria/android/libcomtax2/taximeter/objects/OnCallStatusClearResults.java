/*
 * Maps the result codes for clearing the on-call status: 0x00 for success and 0x01 for an invalid
 * taximeter status.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum OnCallStatusClearResults {
    Success((byte)0x00),
    InvalidTaximeterStatus((byte)0x01),
    ;

    private byte _value;

    OnCallStatusClearResults(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Unknown codes return null, so callers must not treat null as success.
     */
    public static OnCallStatusClearResults getValue(byte value)
    {
        for(OnCallStatusClearResults msg : OnCallStatusClearResults.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
