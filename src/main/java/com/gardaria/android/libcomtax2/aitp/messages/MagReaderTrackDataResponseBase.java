/*
 * Shared base for track data responses from the AITP: each subclass supplies its own two-character
 * command and its track number, while the body holds one byte array that getTrackData decodes as
 * ASCII text. Every subclass reports through the same manager event, so listeners tell tracks
 * apart with getTrackNumber.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

import java.nio.charset.StandardCharsets;

/**
 * Base class for all magnetic stripe track data response messages.
 */
public abstract class MagReaderTrackDataResponseBase extends ComTax2Message implements IAitpMessage
{
    /** ctor. */
    public MagReaderTrackDataResponseBase(String command) { super((byte)command.charAt(0), (byte)command.charAt(1), DestinationDevices.AITP, DestinationDevices.PC); }

    public MagReaderTrackDataResponseBase(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // Field 0 holds the raw track bytes that getTrackData reads. A new String is built on
        // every call, and any byte outside 7-bit ASCII decodes to the replacement character.
        return new MessageField[] {

            // 0
            new MessageField<>(FieldType.CT2ByteArray, 0, new byte[0]),
        };
    }

    @Override
    public void fire(AitpManager aitpManager)
    {
        aitpManager.OnMagReaderTrackDataResponseReceived.fire(aitpManager, this);
    }

    /**
     * True only while a listener is registered on the shared track data event.
     */
    @Override
    public boolean shouldFire(AitpManager aitpManager) { return (aitpManager.OnMagReaderTrackDataResponseReceived.getRegisteredListenersCount() > 0); }

    /** Gets the number of the track represented by the message. */
    public abstract int getTrackNumber();

    /** Gets the track data. */
    public String getTrackData() { return new String((byte[])_fields[0].value, StandardCharsets.US_ASCII); }
}
