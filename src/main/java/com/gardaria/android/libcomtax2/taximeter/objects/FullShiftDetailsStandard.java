package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Last closed shift in the Standard layout of an "SS" reply, 29 fields (220 bytes): header, then the totals at the start (5) and at the end (17).
 */
public class FullShiftDetailsStandard extends FullShiftDetails {

    public FullShiftDetailsStandard(MessageField[] data) {
        super(data);
        readTextLayout(data, 5, 17);
    }
}
