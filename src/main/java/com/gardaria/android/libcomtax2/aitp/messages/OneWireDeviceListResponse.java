/*
 * Parses the "W2" response that lists the ROM codes of 1-Wire devices found on the bus.
 * getRomCodeList slices the raw message body into 8-byte codes and caches them.
 * getRomCodeObjectsList wraps each cached code in a OneWireRomCode, so it depends on the first
 * method having filled _romCodes.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.protocols.ComTax6.OneWire.OneWireRomCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 1-Wire devices list.
 */
public class OneWireDeviceListResponse extends ComTax2Message implements IAitpMessage
{
    public static  String COMMAND       = "W2";

    /**
     * Both lists stay null until first requested, and they stay null if the body cannot be split
     * evenly into 8-byte codes.
     */
    private List<byte[]>             _romCodes = null;
    private List<OneWireRomCode>     _romCodeObjects = null;

    /**
     * Initializes a new instance of OneWireDeviceListResponse class.
     */
    public OneWireDeviceListResponse(String command) { super((byte)command.charAt(0), (byte)command.charAt(1), DestinationDevices.AITP, DestinationDevices.PC); }

    /**
     * The caller supplies the command string, and its first two characters become the command
     * bytes; a string shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public OneWireDeviceListResponse(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        return new MessageField[] {

            // 0
            new MessageField<>(0, 0, 128, FieldType.CT2ByteArray, new byte[0]),
        };
    }

    @Override
    public void fire(AitpManager aitpManager)
    {
        aitpManager.OnOneWireDeviceListResponseReceived.fire(aitpManager, this);
    }

    @Override
    public boolean shouldFire(AitpManager aitpManager) { return (aitpManager.OnOneWireDeviceListResponseReceived.getRegisteredListenersCount() > 0); }

    /**
     * Gets list of ROM codes of 1-wire devices present at the bus.
     */
    public List<byte[]> getRomCodeList()
    {
        // Reads the raw body rather than the declared field. A length not divisible by 8 leaves
        // the result null, while an empty body gives an empty list.
        if (_romCodes == null && _body != null && _body.length % 8 == 0)
        {
            _romCodes = new ArrayList<>();
            // For example, a 24-byte body gives three codes, copied from offsets 0, 8 and 16, each
            // into its own new array.
            for (int i = 0; i < _body.length / 8; ++i)
            {
                byte[] romCode = new byte[8];
                System.arraycopy(_body, i * 8, romCode, 0, 8);
                _romCodes.add(romCode);
            }
        }

        return _romCodes;
    }

    /** Gets list of 1-wire rom code objects. */
    public List<OneWireRomCode> getRomCodeObjectsList()
    {
        // Calling getRomCodeList here fills _romCodes before the loop reads that field directly.
        if (_romCodeObjects == null && getRomCodeList() != null)
        {
            _romCodeObjects = new ArrayList<>();

            for (int i = 0; i < _romCodes.size(); ++i)
            {
                _romCodeObjects.add(new OneWireRomCode(_romCodes.get(i)));
            }
        }

        return _romCodeObjects;
    }
}
