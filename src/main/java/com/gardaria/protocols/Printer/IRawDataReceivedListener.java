/*
 * Told of each block of bytes received on a raw protocol.
 */
package com.gardaria.protocols.Printer;

public interface IRawDataReceivedListener
{
    void OnRawDataReceived(RawProtocolDataReceivedEventArgs args);
}
