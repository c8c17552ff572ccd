/*
 * Represents the GR message that the taximeter sends to the PC to ask for GPS information. The
 * body length decides whether the body is empty or holds one request-type byte. fire passes the
 * message to the manager's OnGPSInfoRequestReceived event, and shouldFire reports whether that
 * event has listeners. getOdometerData turns the optional byte into a GPSInfoRequestData and
 * caches it.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.GPSInfoRequestData;

public class GPSInfoRequest extends ComTax2Message {

    public static final String COMMAND = "GR";

    private GPSInfoRequestData _gpsInfo;

    public GPSInfoRequest() {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);

    }

    public GPSInfoRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {

        // A zero-length body defines no fields, so the request type keeps the GPSInfoRequestData
        // default. Any other length is read as a single byte.
        if (bodyLength == 0) {
            return new MessageField[] {};
        }
        else {
            return new MessageField[] {
                    new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0)
            };
        }

    }

    public void fire(TaximeterManager taximeterManager) {

        taximeterManager.OnGPSInfoRequestReceived.fire(taximeterManager, this);

    }

    public boolean shouldFire(TaximeterManager taximeterManager) {

        boolean shouldFire = false;
        // True only when at least one listener is registered, so callers can skip firing when
        // nothing handles the event.
        if (taximeterManager.OnGPSInfoRequestReceived.getRegisteredListenersCount() > 0) shouldFire = true;
        return shouldFire;
    }

    /*
     * G E T T E R S   A N D   S E T T E R S
     */

    public GPSInfoRequestData getOdometerData() {

        // The result is built on the first call and then reused, so later changes to _fields do
        // not show in it.
        if (_gpsInfo == null) {

            _gpsInfo = new GPSInfoRequestData();

            // Covers the empty-body case, where _fields has no element to read.
            if (_fields.length > 0) {

                _gpsInfo.RequestType = GPSInfoRequestData.GpsInfoRequestType.Value((Byte) _fields[0].value);

            }

        }

        return _gpsInfo;

    }

}
