/*
 * Holds the payload, the ack flag and the timeout that RawProtocol.SendData reads through the
 * getters. The data is kept in public fields, so the values can also be set directly before
 * sending.
 */
package com.gardaria.protocols.Printer;

/**
 * Raw(unparsed) protocol message with optional
 * acknowledgment on the specified protocol.
 */
public class RawProtocolMessage implements IRawProtocolMessage
{

    public byte[] RawData;
    public boolean AckRequired;
    public int TimeOut;

    // ---------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------
    public RawProtocolMessage()
    {
        // RawData stays null here and must be assigned before the message is sent.
        AckRequired = false;
        TimeOut = 0;
    }

    public RawProtocolMessage(byte[] data, boolean ackRequired, int timeOut)
    {
        this.RawData = data;
        this.AckRequired = ackRequired;
        // The array is stored by reference, so later changes to it alter what is sent.
        this.TimeOut = timeOut;

    }

    @Override
    public byte[] DataGet()
    {
        return this.RawData;
    }

    @Override
    public boolean AckRequiredGet()
    {
        return this.AckRequired;
    }

    @Override
    public int TimeOutGet()
    {
        // When an ack is required, this value is handed to the ack wait in RawProtocol.SendData;
        // it is not used otherwise.
        return this.TimeOut;
    }
}
