/*
 * Models the taximeter's "UK" message, which has no body fields. fire passes the manager and this
 * message to the manager's OnUnknownMessageResponseReceived event, and shouldFire tells whether
 * that event has any registered listener.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public class UnknownMessageResponse extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "UK";

    /**
     * Builds an outgoing-form instance: the two command bytes come from the characters of COMMAND,
     * and the device pair is TAX then PC.
     */
    public UnknownMessageResponse(){
        super(
                (byte)UnknownMessageResponse.COMMAND.charAt(0),
                (byte)UnknownMessageResponse.COMMAND.charAt(1),
                DestinationDevices.TAX,
                DestinationDevices.PC);
    }

    public UnknownMessageResponse(ComTax2Message message){
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int messageCapacity) {
        // An empty definition means the message body is zero fields long.
        MessageField[] def = {
        };
        return def;
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnUnknownMessageResponseReceived.fire(taximeterManager, this);
    }

    /**
     * True only when at least one listener is registered, so a caller can check this before
     * calling fire.
     */
    public boolean shouldFire(TaximeterManager taximeterManager){
        return taximeterManager.OnUnknownMessageResponseReceived.getRegisteredListenersCount() > 0;
    }
}
