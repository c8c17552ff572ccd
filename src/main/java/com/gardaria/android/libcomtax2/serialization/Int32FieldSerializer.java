/*
 * Passes a signed 32-bit field to SerializeData, which decides the byte order.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.protocols.SerializeData;

public class Int32FieldSerializer implements IFieldSerializer<Integer> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2Int32;
    }

    @Override
    public byte[] serialize(MessageField<Integer> field) {
        // IntSer fills a fresh four-byte array from index 0, so the result is exactly the field's
        // encoded size.
        byte[] tmp = new byte[4];
        SerializeData.IntSer(field.value, tmp,0);
        return tmp;
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Integer> field) {
        field.value = SerializeData.IntDeSer(data, offset);
    }
    //endregion
}
