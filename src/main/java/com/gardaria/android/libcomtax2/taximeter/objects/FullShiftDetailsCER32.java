package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Last closed shift in the CER32 layout of an "SS" reply, 43 fields (334 bytes): header, totals at the start (5), seven extra values, totals at the end (24) and seven extra values.
 */
public class FullShiftDetailsCER32 extends FullShiftDetails {

    public FullShiftDetailsCER32(MessageField[] data) {
        super(data);
        readTextLayout(data, 5, 24);
    }
}
