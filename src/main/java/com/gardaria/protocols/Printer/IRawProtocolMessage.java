package com.gardaria.protocols.Printer;

/**
 * Bytes to send as they are, and whether and how long to wait for the ack byte.
 */
public interface IRawProtocolMessage
{
    byte[] DataGet();

    boolean AckRequiredGet();

    int TimeOutGet();
}
