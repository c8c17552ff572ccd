/*
 * Encodes a boolean field as one byte, 1 for true and 0 for false.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class BoolFieldSerializer implements IFieldSerializer<Boolean> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2Bool;
    }

    @Override
    public byte[] serialize(MessageField<Boolean> field) {
        return new byte[]{(byte) (field.value ? 1 : 0)};
    }

    @Override
    public void deserialize(byte[] data, int offset, MessageField<Boolean> field) {
        // Any nonzero byte reads as true, so 0x02 or 0xFF decode the same as 1.
        field.value = (data[offset] != 0);
    }
    //endregion
}
