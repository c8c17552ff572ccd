/*
 * Parses the SM status message, whose body is either one status byte or nine bytes that add a
 * clock. getMessageBodyDefinition picks the layout from the body length. getTaximeterStatus maps
 * the first field to a TaximeterStatus. getClockData builds a ClockData from the other three
 * fields, and only for the nine-byte form. fire and shouldFire both use
 * OnTaximeterStatusResponseReceived.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.ClockData;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterStatus;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TaximeterStatusResponse extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "SM";
    private ClockData _clockData;

    public TaximeterStatusResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TaximeterStatusResponse(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLen) {
        // Nine bytes is 1 status + 6 date + 1 flag + 1 seconds; every other length gets the
        // one-field layout below.
        if (bodyLen == 9) {
            return new MessageField[]{
                new MessageField(1, FieldType.CT2Byte, TaximeterStatus.Disabled.getValue()),
                new MessageField(6, FieldType.CT2Date6ByteFormat, new GregorianCalendar()),
                new MessageField(1, FieldType.CT2Bool, Boolean.FALSE),
                new MessageField(1, FieldType.CT2Byte, (byte) 0),};
        }
        return new MessageField[]{new MessageField(1, FieldType.CT2Byte, TaximeterStatus.Disabled.getValue()), };
    }

    @Override
    public void fire(TaximeterManager mgr) {
        mgr.OnTaximeterStatusResponseReceived.fire(mgr, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager mgr) {
        return mgr.OnTaximeterStatusResponseReceived.getRegisteredListenersCount() > 0;
    }

    public TaximeterStatus getTaximeterStatus() {
        // Index 0 is the CT2Byte status field, the first entry in both layouts.
        return TaximeterStatus.getValue((Byte) this._fields[0].value);
    }

    public ClockData getClockData() {
        // The seconds are added to the Calendar object stored in the date field itself, so caching
        // the result keeps a repeated call from adding them twice. A body of any other length
        // returns null, and nothing is cached.
        if (_clockData == null) {
            if (_body.length != 9) {
                return null;
            }
            // Example: a seconds byte of 0x2D moves the date forward 45 seconds, and the & 0xFF
            // turns a byte such as 0xC8 into 200 instead of -56.
            Calendar cal = (Calendar) _fields[1].value;
            // the last body byte holds the seconds, added as an unsigned value
            cal.add(Calendar.SECOND, (int) ((byte) _fields[3].value) & 0xFF);
            _clockData = new ClockData(cal, (Boolean) _fields[2].value);
        }
        return _clockData;
    }

}
