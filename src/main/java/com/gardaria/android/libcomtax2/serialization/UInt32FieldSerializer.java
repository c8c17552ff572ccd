/*
 * Encodes an unsigned 32-bit value held in a long as four bytes, low byte first.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class UInt32FieldSerializer implements IFieldSerializer<Long>{
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2UInt32;
    }

    @Override
    public byte[] serialize(MessageField<Long> field) {
        // Only the low 32 bits of the long are written, so 4294967295 becomes four 0xFF bytes.
        return new byte[]{
                (byte)(field.value & 0xFF),
                (byte)((field.value >> 8) & 0xFF),
                (byte)((field.value >> 16) & 0xFF),
                (byte)((field.value >> 24) & 0xFF)
        };
    }

    /**
     * Example: bytes 0x01 0x00 0x00 0x80 assemble to 0x80000001 and end up as 2147483649.
     */
    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Long> field) {
        // mask keeps the value unsigned when the top byte is 0x80 or higher
        field.value = (long) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24)) & 0xFFFFFFFFL;
    }
    //endregion
}
