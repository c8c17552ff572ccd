/*
 * Numbers the statistics blocks 0 to 2 and maps a byte back to its block.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum StatisticBlock {
    Block1((byte)0),
    Block2((byte)1),
    FreeRun((byte)2);

    private byte _value;

    StatisticBlock(byte Value) {
        _value = Value;
    }

    public byte getValue() {
        return _value;
    }

    /**
     * Any other byte, e.g. 3, returns null.
     */
    public static StatisticBlock getValue(byte Value) {
        for (StatisticBlock n : StatisticBlock.values()) {
            if (n.getValue() == Value) return n;
        }
        return null;
    }
}
