/*
 * Builds the "VK" request that the PC side sends to the taximeter, with PC then TAX as its device
 * pair. The body holds two byte fields: an operation code and its parameter. Each field has a
 * typed getter and setter that index _fields directly.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class VirtualKeystrokesSendOp extends ComTax2Message {
    public static String COMMAND = "VK";

    /**
     * Assigns into _fields right after super, so the base constructor must already have created
     * the body fields. Index 0 is the operation and index 1 is the parameter, in the order
     * getMessageBodyDefinition lists them.
     */
    public VirtualKeystrokesSendOp(byte taximeterOP, byte parameter){
        super((byte) VirtualKeystrokesSendOp.COMMAND.charAt(0),
                (byte)VirtualKeystrokesSendOp.COMMAND.charAt(1),
                DestinationDevices.PC,
                DestinationDevices.TAX
                );
        _fields[0].value = taximeterOP;
        _fields[1].value = parameter;
    }

    public VirtualKeystrokesSendOp(ComTax2Message message){
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int messageCapacity) {
        // The parameter defaults to (byte)-1, which is all bits set (0xFF), when the constructor
        // that copies a message is not the one used.
        MessageField[] def = {
                new MessageField<Byte>( FieldType.CT2Byte, 1, (byte)0),
                new MessageField<Byte>( FieldType.CT2Byte, 1, (byte)-1),
        };
        return def;
    }

    /**
     * Försöker emulera en operation som görs direkt på färdskrivaren
     */
    public byte getTaximeterOP()  { return (Byte)(_fields[0].value); }
    public void setTaximeterOP(byte value) { _fields[0].value = value; }

    /**
     * The unboxing cast assumes field 1 holds a Byte. The setter's byte autoboxes to Byte, so this
     * holds after setParameter.
     */
    public byte getParameter()  { return (Byte)(_fields[1].value); }
    public void setParameter(byte value) { _fields[1].value = value; }
}
