/*
 * Told of a connection change; connected gives the new state.
 */
package com.gardaria.protocols;

public interface IProtocolConnectionStatusHandler {
	void OnConnectionStatusChanged(Object sender, boolean connected);
}
