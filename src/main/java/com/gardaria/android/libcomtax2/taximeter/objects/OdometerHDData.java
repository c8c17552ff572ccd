package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * High-definition odometer samples, from an "A2" reply. Its layout (1, 2 or 3) has a 16 bit
 * value, one to four 32 bit counters and a 16 bit value, then the 24 bit samples.
 */
public class OdometerHDData {
    public byte Version;
    public int Header;
    public long[] Counters;
    public int Trailer;
    public int[] Samples;

    public OdometerHDData(MessageField[] fields) {
        int last = fields.length - 1;
        Version = (byte) fields[0].value;
        Header = (int) fields[1].value;
        Counters = new long[last - 3];
        for (int i = 0; i < Counters.length; i++)
            Counters[i] = (long) fields[2 + i].value;
        Trailer = (int) fields[last - 1].value;
        Samples = (int[]) fields[last].value;
    }
}
