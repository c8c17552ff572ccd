/*
 * Told of a chunk of bytes received on a data source.
 */
package com.gardaria.protocols;

public interface IProtocolDataBytesReceivedHandler {
	void NewBytesReceived(byte[] newBytesReceived);
}
