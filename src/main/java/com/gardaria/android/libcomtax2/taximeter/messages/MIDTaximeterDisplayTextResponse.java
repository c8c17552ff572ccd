/*
 * Represents the Q9 message from the taximeter to the PC that carries display text. Its body is
 * seven groups, each a raw byte array followed by two single bytes, and getDisplayText hands the
 * whole field array to DisplayText.fromMIDTaximeterDisplayTextResponse and caches the result. The
 * manager checks listeners on OnMIDTaximeterDisplayTextResponseReceived through shouldFire before
 * fire delivers the message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.DisplayText;

public class MIDTaximeterDisplayTextResponse extends ComTax2Message implements
        ITaximeterMessage {

    public static final String COMMAND = "Q9";
    private DisplayText _text;

    public MIDTaximeterDisplayTextResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    public MIDTaximeterDisplayTextResponse(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        // The groups hold arrays of 16, 16, 32, 32, 12, 12 and 12 bytes, each followed by two
        // 1-byte fields, giving 21 fields and 132 + 14 = 146 body bytes. The whole array goes to
        // DisplayText.fromMIDTaximeterDisplayTextResponse, so changing the order or sizes here
        // changes what that method receives.
        return new MessageField[]{
                new MessageField<byte[]>(16, FieldType.CT2ByteArray,
                        new byte[16]),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<byte[]>(16, FieldType.CT2ByteArray,
                        new byte[16]),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<byte[]>(32, FieldType.CT2ByteArray,
                        new byte[32]),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<byte[]>(32, FieldType.CT2ByteArray,
                        new byte[32]),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<byte[]>(12, FieldType.CT2ByteArray,
                        new byte[12]),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<byte[]>(12, FieldType.CT2ByteArray,
                        new byte[12]),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<byte[]>(12, FieldType.CT2ByteArray,
                        new byte[12]),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
        };
    }

    @Override
    public void fire(TaximeterManager manager) {
        manager.OnMIDTaximeterDisplayTextResponseReceived.fire(manager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager manager) {
        return (manager.OnMIDTaximeterDisplayTextResponseReceived.getRegisteredListenersCount() > 0);
    }

    /**
     * Builds the DisplayText from the parsed fields on the first call and reuses it afterwards, so
     * later field changes are not reflected.
     */
    public DisplayText getDisplayText() {
        if (_text == null) {
            _text = DisplayText.fromMIDTaximeterDisplayTextResponse(_fields);
        }
        return _text;
    }

}
