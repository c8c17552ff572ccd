/*
 * Parses the eight-field WiFi status body that the AITP sends to the PC under code W7, the same
 * code the request uses, and turns it into a WiFiStatus object. shouldFire and fire route a
 * received instance to the OnWiFiStatusResponseReceived listeners. getWiFiStatus builds the object
 * on its first call and returns the cached copy after that.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.WiFiStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class WiFiStatusResponse extends ComTax2Message implements IAitpMessage
{
    public static String COMMAND = "W7";

    public WiFiStatusResponse()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    /**
     * Cache filled by getWiFiStatus; it stays null until that first call.
     */
    private WiFiStatus _wifiStatus = null;

    public WiFiStatusResponse(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int index)
    {
        // Layout in order: project name (30 chars), release (5), mode byte, SSID (32), password
        // (32), desired status byte, current status byte and IP address (16). Each string default
        // is spaces ended by a NUL character, so the default fills its fixed length.
        return new MessageField[] {
            new MessageField<String>(30, FieldType.CT2StringFixed, "                             \0"),
            new MessageField<String>(5, FieldType.CT2StringFixed, "    \0"),
            new MessageField<Integer>(1, FieldType.CT2Byte, 0),
            new MessageField<String>(32, FieldType.CT2StringFixed, "                               \0"),
            new MessageField<String>(32, FieldType.CT2StringFixed, "                               \0"),
            new MessageField<Integer>(1, FieldType.CT2Byte, 0),
            new MessageField<Integer>(1, FieldType.CT2Byte, 0),
            new MessageField<String>(16, FieldType.CT2StringFixed, "               \0"),
        };
    }

    @Override
    public void fire(AitpManager sender)
    {
        sender.OnWiFiStatusResponseReceived.fire(sender, this);
    }

    @Override
    public boolean shouldFire(AitpManager sender)
    {
        return sender.OnWiFiStatusResponseReceived.getRegisteredListenersCount() > 0;
    }

    public WiFiStatus getWiFiStatus()
    {
        if (_wifiStatus == null)
        {
            // The object is built once, so later changes to _fields are not reflected in the
            // cached object.
            _wifiStatus = new WiFiStatus();
            // trim strips the space padding and the trailing NUL, because both are at or below
            // U+0020.
            _wifiStatus.SwProjectName = _fields[0].value.toString().trim();
            _wifiStatus.SwRelease = _fields[1].value.toString().trim();
            // Fields 2, 5 and 6 are read as Number and narrowed to byte before the enum lookup.
            _wifiStatus.Mode = WiFiStatus.WiFiModeEnum.Value(((Number) _fields[2].value).byteValue());
            _wifiStatus.SSIDName = _fields[3].value.toString().trim();
            _wifiStatus.SSIDPassword = _fields[4].value.toString().trim();
            _wifiStatus.StatusDesired = WiFiStatus.WiFiStatusEnum.Value(((Number) _fields[5].value).byteValue());
            _wifiStatus.Status = WiFiStatus.WiFiStatusEnum.Value(((Number) _fields[6].value).byteValue());
            _wifiStatus.IPAddress = _fields[7].value.toString().trim();
        }
        return _wifiStatus;
    }
}
