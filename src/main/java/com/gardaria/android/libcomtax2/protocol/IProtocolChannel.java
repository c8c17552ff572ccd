package com.gardaria.android.libcomtax2.protocol;

import java.nio.ByteBuffer;

/**
 * A byte transport (serial port, socket, Bluetooth LE) that ComTax2ProtocolManager reads and
 * writes.
 */
public interface IProtocolChannel {
	void open() throws ChannelException;

	boolean isOpen();

	void close();

	/**
	 * Puts the bytes read into buffer and returns their count.
	 */
	int read(ByteBuffer buffer) throws ChannelException;

	/**
	 * Writes the first length bytes of buffer.
	 */
	void write(ByteBuffer buffer, int length) throws ChannelException;
}
