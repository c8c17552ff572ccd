/*
 * Represents the "CD" clock reply from the AITP device to the PC, whose body layout depends on its
 * length. An 8-byte body holds a 6-byte date, a daylight-saving flag and a seconds byte; any other
 * length holds only the date and the flag. getDate adds the seconds when they are present, and
 * fire and shouldFire tie the message to OnClockDataResponseReceived.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ClockDataResponse extends ComTax2Message implements IAitpMessage {
    public final static String COMMAND = "CD";

    public ClockDataResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    public ClockDataResponse(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        // The layout is chosen from _body, so the body must be set before this runs: 6 + 1 + 1 = 8
        // bytes selects the three-field form, and a 7-byte body gets the two-field form.
        if (_body.length == 8)
            return new MessageField[]
                    {
                            new MessageField<Calendar>(FieldType.CT2Date6ByteFormat, 6, new GregorianCalendar()), //ClockData
                            new MessageField<Boolean>(FieldType.CT2Bool, 1, false), //DaylightSaving
                            new MessageField<Integer>(FieldType.CT2Byte, 1, 0) //Seconds
                    };
        else
            return new MessageField[]
                    {
                            new MessageField<Date>(FieldType.CT2Date6ByteFormat, 6, new Date(0)), //ClockData
                            new MessageField<Boolean>(FieldType.CT2Bool, 1, false) //DaylightSaving
                    };
    }

    //**********************************************************************************************
    // IAitpMessage Interface
    //**********************************************************************************************

    @Override
    public void fire(AitpManager manager) {
        manager.OnClockDataResponseReceived.fire(manager, this);
    }

    @Override
    public boolean shouldFire(AitpManager manager) {
        return manager.OnClockDataResponseReceived.getRegisteredListenersCount() > 0;
    }

    public Calendar getDate() {
        Calendar baseDate = (Calendar) _fields[0].value;
        if (_body.length == 8)
        {
             // Cloning keeps the add from changing the stored date. The seconds are added rather
             // than set, so 10:15:00 plus 42 gives 10:15:42, and 10:15:05 plus 42 gives 10:15:47.
             baseDate = (Calendar) baseDate.clone();
             baseDate.add(Calendar.SECOND, (byte) _fields[2].value);
        }
        // For other body lengths the stored object itself is returned, not a copy.
        return baseDate;
    }

    public boolean isDaylightSaving() {
        return (boolean) _fields[1].value;
    }
}
