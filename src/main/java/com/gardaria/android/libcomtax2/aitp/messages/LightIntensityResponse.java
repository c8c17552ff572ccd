package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Models the "OC" message, built with the AITP and PC device arguments, that carries one byte of
 * ambient brightness. getLightLevel returns that byte. fire raises
 * OnLightIntensityResponseReceived on an AitpManager, and shouldFire reports whether anyone
 * listens.
 */
public class LightIntensityResponse extends ComTax2Message implements IAitpMessage {
    public static String COMMAND = "OC";

    public LightIntensityResponse() {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    public LightIntensityResponse(ComTax2Message message)  { super(message); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MessageField[] result;
        // Only a default branch, so any body length yields the single brightness byte.
        switch (bodyLength) {
            default:
                // Needed, if setting value for field object required.
                result = new MessageField[] {
                        new MessageField(FieldType.CT2Byte, 1, (byte)0)//ambient brightness
                };
                break;
        }
        return result;
    }

    @Override
    public void fire(AitpManager component) {
        // Hands the reading to every listener of the light intensity event.
        component.OnLightIntensityResponseReceived.fire(component, this);
    }

    /**
     * Returning false lets the caller skip firing when no listener is registered.
     */
    @Override
    public boolean shouldFire(AitpManager component) { return component.OnLightIntensityResponseReceived.getRegisteredListenersCount() > 0; }

    // BEGIN helper methods
    public byte getLightLevel() {
        // Returned as a signed byte, so readings of 128 and above appear negative; masking with
        // 0xFF gives the 0 to 255 value.
        return (byte)_fields[0].value;
    }
    // END helper methods
}
