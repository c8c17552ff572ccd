/*
 * Registers and removes handlers told of protocol errors.
 */
package com.gardaria.protocols;

public interface IProtocolError {
	void ErrorHandlerAdd(IProtocolErrorHandler evHandler);

	void ErrorHandlerRemove(IProtocolErrorHandler evHandler);
}
