package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Amounts of the MES (extras) counters, in counter order.
 */
public class MesValues {
    public int[] Values;

    public MesValues() {
    }

    /**
     * The array is kept, not copied.
     */
    public MesValues(int[] values) {
        Values = values;
    }
}
