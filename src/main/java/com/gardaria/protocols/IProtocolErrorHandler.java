/*
 * Told of a protocol error, with its sender and details.
 */
package com.gardaria.protocols;

public interface IProtocolErrorHandler {
	void OnError(Object sender, ProtocolErrorEventArgs args);
}
