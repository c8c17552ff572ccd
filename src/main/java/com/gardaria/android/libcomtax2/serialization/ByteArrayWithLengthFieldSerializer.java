/*
 * Encodes a byte array preceded by a two-byte length, low byte first, and on decode checks that
 * length against the data that follows before copying.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class ByteArrayWithLengthFieldSerializer implements IFieldSerializer<byte[]> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2ByteArrayWithLenght;
    }

    @Override
    public byte[] serialize(MessageField<byte[]> field) {
        byte[] buffer = new byte[field.value.length + 2];
        // Example: a 300-byte array gets the prefix 0x2C 0x01 followed by its 300 bytes; only the
        // low 16 bits of the length fit in the prefix.
        buffer[0] = (byte)(field.value.length & 0xFF);
        buffer[1] = (byte)((field.value.length >> 8) & 0xFF);
        System.arraycopy(field.value, 0, buffer, 2, field.value.length);
        return buffer;
    }

    @Override
    public void deserialize(byte[] data, int offset, MessageField<byte[]> field) {
        if (offset < 0 || data.length - offset < 2)
            throw new SerializationException(String.format("ByteArrayWithLengthFieldSerializer: not enough data for length prefix at offset %1$d (data length %2$d)", offset, data.length));
        int size = ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
        if (size > data.length - offset - 2)
            throw new SerializationException(String.format("ByteArrayWithLengthFieldSerializer: declared length %1$d exceeds available data %2$d", size, data.length - offset - 2));
        // The stored length counts the two prefix bytes as well, so the caller's running offset
        // skips both prefix and payload.
        field.length = size + 2;
        field.value = new byte[size];
        System.arraycopy(data, offset + 2, field.value, 0, field.value.length);
    }
    //endregion
}
