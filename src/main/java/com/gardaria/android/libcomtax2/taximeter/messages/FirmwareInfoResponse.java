/*
 * Wraps the taximeter's "ZW" reply with firmware details, fires it to
 * OnFirmwareInfoResponseReceived listeners, and converts its fields into a FirmwareInfo object on
 * request. The body has five fixed fields: three fixed-width strings of 26, 6 and 18 characters,
 * then two two-byte unsigned numbers, 54 bytes in all. The FirmwareInfo object is created once
 * from the whole _fields array and then cached.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.FirmwareInfo;

public class FirmwareInfoResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "ZW";

    // Private fields
    private FirmwareInfo _fwInfo;

    // Constructors
    public FirmwareInfoResponse()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    public FirmwareInfoResponse(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        // FirmwareInfo is given the whole _fields array, so the order declared here is the order
        // it sees.
        return new MessageField[]
        {
                new MessageField<>(26, FieldType.CT2StringFixed, "00000000000000000000000000"),
                new MessageField<>( 6, FieldType.CT2StringFixed, "000000"),
                new MessageField<>(18, FieldType.CT2StringFixed, "000000000000000000"),
                new MessageField<>( 2, FieldType.CT2UInt16, 0),
                new MessageField<>( 2, FieldType.CT2UInt16, 0)
        };
    }

    // Overridden methods of ITaximeterMessage
    @Override
    public void fire(TaximeterManager taximeterManager)
    {
        taximeterManager.OnFirmwareInfoResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager)
    {
        // Returns true only while OnFirmwareInfoResponseReceived has registered listeners.
        return taximeterManager.OnFirmwareInfoResponseReceived.getRegisteredListenersCount() > 0;
    }

    // Public methods
    public FirmwareInfo getFirmwareInfo()
    {
        // Built on the first call and reused afterwards, so later changes to _fields are not
        // picked up.
        if (_fwInfo == null)
        {
            _fwInfo = new FirmwareInfo(_fields);
        }
        return _fwInfo;
    }
}
