/*
 * Writes a string as exactly field.length ASCII bytes and reads that many bytes back.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libutility.conversions.StringUtility;

import java.nio.charset.StandardCharsets;

public class StringFixedFieldSerializer implements IFieldSerializer<String> {
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2StringFixed;
    }

    @Override
    public byte[] serialize(MessageField<String> field) {
        // Shorter strings are padded on the right with NUL characters and longer ones are cut:
        // with length 4, "AB" becomes 'A','B',0,0 and "ABCDEF" becomes "ABCD".
        if(field.value.length() < field.length)
            return StringUtility.padRight(field.value, field.length, (char)0x00).getBytes(StandardCharsets.US_ASCII);
        else if(field.value.length() > field.length)
            return field.value.substring(0, field.length).getBytes(StandardCharsets.US_ASCII);
        else
            return field.value.getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<String> field) {
        // The padding NULs stay in the decoded string; nothing is trimmed here.
        field.value = new String(data, offset, field.length, StandardCharsets.US_ASCII);
    }
}
