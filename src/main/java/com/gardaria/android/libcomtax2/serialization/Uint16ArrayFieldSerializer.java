/*
 * Converts an array of unsigned 16-bit values to and from bytes, two per element. Fixed-size
 * fields decode field.length / 2 elements. Any other field takes the rest of the data.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class Uint16ArrayFieldSerializer implements IFieldSerializer<int[]> {
    //region IFieldSerializer
    @Override
    public byte[] serialize(MessageField<int[]> field) {
        // Writes field.length / 2 elements, two bytes each, low byte first, into field.length bytes.
        // The value array must hold at least that many elements.
        byte[] buffer = new byte[field.length];
        // With field.length 6, the values {1, 0x0203, 0} become 01 00 03 02 00 00; an odd length
        // leaves the last byte zero.
        for(int i = 0; i < field.length / 2; i++) {
            buffer[i * 2] = (byte)(field.value[i] & 0xFF);
            buffer[i * 2 + 1] = (byte)((field.value[i] >> 8) & 0xFF);
        }
        return buffer;
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<int[]> field) {
        // A field counts as fixed only when length, minLength and maxLength are all equal.
        // Otherwise it claims all remaining bytes and stores that count as its length so the
        // caller's offset reaches the end; e.g. 9 remaining bytes give 4 elements.
        if(field.length == field.minLength && field.length == field.maxLength)
            field.value = new int[field.length / 2];
        else {
            field.length = data.length - offset;
            field.value = new int[(data.length - offset) / 2];
        }

        // Element i is read by SerializationUtils.deserializeUshortFromByteArray at offset + i *
        // 2.
        for(int i = 0; i < field.value.length; i++)
            field.value[i] = SerializationUtils.deserializeUshortFromByteArray(data, offset + i * 2);
    }

    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2Uint16Array;
    }
    //endregion
}
