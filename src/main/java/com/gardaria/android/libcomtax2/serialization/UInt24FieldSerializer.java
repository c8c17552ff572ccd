/*
 * Encodes an unsigned 24-bit value as three bytes, low byte first.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class UInt24FieldSerializer implements IFieldSerializer<Integer> {
    //region
    @Override
    public byte[] serialize(MessageField<Integer> field) {
        // Bits above 24 are dropped, and 0x123456 becomes 0x56 0x34 0x12.
        return new byte[]{
                (byte)(field.value & 0xFF),
                (byte)((field.value >> 8) & 0xFF),
                (byte)((field.value >> 16) & 0xFF)
        };
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Integer> field) {
        // Each byte is masked before shifting, so the result stays between 0 and 16777215; three
        // 0xFF bytes give 16777215.
        field.value = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16);
    }

    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2UInt24;
    }
    //endregion
}
