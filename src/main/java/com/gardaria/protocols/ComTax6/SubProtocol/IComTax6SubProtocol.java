/*
 * Sends sub-protocol messages on a ComTax6 channel, given whole or as command, version and body,
 * either with an ack flag or waiting for the ack and returning a SendDataResult, and keeps
 * handlers for received messages.
 */
package com.gardaria.protocols.ComTax6.SubProtocol;

import com.gardaria.protocols.SendDataResult;

/**
 * A ComTax6 channel carrying sub-protocol messages.
 */
public interface IComTax6SubProtocol {
    boolean SendGenericMessage(IComTax6SubProtocolMessage message, boolean ack);

    boolean SendGenericMessage(byte cmd, byte ver, byte[] body, boolean ack);

    SendDataResult SendGenericMessageAndWaitAck(IComTax6SubProtocolMessage message);

    SendDataResult SendGenericMessageAndWaitAck(byte cmd, byte ver, byte[] body);

    void ComTax6SubProtocolHandlerAdd(IComTax6SubProtocolHandler listener);

    void ComTax6SubProtocolHandlerRemove(IComTax6SubProtocolHandler listener);
}
