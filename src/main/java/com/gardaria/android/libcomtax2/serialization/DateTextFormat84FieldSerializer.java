/*
 * Converts a date and time to and from twelve ASCII digits laid out as day, month, year, hour and
 * minute, e.g. 25 December 2024 14:30 as "251220241430" for a four-digit year.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTextFormat84FieldSerializer  implements IFieldSerializer<Calendar> {
    private SimpleDateFormat dateFormat;

    public DateTextFormat84FieldSerializer() {
        super();
        // SimpleDateFormat keeps internal state and is not thread-safe, so serialize is
        // synchronized on this instance.
        dateFormat = new SimpleDateFormat("ddMMyyyHHmm");
    }

    //region IFieldSerializer
    @Override
    public FieldType getSupportedType() {
        return FieldType.CT2DateTextFormat8_4;
    }

    @Override
    public synchronized byte[] serialize(MessageField<Calendar> field) {
        return dateFormat.format(field.value.getTime()).getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public void deserialize(final byte[] data, final int offset, final MessageField<Calendar> field) {
        // Digits are read from fixed positions: day 0-1, month 2-3, year 4-7, hours 8-9, minutes
        // 10-11. A non-digit throws NumberFormatException, and month 12 becomes Calendar month 11.
        int day = Integer.parseInt(new String(data, offset, 2, StandardCharsets.US_ASCII));
        int month = Integer.parseInt(new String(data, offset + 2, 2, StandardCharsets.US_ASCII));
        int year = Integer.parseInt(new String(data, offset + 4, 4, StandardCharsets.US_ASCII));
        int hours = Integer.parseInt(new String(data, offset + 8, 2, StandardCharsets.US_ASCII));
        int minutes = Integer.parseInt(new String(data, offset + 10, 2, StandardCharsets.US_ASCII));
        field.value = new GregorianCalendar(year, month - 1, day, hours, minutes);
    }
    //endregion
}
