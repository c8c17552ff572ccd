package com.gardaria.android.libcomtax2.protocol;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;

/**
 * Sends ComTax2 messages and reports their transmission results.
 */
public interface ComTax2MessageSender {
	void sendComTax2Message(ComTax2Message message);

	/**
	 * Sends the message and blocks until its transmission result arrives or timeout ms pass.
	 */
	MessageTransmissionResult sendComTax2MessageAndWaitResult(ComTax2Message message, int timeout);

	void registerOnMessageSentListener(IComTax2MessageDeliveredHandler handler);

	void unregisterOnMessageSentListener(IComTax2MessageDeliveredHandler handler);
}
