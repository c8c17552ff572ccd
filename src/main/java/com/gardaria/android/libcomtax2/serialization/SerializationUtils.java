package com.gardaria.android.libcomtax2.serialization;

/**
 * Helpers shared by the field serializers.
 */
public class SerializationUtils {

    /**
     * Reads an unsigned 16 bit value stored low byte first, so 0x34 0x12 gives 0x1234.
     */
    public static int deserializeUshortFromByteArray(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }
}
