/*
 * Converts an int array to and from a packed byte form with three bytes per element, lowest byte
 * first. serialize keeps only the low 24 bits of each value. deserialize reads from the start
 * offset to the end of the data, records that span as the field length and rebuilds one int per
 * full 3-byte group.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class Uint3ByteArrayFieldSerializer implements IFieldSerializer<int[]>
{
    public byte[] serialize(MessageField<int[]> field)
    {
        byte[] arr = new byte[field.value.length * 3];
        for (int i = 0; i < field.value.length; i++)
        {
            // Bytes go out low to high, so 0x123456 becomes 0x56, 0x34, 0x12, and any bits above
            // bit 23 are dropped.
            arr[i * 3] = (byte) (field.value[i] & 0xFF);
            arr[i * 3 + 1] = (byte) ((field.value[i] >> 8) & 0xFF);
            arr[i * 3 + 2] = (byte) ((field.value[i] >> 16) & 0xFF);
        }
        return arr;
    }

    public void deserialize(byte[] data, int startPosition, MessageField<int[]> field)
    {
        field.length = data.length - startPosition;
        // A trailing partial group is ignored: 7 bytes give 2 values, but field.length stays 7.
        field.value = new int[field.length / 3];
        for (int i = 0; i < field.value.length; i++)
        {
            field.value[i] = ((data[startPosition + i * 3] & 0xFF) | ((data[startPosition + i * 3 + 1] & 0xFF) << 8) | ((data[startPosition + i * 3 + 2] & 0xFF) << 16));
        }
    }

    public FieldType getSupportedType()
    {
        return FieldType.CT2Uint3ByteArray;
    }
}
