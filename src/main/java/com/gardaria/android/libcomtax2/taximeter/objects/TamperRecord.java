package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * A tamper record of the taximeter, from a "C7" reply: its type, event status, a 16 bit counter
 * and five 32 bit values in wire order.
 */
public class TamperRecord {
    public TamperRecordTypes Type;
    public TamperRecordEventStatuses EventStatus;
    public int Counter;
    public long[] Values = new long[5];

    public static TamperRecord fromTamperRecordResponse(MessageField[] fields) {
        TamperRecord v = new TamperRecord();
        v.Type = TamperRecordTypes.getValue((byte) fields[0].value);
        // Signed on purpose: the open status is the byte 0x96, held as -106.
        v.EventStatus = TamperRecordEventStatuses.getValue((byte) fields[1].value);
        v.Counter = (int) fields[2].value;
        for (int i = 0; i < v.Values.length; i++)
            v.Values[i] = (long) fields[3 + i].value;
        return v;
    }
}
