/*
 * Writes a Long as fixed-width ASCII decimal digits, left-padded with '0' up to field.length. It
 * parses the value back from exactly field.length bytes at a start offset.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.nio.charset.StandardCharsets;

public class UintStringFieldSerializer implements IFieldSerializer<Long>
{
    public byte[] serialize(MessageField<Long> field)
    {
        String str = Long.toString(field.value);
        // field.length is the digit count, so value 42 with length 5 gives extra 3 and the bytes
        // "00042".
        int extra = field.length - str.length();
        // A value with more digits than the field allows throws instead of being cut short.
        if (extra < 0) throw new SerializationException("Number is to big for those digits");

        if (extra == 0)
        {
            return str.getBytes(StandardCharsets.US_ASCII);
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            while (extra > 0)
            {
                sb.append('0');
                extra--;
            }
            sb.append(str);
            str = sb.toString();

            return str.getBytes(StandardCharsets.US_ASCII);
        }
    }

    public void deserialize(byte[] data, int startPosition, MessageField<Long> field)
    {
        String str = new String(data, startPosition, field.length, StandardCharsets.US_ASCII);
        // Leading zeros parse normally, and any non-digit byte makes Long.parseLong throw
        // NumberFormatException.
        field.value = Long.parseLong(str);
    }

    public FieldType getSupportedType()
    {
        return FieldType.CT2UintString;
    }
}
