/*
 * Writes one byte taken from a Byte, Integer or Long value and reads one byte back as a Byte.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class ByteFieldSerializer implements IFieldSerializer<Byte> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2Byte;
    }

    @Override
    public byte[] serialize(MessageField field) {
        // A null value gives an empty array, so the field adds no bytes to the serialized message.
        if(field.value == null)
            return new byte[]{};
        byte tmp;
        // Integer and Long values keep only their low 8 bits, e.g. Integer 300 (0x12C) is written
        // as 0x2C and reads back as 44; any other type throws SerializationException.
        if(field.value instanceof Byte)
            tmp = (byte)field.value;
        else if(field.value instanceof Integer)
            tmp = (byte)(int)field.value;
        else if(field.value instanceof Long)
            tmp = (byte)(long)field.value;
        else
            throw new SerializationException(String.format("ByteFieldSerializer cannot handle '%1$s' values", field.value.getClass().getName()));
        return new byte[]{tmp};
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Byte> field) {
        // The decoded value is signed, so 0xFF reads as -1.
        field.value = data[offset];
    }
    //endregion
}
