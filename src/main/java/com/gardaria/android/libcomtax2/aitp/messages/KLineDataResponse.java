package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Models the "K3" message, built with the AITP and PC device arguments, that carries a block of
 * K-Line data as one byte-array field of up to 260 bytes. getData returns that array. fire raises
 * OnKLineDataResponseReceived on an AitpManager, and shouldFire reports whether any listener is
 * registered.
 */
public class KLineDataResponse extends ComTax2Message implements IAitpMessage {
    public static String COMMAND = "K3";

    public KLineDataResponse() {
        // The ASCII characters of COMMAND give the two command bytes.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    /**
     * Wraps a received generic message; getData then returns the array parsed into its field.
     */
    public KLineDataResponse(ComTax2Message message)  { super(message); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MessageField[] result;
        // Every body length gets the same single byte-array field, declared with a size of 260 and
        // an empty array as its default.
        switch (bodyLength) {
            default:
                // Needed, if setting value for field object required.

                result = new MessageField[] {
                        // Byte offset: 0
                        // Data Field: up to 260 bytes
                        new MessageField(FieldType.CT2ByteArray, 260, new byte[0]),
                };
                break;
        }
        return result;
    }

    @Override
    public void fire(AitpManager component) {
        // Passes the data to every listener of the K-Line data event.
        component.OnKLineDataResponseReceived.fire(component, this);
    }

    /**
     * Lets the caller avoid firing when no one listens for K-Line data.
     */
    @Override
    public boolean shouldFire(AitpManager component) { return component.OnKLineDataResponseReceived.getRegisteredListenersCount() > 0; }


    // BEGIN helper methods
    public byte[] getData() { return (byte[])_fields[0].value; }
    // END helper methods
}
