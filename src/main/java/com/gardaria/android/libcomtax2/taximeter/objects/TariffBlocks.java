package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * The tariff block settings of a "0Y" reply: the decoded value of each of its 19 fields, in wire
 * order (Byte, Long or byte[] as the layout gives).
 */
public class TariffBlocks {
    public final Object[] Values;

    public TariffBlocks(MessageField[] fields) {
        Values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++)
            Values[i] = fields[i].value;
    }
}
