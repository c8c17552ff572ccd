/*
 * Writes a string whose length may range from minLength to maxLength and reads it back as either
 * field.length bytes or the rest of the body.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libutility.conversions.StringUtility;

import java.nio.charset.StandardCharsets;

public class StringVariableFieldSerializer implements IFieldSerializer<String> {
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2StringVariable;
    }

    @Override
    public byte[] serialize(MessageField<String> field) {
        // A null or empty string produces no bytes, whatever minLength is.
        if(field.value == null || field.value.length() == 0)
            return new byte[]{};
        // Shorter strings are right-padded to minLength by StringUtility.padRight, and longer ones
        // keep only their first maxLength characters.
        if(field.value.length() < field.minLength)
            return StringUtility.padRight(field.value, field.minLength).getBytes(StandardCharsets.US_ASCII);
        else if(field.value.length() > field.maxLength)
            return field.value.substring(0, field.maxLength).getBytes(StandardCharsets.US_ASCII);
        else
            return field.value.getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<String> field) {
        // A length of zero means the string runs to the end of the data, e.g. 20 bytes at offset
        // 12 give 8 characters, and the length is stored back so the caller's offset reaches the
        // end.
        if(field.length == 0)
            field.length = data.length - offset;
        byte[] tmp = new byte[field.length];
        System.arraycopy(data, offset, tmp, 0, field.length);
        field.value = new String(tmp, 0, tmp.length, StandardCharsets.US_ASCII);
    }
}
