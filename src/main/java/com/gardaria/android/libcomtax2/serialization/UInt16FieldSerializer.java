/*
 * Encodes an unsigned 16-bit value as two bytes, low byte first.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class UInt16FieldSerializer implements IFieldSerializer<Integer> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2UInt16;
    }

    @Override
    public byte[] serialize(MessageField<Integer> field) {
        // Only the low 16 bits are written, e.g. 0x1234 becomes 0x34 0x12.
        return new byte[]{
                (byte)(field.value & 0xFF),
                (byte)((field.value >> 8) & 0xFF)
        };
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Integer> field) {
        // Masking each byte keeps the result unsigned, so 0xFF 0xFF decodes as 65535 rather than
        // -1.
        field.value = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }
    //endregion
}
