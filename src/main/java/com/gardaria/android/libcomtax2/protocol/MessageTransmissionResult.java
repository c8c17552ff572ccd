package com.gardaria.android.libcomtax2.protocol;

/**
 * Outcome of a ComTax2 message sent and waited for.
 */
public enum MessageTransmissionResult {
	SUCCESS,
	TIMEOUT,
	FAILURE
}
