/*
 * Packs a date and time to the minute into six bytes: minute, hour, month, day, then a two-byte
 * year with the low byte first. Seconds and time zone are not stored.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Date6ByteFormatFieldSerializer implements IFieldSerializer<Calendar> {
    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2Date6ByteFormat;
    }

    @Override
    public byte[] serialize(MessageField<Calendar> field) {
        // Calendar months are zero-based, so January is written as 1, and deserialize subtracts
        // the 1 again.
        return new byte[]{
                (byte)field.value.get(Calendar.MINUTE),
                (byte)field.value.get(Calendar.HOUR_OF_DAY),
                (byte)(field.value.get(Calendar.MONTH) + 1),
                (byte)field.value.get(Calendar.DAY_OF_MONTH),
                (byte)(field.value.get(Calendar.YEAR) & 0xFF),
                (byte)((field.value.get(Calendar.YEAR) >> 8) & 0xFF)
        };
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Calendar> field) {
        int minutes = data[offset] & 0xFF;
        int hours = data[offset + 1] & 0xFF;
        int month = data[offset + 2] & 0xFF;
        int day = data[offset + 3] & 0xFF;
        // Year 2024 (0x07E8) arrives as 0xE8 0x07 and combines back to 2024.
        int year = (data[offset + 4] & 0xFF) | ((data[offset + 5] & 0xFF) << 8);

        field.value = new GregorianCalendar(year, month - 1, day, hours, minutes);
    }
    //endregion
}
