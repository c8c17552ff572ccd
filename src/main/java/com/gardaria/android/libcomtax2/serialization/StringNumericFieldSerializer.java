/*
 * Writes a numeric string as ASCII, left-padded with '0' up to minLength and cut to maxLength, and
 * reads field.length bytes back as a string.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libutility.conversions.StringUtility;

import java.nio.charset.StandardCharsets;

public class StringNumericFieldSerializer implements IFieldSerializer<String> {
    //region IFieldSerializer
    @Override
    public byte[] serialize(MessageField<String> field) {
        // With minLength 4 and maxLength 6, "42" becomes "0042", "12345678" becomes "123456" and
        // "12345" is written as it is; cutting keeps the leading characters.
        if(field.value.length() < field.minLength)
            return StringUtility.padLeft(field.value, field.minLength, '0').getBytes(StandardCharsets.US_ASCII);
        else if(field.value.length() > field.maxLength)
            return field.value.substring(0, field.maxLength).getBytes(StandardCharsets.US_ASCII);
        else
            return field.value.getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<String> field) {
        // Leading zeros stay in the decoded value.
        field.value = new String(data, offset, field.length, StandardCharsets.US_ASCII);
    }

    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2StringNumeric;
    }
    //endregion
}
