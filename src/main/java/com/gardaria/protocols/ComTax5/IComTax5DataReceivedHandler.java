package com.gardaria.protocols.ComTax5;

/**
 * Told by ComTax5Parser of each complete message; an ack is told first as an ack and then as a
 * message.
 */
public interface IComTax5DataReceivedHandler
{
    void ComTax5MessageReceived(Object sender, ComTax5MessageBase msg);

    void ComTax5AckReceived(Object sender, ComTax5Message<ComTax5Body_Ack> msg);
}
