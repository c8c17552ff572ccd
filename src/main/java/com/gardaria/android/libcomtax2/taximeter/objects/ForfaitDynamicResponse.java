/*
 * Reads the result byte, the MES clear mask and the MLNS clear flag from the first three decoded
 * fields.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * The taximeter's answer to a fixed-price (forfait) trip request.
 */
public class ForfaitDynamicResponse {
    public byte Result;
    public byte[] MesClearMask;
    public byte MLNSClear;

    public ForfaitDynamicResponse(MessageField[] fields) {
        Result = (byte) fields[0].value;
        // Stored without copying, so this field and fields[1] share one array.
        MesClearMask = (byte[]) fields[1].value;
        MLNSClear = (byte) fields[2].value;
    }
}
