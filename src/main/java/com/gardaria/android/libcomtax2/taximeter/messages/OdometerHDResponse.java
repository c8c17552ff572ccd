/*
 * Represents the A2 message sent from the TAX device to the PC, whose body can take one of three
 * layouts. getMessageBodyDefinition picks the layout from the first body byte, and the parsed
 * values in _fields are wrapped into an OdometerHDData by getOdometerData on first use and cached.
 * fire hands the message to the manager's OnOdometerHDResponseReceived event. shouldFire reports
 * whether that event has any listener, so a caller can skip dispatch when nobody listens.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.OdometerHDData;

public class OdometerHDResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "A2";
    private OdometerHDData _odoData;

    public OdometerHDResponse()
    {
        super((byte)COMMAND.charAt(0),
                (byte)COMMAND.charAt(1),
                DestinationDevices.TAX,
                DestinationDevices.PC
        );
    }

    public OdometerHDResponse(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength, byte[] body) {

        // The first body byte is the format code, and each layout starts with a 1-byte field over
        // that same byte. An empty body has no byte 0 and throws ArrayIndexOutOfBoundsException
        // before any layout is chosen.
        switch(body[0]){
            case 0x01:
                // Format 1 has 9 fixed bytes (1+2+4+2) before the trailing array of 3-byte
                // unsigned values.
                return new MessageField[] {
                        new MessageField(1, FieldType.CT2Byte, (byte)0),
                        new MessageField(2, FieldType.CT2UInt16, 0),
                        new MessageField(4, FieldType.CT2UInt32, 0L),
                        new MessageField(2, FieldType.CT2UInt16, 0),
                        new MessageField(0, 0, 300, FieldType.CT2Uint3ByteArray, new int[0])
                };

            case 0x02:
                // Format 2 adds two more 32-bit fields: 1+2+4+4+4+2 = 17 fixed bytes before the
                // array.
                return new MessageField[] {
                        new MessageField(1, FieldType.CT2Byte, (byte)0),
                        new MessageField(2, FieldType.CT2UInt16, 0),
                        new MessageField(4, FieldType.CT2UInt32, 0L),
                        new MessageField(4, FieldType.CT2UInt32, 0L),
                        new MessageField(4, FieldType.CT2UInt32, 0L),
                        new MessageField(2, FieldType.CT2UInt16, 0),
                        new MessageField(0, 0, 300, FieldType.CT2Uint3ByteArray, new int[0])
                };

            case 0x03:
                // Format 3 has four 32-bit fields in a row: 1+2+16+2 = 21 fixed bytes before the
                // array.
                return new MessageField[] {
                        new MessageField(1, FieldType.CT2Byte, (byte)0),
                        new MessageField(2, FieldType.CT2UInt16, 0),
                        new MessageField(4, FieldType.CT2UInt32, 0L),
                        new MessageField(4, FieldType.CT2UInt32, 0L),
                        new MessageField(4, FieldType.CT2UInt32, 0L),
                        new MessageField(4, FieldType.CT2UInt32, 0L),
                        new MessageField(2, FieldType.CT2UInt16, 0),
                        new MessageField(0, 0, 300, FieldType.CT2Uint3ByteArray, new int[0])
                };

            default:
                // Any other code aborts parsing; %d prints the signed byte, so a code of 0xFF
                // shows as -1.
                throw new RuntimeException(String.format("Unknown A2 message format. Message type: %d", body[0]));

        }
    }


    @Override
    public void fire(TaximeterManager m) {
        m.OnOdometerHDResponseReceived.fire(m, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager m) {
        return (m.OnOdometerHDResponseReceived.getRegisteredListenersCount() > 0);
    }


    /**
     * The object is built on the first call and reused afterwards, so later changes to _fields do
     * not show up in the returned object.
     */
    public OdometerHDData getOdometerData(){
        if(_odoData == null)
            _odoData = new OdometerHDData(_fields);
        return _odoData;
    }
}
