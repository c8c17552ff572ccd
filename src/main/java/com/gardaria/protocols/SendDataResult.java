package com.gardaria.protocols;

/**
 * Outcome of sending data or a message through a protocol or data source.
 */
public enum SendDataResult {
	OK,
	INTERNAL_EXCEPTION,
	MESSAGE_FAILED,
	PARAMETER_ERROR,
	DEVICE_ERROR,
	TIMEOUT,
	PROTOCOL_BUSY,
	PROTOCOL_NOT_RUNNING,
	ACK_NOT_RECEIVED,
	NOT_SUPPORTED
}
