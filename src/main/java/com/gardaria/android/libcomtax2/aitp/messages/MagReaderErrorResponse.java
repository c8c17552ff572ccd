/*
 * Represents the "MS" message sent from the AITP to the PC. It has an empty body and reaches
 * listeners through the manager's mag-reader error event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Message returned from AITP in response to a failed magnetic stripe reader request.
 */
public class MagReaderErrorResponse extends ComTax2Message implements IAitpMessage
{
    /** Value of the message's command field. */
    public static  String COMMAND       = "MS";

    /** ctor. */
    public MagReaderErrorResponse() { super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC); }

    public MagReaderErrorResponse(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // An empty definition means the message carries only its command and no body fields.
        return new MessageField[] { };
    }

    @Override
    public void fire(AitpManager aitpManager)
    {
        // Passes the manager as the sender and this message as the event argument.
        aitpManager.OnMagReaderErrorResponseReceived.fire(aitpManager, this);
    }

    @Override
    public boolean shouldFire(AitpManager aitpManager) { return (aitpManager.OnMagReaderErrorResponseReceived.getRegisteredListenersCount() > 0); }
}
