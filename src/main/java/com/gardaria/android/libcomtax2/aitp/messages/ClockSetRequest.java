/*
 * Builds the "CI" clock-setting message from the PC to the AITP device, with a 6-byte date, a
 * daylight-saving flag and a separate seconds byte. setDate fills the date and the seconds
 * together, and getDate recombines them.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ClockSetRequest extends ComTax2Message {
    public final static String COMMAND = "CI";

    public ClockSetRequest() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
    }

    public ClockSetRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]
                {
                        new MessageField<Calendar>(FieldType.CT2Date6ByteFormat, 6, new GregorianCalendar()), //ClockData
                        new MessageField<Boolean>(FieldType.CT2Bool, 1, false), //DaylightSaving
                        new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0) //Seconds
                };
    }

    public Calendar getDate() {
        // Cloning first keeps setting the seconds from changing the stored field.
        Calendar baseDate = (Calendar) ((Calendar) _fields[0].value).clone();
        // The seconds are set, not added: the seconds byte replaces whatever second the stored
        // calendar holds, so a date of 10:15:05 with a stored byte of 42 returns 10:15:42.
        baseDate.set(Calendar.SECOND, (byte) _fields[2].value);
        return  baseDate;
    }
    public void    setDate(Calendar value) {
        // The caller's Calendar is stored by reference while its seconds are copied now, so
        // changing that Calendar later alters field 0 but leaves field 2 at the old value.
        _fields[0].value = value;
        _fields[2].value = (byte)value.get(Calendar.SECOND);
    }

    public boolean isDaylightSaving() { return (boolean) _fields[1].value; }
    public void    setDaylightSaving(boolean value) { _fields[1].value = value; }
}
