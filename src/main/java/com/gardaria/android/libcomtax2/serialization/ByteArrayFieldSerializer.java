/*
 * Copies a raw byte array field to and from the message body, with no length prefix.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class ByteArrayFieldSerializer implements IFieldSerializer<byte[]> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2ByteArray;
    }

    @Override
    public byte[] serialize(MessageField<byte[]> field) {
        // Returns the field's own array rather than a copy.
        return field.value;
    }

    @Override
    public void deserialize(byte[] data, int offset, MessageField<byte[]> field) {
        // A length of zero means the field takes the rest of the data, e.g. 10 bytes at offset 6
        // give 4, and the length is stored back so the message serializer's offset moves past it.
        if(field.length == 0)
            field.length = data.length - offset;
        field.value = new byte[field.length];
        System.arraycopy(data, offset, field.value, 0, field.length);
    }
    //endregion
}
