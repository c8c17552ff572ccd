/*
 * Builds the PC-to-taximeter "CI" request that sets the clock, with a body of a six-byte date, a
 * daylight-saving flag and a separate seconds byte. setDate splits a Calendar across the date and
 * seconds fields, and getDate puts them back together. As a result, the seconds byte, not the date
 * field, decides the seconds that getDate reports.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ClockSetRequest extends ComTax2Message {
    public ClockSetRequest() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public ClockSetRequest(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        return new MessageField[]{
                new MessageField<>(FieldType.CT2Date6ByteFormat, 6, new GregorianCalendar()),
                new MessageField<>(FieldType.CT2Bool, 1, false),
                new MessageField<>(FieldType.CT2Byte, 1, (byte) 0)
        };
    }

    public Calendar getDate() {
        Calendar calendar = (Calendar) _fields[0].value;
        // The Calendar is cloned so that setting the seconds byte never changes the stored field.
        // For example, a byte of 15 returns the date with its seconds set to 15.
        calendar = (Calendar) calendar.clone();
        calendar.set(Calendar.SECOND, (byte) _fields[2].value);
        return calendar;
    }

    public void setDate(final Calendar date) {
        // The caller's Calendar is kept without copying, and its seconds are also written into
        // field 2; for 12:30:45 the byte becomes 45.
        _fields[0].value = date;
        _fields[2].value = (byte) date.get(Calendar.SECOND);
    }

    public boolean isDaylightSaving() {
        return (boolean) _fields[1].value;
    }

    public void setDaylightSaving(final boolean value) {
        _fields[1].value = value;
    }

    public static final String COMMAND = "CI";
}
