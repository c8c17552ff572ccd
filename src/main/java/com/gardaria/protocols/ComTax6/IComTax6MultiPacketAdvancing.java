package com.gardaria.protocols.ComTax6;

/**
 * A sent-callback that is also told of each packet of a message split into several packets.
 */
public interface IComTax6MultiPacketAdvancing<T extends ComTax6Body> extends IComTax6MessageSentCallback<T> {
    void OnPacketTx(T packet, int packetsTotal, int packetNumber);
}
