/*
 * Parses the four-field body that an AITP sends to the PC under code UP, and exposes its status
 * bits, voltage and charging state through typed getters. When a decoded message arrives,
 * shouldFire lets the manager skip it unless listeners are registered on
 * OnUpsStatusResponseReceived. If it is not skipped, fire hands this instance to those listeners.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.UpsChargingStatuses;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class UpsStatusResponse extends ComTax2Message implements IAitpMessage
{
    public static String COMMAND = "UP";

    public UpsStatusResponse()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    public UpsStatusResponse(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int index)
    {
        // Body layout in order: status bitmask byte, battery voltage as unsigned 16-bit, a second
        // unsigned 16-bit value, and the charging status byte. The getters index _fields by these
        // positions.
        return new MessageField[] {
            new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0),
            new MessageField<Integer>(FieldType.CT2UInt16, 2, 0),
            new MessageField<Integer>(FieldType.CT2UInt16, 2, 0),
            new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0),
        };
    }

    @Override
    public void fire(AitpManager sender)
    {
        sender.OnUpsStatusResponseReceived.fire(sender, this);
    }

    @Override
    public boolean shouldFire(AitpManager sender)
    {
        return sender.OnUpsStatusResponseReceived.getRegisteredListenersCount() > 0;
    }

    //MESSAGE FIELDS BITMASKS
    private static final int MASK_UPS_CONNECTED = 1;
    /**
     * Each mask picks one bit of body field 0; the masks from 8 upward have no getter.
     */
    private static final int MASK_MAIN_BATTERY_CONNECTED = 2;
    private static final int MASK_POWERCUT_WARNING = 4;
    private static final int MASK_UNUSED_4 = 8;
    private static final int MASK_UNUSED_5 = 16;
    private static final int MASK_UNUSED_6 = 32;
    private static final int MASK_UNUSED_7 = 64;
    private static final int MASK_UNUSED_8 = 128;

    public boolean isBatteryConnected()
    {
        // Passes the status byte and mask 1 (MASK_UPS_CONNECTED) to the inherited is check.
        return is((Byte) _fields[0].value, MASK_UPS_CONNECTED);
    }

    public boolean isMainPowerConnected()
    {
        // Passes the status byte and mask 2 (MASK_MAIN_BATTERY_CONNECTED) to the inherited is
        // check.
        return is((Byte) _fields[0].value, MASK_MAIN_BATTERY_CONNECTED);
    }

    public boolean isPowerCutWarning()
    {
        return is((Byte) _fields[0].value, MASK_POWERCUT_WARNING);
    }

    public int getBatteryVoltage()
    {
        // Returns the raw unsigned 16-bit value, 0 to 65535, with no scaling applied.
        return (Integer) _fields[1].value;
    }

    public UpsChargingStatuses getChargingStatus()
    {
        // Converts the last body byte through UpsChargingStatuses.getValue; the cast throws if the
        // field holds anything but a Byte.
        return UpsChargingStatuses.getValue(((Byte) _fields[3].value).byteValue());
    }

}
