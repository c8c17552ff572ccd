/*
 * Encodes an array of strings as consecutive five-byte ASCII slots and decodes such slots back
 * into strings.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.nio.charset.StandardCharsets;

public class FiveCharFixedStringArrayFieldSerializer implements IFieldSerializer<String[]> {
    //region IFieldSerializer
    @Override
    public byte[] serialize(final MessageField<String[]> field) {
        byte[] dst = new byte[field.value.length * 5];
        for (int i = 0; i < field.value.length; i++) {
            // String i is copied into its slot starting at byte i*5; a shorter string leaves the
            // rest of its slot as zero bytes, e.g. "AB" fills bytes 0-1 and leaves bytes 2-4 zero.
            byte[] ch = field.value[i].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(ch, 0, dst, i * 5, ch.length);
        }
        return dst;
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<String[]> field) {
        // The element count is field.length / 5, so 15 bytes give three strings and a trailing
        // partial slot is ignored; zero padding stays inside the decoded strings.
        String[] tmp = new String[field.length / 5];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = new String(data, offset + i * 5, 5, StandardCharsets.US_ASCII);
        }
        field.value = tmp;
    }

    @Override
    public FieldType getSupportedType() {
        return FieldType.CT25CharFixedStringArray;
    }
    //endregion
}
