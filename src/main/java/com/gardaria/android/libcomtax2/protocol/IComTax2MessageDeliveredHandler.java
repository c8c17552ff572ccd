package com.gardaria.android.libcomtax2.protocol;

import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;

/**
 * Told the transmission result of each ComTax2 message sent.
 */
public interface IComTax2MessageDeliveredHandler {
	void OnMessageDelivered(Object sender, MessageTransmissionEventArgs e);
}
