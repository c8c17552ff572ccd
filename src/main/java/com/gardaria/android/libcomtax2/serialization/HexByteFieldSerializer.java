package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.nio.charset.StandardCharsets;

/**
 * One byte written as two upper-case ASCII hex digits, so 0xC6 becomes "C6".
 */
public class HexByteFieldSerializer implements IFieldSerializer<Integer> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2HexByte;
    }

    /**
     * Takes the raw field type so Byte values are accepted as well as Integer ones.
     */
    @Override
    public byte[] serialize(MessageField field) {
        if (!(field.value instanceof Number))
            throw new SerializationException(String.format("HexByteFieldSerializer cannot handle '%1$s' values",
                    field.value == null ? "null" : field.value.getClass().getName()));
        return String.format("%02X", ((Number) field.value).intValue() & 0xFF).getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public void deserialize(byte[] data, int offset, MessageField<Integer> field) {
        field.value = Integer.parseInt(new String(data, offset, 2, StandardCharsets.US_ASCII), 16);
    }
    //endregion
}
