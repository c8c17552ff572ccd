/*
 * Told of each single byte received on a data source.
 */
package com.gardaria.protocols;

public interface IProtocolDataNewByteReceivedHandler {
	void NewByteReceived(byte newByteReceived);
}
