package com.gardaria.android.libcomtax2.protocol;

/**
 * Delivers received ComTax2 messages to registered listeners.
 */
public interface ComTax2MessageSource {
	void registerOnNewMessageListener(NewComTax2MessageListener listener);

	void unregisterOnNewMessageListener(NewComTax2MessageListener listener);
}
