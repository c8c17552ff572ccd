package com.gardaria.android.libcomtax2.protocol;

/**
 * Thrown when a protocol channel cannot be opened, read or written.
 */
public class ChannelException extends Exception {

	public ChannelException(String message) {
		super(message);
	}

	public ChannelException(String message, Throwable cause) {
		super(message, cause);
	}
}
