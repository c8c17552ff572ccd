/*
 * Decodes the GG message in which the TAX device passes a GPS reading to the PC. Thirteen fields
 * carry the time split into parts, the position, the Fix state, heading, speed, HDOP and satellite
 * count. getOdometerData builds a GPSData from them once and caches it, and the message is
 * dispatched to OnGPSDataReceived listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.GPSData;
import com.gardaria.protocols.Utils.Utilities;

public class GPSDataReceived extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "GG";

    /**
     * Null until getOdometerData first runs; afterwards it holds the GPSData that every later call
     * returns.
     */
    private GPSData _gpsData;

    public GPSDataReceived() {
        super((byte)COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public GPSDataReceived(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        // By declared sizes the body is 21 bytes: five 1-byte time parts, a 2-byte year, two
        // 4-byte coordinates, then 1 + 2 + 1 + 1 + 1 for the rest. The time parts run from seconds
        // up to year.
        return new MessageField[] {
                new MessageField<>(FieldType.CT2Byte, 1, 0), // Sec
                new MessageField<>(FieldType.CT2Byte, 1, 0), // Min
                new MessageField<>(FieldType.CT2Byte, 1, 0), // Hour
                new MessageField<>(FieldType.CT2Byte, 1, 0), // Day
                new MessageField<>(FieldType.CT2Byte, 1, 0), // Month
                new MessageField<>(FieldType.CT2UInt16, 2, 0x0000), // Year
                new MessageField<>(FieldType.CT2Int32, 4, 0), // Latitude
                new MessageField<>(FieldType.CT2Int32, 4, 0), // Longitude
                new MessageField<>(FieldType.CT2Byte, 1, 0), // Fix
                new MessageField<>(FieldType.CT2Int16, 2, 0), // Heading
                new MessageField<>(FieldType.CT2Byte, 1, 0), // Speed
                new MessageField<>(FieldType.CT2Byte, 1, 0), // HDOP
                new MessageField<>(FieldType.CT2Byte, 1, 0), // Satellites
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnGPSDataReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnGPSDataReceived.getRegisteredListenersCount() > 0;
    }

    public GPSData getOdometerData() {

        if (_gpsData == null) {
            _gpsData = new GPSData();
            // Arguments go in the order year, month, day, hour, minute, second, with month and day
            // each reduced by one before the call. For example, a month byte of 3 and a day byte
            // of 15 are passed as 2 and 14, and getTime() of the result is stored.
            _gpsData.Time = Utilities.DateTimeAndroidGet(((Short)_fields[5].value).shortValue(), ((Byte)_fields[4].value).byteValue()-1, ((Byte)_fields[3].value).byteValue()-1, ((Byte)_fields[2].value).byteValue(), ((Byte)_fields[1].value).byteValue(), ((Byte)_fields[0].value).byteValue()).getTime();
            // Latitude and longitude are stored as the raw signed 32-bit integers, with no scaling
            // applied here.
            _gpsData.Latitude = (Integer)_fields[6].value;
            _gpsData.Longitude = (Integer)_fields[7].value;
            _gpsData.Fix = (Byte)_fields[8].value;
            _gpsData.Heading = (Short)_fields[9].value;
            // Speed, HDOP and satellite count go through Utilities.Unsigned2Int, while the Fix and
            // Heading values above are kept as a signed Byte and Short.
            _gpsData.Speed = Utilities.Unsigned2Int((Byte)_fields[10].value);
            _gpsData.HDOP = Utilities.Unsigned2Int((Byte)_fields[11].value);
            _gpsData.Satellites = Utilities.Unsigned2Int((Byte)_fields[12].value);

        }
        return _gpsData;
    }
}
