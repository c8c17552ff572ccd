/*
 * Reads the taximeter's "CD" clock reply: a six-byte date and a daylight-saving flag, optionally
 * followed by a seconds byte. getMessageBodyDefinition picks the layout from the body length, and
 * getDate adds the seconds byte to the date when it is present. fire hands the message to the
 * manager's clock-reply event, and shouldFire reports whether that event has listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ClockDataResponse extends ComTax2Message implements ITaximeterMessage {
    public ClockDataResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public ClockDataResponse(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        // An 8-byte body is 6 date bytes, 1 flag byte and 1 seconds byte. Any other length uses
        // only the first two fields, so field 2 exists only in the 8-byte case.
        if (_body.length == 8) {
            return new MessageField[]{
                    new MessageField<>(FieldType.CT2Date6ByteFormat, 6, new GregorianCalendar()),
                    new MessageField<>(FieldType.CT2Bool, 1, false),
                    new MessageField<>(FieldType.CT2Byte, 1, 0)
            };
        } else {
            return new MessageField[]{
                    new MessageField<>(FieldType.CT2Date6ByteFormat, 6, new Date(0)),
                    new MessageField<>(FieldType.CT2Bool, 1, false)
            };
        }
    }

    @Override
    public void fire(TaximeterManager replySender) {
        replySender.OnClockDataResponseReceived.fire(replySender, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager replySender) {
        return replySender.OnClockDataResponseReceived.getRegisteredListenersCount() > 0;
    }

    public Calendar getDate() {
        Calendar calendar = (Calendar) _fields[0].value;

        if (_body.length == 8) {
            // The clone keeps the stored field unchanged. For example, a seconds byte of 20 yields
            // the stored date plus 20 seconds, carrying into the next minute when needed.
            calendar = (Calendar) calendar.clone();
            calendar.add(Calendar.SECOND, (byte) _fields[2].value);
        }
        // Without a seconds byte, the field's own Calendar object is returned, not a copy.
        return calendar;
    }

    public boolean isDaylightSaving() {
        return (boolean) _fields[1].value;
    }

    public static final String COMMAND = "CD";
}
