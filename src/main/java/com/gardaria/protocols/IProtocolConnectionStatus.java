/*
 * Registers and removes listeners told whenever the connection status changes.
 */
package com.gardaria.protocols;

public interface IProtocolConnectionStatus {
	void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler evHandler);

	void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler evHandler);
}
