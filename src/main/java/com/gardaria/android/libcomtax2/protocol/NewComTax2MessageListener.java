package com.gardaria.android.libcomtax2.protocol;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;

/**
 * Receives every ComTax2 message a protocol manager reads.
 */
public interface NewComTax2MessageListener {
	void onNewMessage(ComTax2Message message);
}
