package com.gardaria.protocols.ComTax2;

/**
 * A message that was sent or received, and whether that went right.
 */
public class MessageTransmissionEventArgs {
	public boolean TransmitOk;
	public IComTax2Message Message;

	public MessageTransmissionEventArgs(boolean transmitOk, IComTax2Message message) {
		TransmitOk = transmitOk;
		Message = message;
	}
}
