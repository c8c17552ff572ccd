package com.gardaria.protocols.ComTax2;

/**
 * A ComTax2 message: source and destination addresses, a two-character command and a body.
 */
public interface IComTax2Message {
	short SourceIDGet();

	short DestinationIDGet();

	byte Ct2CommandGet();

	byte Ct2SubCommandGet();

	byte[] Ct2CommandArrayGet();

	String Ct2CommandStringGet();

	byte[] Ct2BodyGet();
}
