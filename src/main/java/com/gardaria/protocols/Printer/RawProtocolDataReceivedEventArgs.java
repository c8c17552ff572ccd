package com.gardaria.protocols.Printer;

/**
 * Bytes received on a raw protocol.
 */
public class RawProtocolDataReceivedEventArgs
{
    public byte[] Data;

    public RawProtocolDataReceivedEventArgs(byte[] data)
    {
        Data = data;
    }
}
