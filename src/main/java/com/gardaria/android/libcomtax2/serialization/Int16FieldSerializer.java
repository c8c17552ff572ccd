/*
 * Passes a signed 16-bit field to SerializeData, which decides the byte order.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.protocols.SerializeData;

public class Int16FieldSerializer implements IFieldSerializer<Short> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2Int16;
    }

    @Override
    public byte[] serialize(MessageField<Short> field) {
        // ShortSer fills a fresh two-byte array from index 0, so the result is exactly the field's
        // encoded size.
        byte[] tmp = new byte[2];
        SerializeData.ShortSer(field.value, tmp,0);
        return tmp;
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Short> field) {
        field.value = SerializeData.ShortDeSer(data, offset);
    }
    //endregion
}
