package com.gardaria.android.libcomtax2.protocol;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libutility.concurrent.ManualResetEvent;

/**
 * A message waiting for its transmission result in ComTax2MessageQueue. Result is null until the
 * result or the timeout sets it.
 */
class Ct2MessageTransmissionHandle {
	public ComTax2Message message;
	public int timeout;
	public ManualResetEvent sendWaitHandle;
	public MessageTransmissionResult result;

	public Ct2MessageTransmissionHandle(ComTax2Message message, int timeout) {
		this.message = message;
		this.timeout = timeout;
		this.sendWaitHandle = new ManualResetEvent(false);
		this.result = null;
	}
}
