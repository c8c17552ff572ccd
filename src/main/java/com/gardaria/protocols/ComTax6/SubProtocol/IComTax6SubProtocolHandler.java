package com.gardaria.protocols.ComTax6.SubProtocol;

/**
 * Told of each message received on a ComTax6 sub-protocol channel.
 */
public interface IComTax6SubProtocolHandler {
    void OnMessageReceived(Object sender, IComTax6SubProtocolMessage message);
}
