/*
 * Writes a Byte value as one byte and reads one byte back unchanged, so 0x80 decodes as -128.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class SByteFieldSerializer implements IFieldSerializer<Byte>{

    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2SByte;
    }

    @Override
    public byte[] serialize(MessageField<Byte> field) {
        byte[] tmp = new byte[1];
        // The value must be non-null, since unboxing null throws NullPointerException.
        tmp[0] = field.value;
        return tmp;
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Byte> field) {
        field.value = data[offset];
    }
}
