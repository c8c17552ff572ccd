/*
 * Encodes the V8 message that pushes a GPSInfo snapshot from the PC to the taximeter. The
 * constructor copies each GPSInfo member into a fixed 14-field body in the order that
 * getMessageBodyDefinition lists them. A field that is added or moved must therefore change in
 * both places. The wrapping constructor only takes over an existing message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.GPSInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class GPSInfoSetRequest extends ComTax2Message {

    public static final String COMMAND = "V8";

    /**
     * Reference point for the GpsTime field. It is built in the JVM's default time zone, and month
     * 0 means January in Calendar.
     */
    private static final Calendar BASE_DATE;

    static {
        BASE_DATE = new GregorianCalendar(2008,0, 1);
    }

    public GPSInfoSetRequest(GPSInfo gpsInfo) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        _fields[0].value = gpsInfo.getVersion();
        // Sends the whole seconds between GpsTime and BASE_DATE, and integer division drops any
        // leftover milliseconds. For example, a GpsTime one day and 1.5 seconds after BASE_DATE
        // gives 86401500 ms / 1000 = 86401.
        _fields[1].value = (gpsInfo.GpsTime.getTimeInMillis() - BASE_DATE.getTimeInMillis()) /1000;
        _fields[2].value = gpsInfo.SystemTicks;
        _fields[3].value = gpsInfo.Lat;
        _fields[4].value = gpsInfo.Lon;
        _fields[5].value = gpsInfo.DistanceFromLastPosition;
        _fields[6].value = gpsInfo.FixMode.getValue();
        _fields[7].value = gpsInfo.Heading;
        _fields[8].value = gpsInfo.Speed;
        _fields[9].value = gpsInfo.HDOP;
        _fields[10].value = gpsInfo.Satellites;

        // Only the Flags bit mask is sent, as an unsigned 32-bit value.
        _fields[11].value = gpsInfo.Flags.Mask;
        _fields[12].value = gpsInfo.ZoneID;
        _fields[13].value = gpsInfo.ParkID;

    }

    public GPSInfoSetRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        // The sizes add up to a 40-byte body: 1 + 4 × 5 + 1 + 2 + 2 + 1 + 1 + 4 × 3. Each entry's
        // position is the index that the constructor writes to.
        return new MessageField[] {
                new MessageField<Byte>   (1, FieldType.CT2Byte,   (byte) 0),    // Version
                new MessageField<Long>   (4, FieldType.CT2UInt32, 0L),          // GpsTime
                new MessageField<Long>   (4, FieldType.CT2UInt32, 0L),          // SystemTicks
                new MessageField<Integer>(4, FieldType.CT2Int32,  0),
                new MessageField<Integer>(4, FieldType.CT2Int32,  0),
                new MessageField<Long>   (4, FieldType.CT2UInt32, 0L),

                new MessageField<Byte>   (1, FieldType.CT2Byte,   (byte) 0),
                new MessageField<Integer>(2, FieldType.CT2Int16,  0),
                new MessageField<Integer>(2, FieldType.CT2UInt16, 0),
                new MessageField<Byte>   (1, FieldType.CT2Byte,   (byte) 0),
                new MessageField<Byte>   (1, FieldType.CT2Byte,   (byte) 0),
                new MessageField<Long>   (4, FieldType.CT2UInt32, 0L),          // Flags

                new MessageField<Long>   (4, FieldType.CT2UInt32, 0L),         // ZoneID
                new MessageField<Long>   (4, FieldType.CT2UInt32, 0L)          // ParkID

        };

    }

}
