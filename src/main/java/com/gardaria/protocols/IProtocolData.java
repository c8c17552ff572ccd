/*
 * Starts and stops the channel, reports its state and type, sends whole or sliced frames, and
 * registers handlers that get received data one byte at a time or in chunks; connection changes
 * come through the parent interface.
 */
package com.gardaria.protocols;

/**
 * A byte channel (serial port, socket, Bluetooth...) that protocols read from and write to.
 */
public interface IProtocolData extends IProtocolConnectionStatus {
	boolean ProtocolStart();

	boolean ProtocolStop(boolean shutdown);

	boolean ProtocolStartedGet();

	boolean ProtocolComChannelIsOpen();

	ProtocolChannelType ProtocolChannelGet();

	int EventThreadIDGet();

	SendDataResult SendData(byte[] frame);

	SendDataResult SendData(byte[] frame, int startIndex, int len);

	void NewByteReceivedHandlerAdd(IProtocolDataNewByteReceivedHandler evHandler);

	void NewByteReceivedHandlerRemove(IProtocolDataNewByteReceivedHandler evHandler);

	void NewByteReceivedHandlerRemoveAll();

	void NewBytesReceivedHandlerAdd(IProtocolDataBytesReceivedHandler evHandler);

	void NewBytesReceivedHandlerRemove(IProtocolDataBytesReceivedHandler evHandler);

	void NewBytesReceivedHandlerRemoveAll();
}
