package com.gardaria.protocols.ComTax2;

import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.protocols.IParserEnabler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;

/**
 * The ComTax2 line protocol: splits messages into acknowledged packets and rebuilds received
 * ones from the bytes fed to NewByteReceived.
 */
public interface IComTax2Protocol extends IParserEnabler, IProtocolDataNewByteReceivedHandler {

	/**
	 * Ct2Standard sends every byte as two hex characters; Ct2Binary sends raw bytes with
	 * escapes.
	 */
	enum SubProtocols {
		Ct2Standard,
		Ct2Binary
	}

	interface IComTax2Handler {
		void OnPacketRx(Object sender, TxRxPacketEventArgs args);

		void OnPacketTx(Object sender, TxRxPacketEventArgs args);

		void OnMessageReceived(Object sender, MessageTransmissionEventArgs args);
	}

	short SourceGet();

	SubProtocols ProtocolSubCodeGet();

	int TxTimeOutGet();

	int TxMaxRetryGet();

	int RxTimeOutGet();

	int TxPacketSize();

	void ComTax2HandlerSet(IComTax2Handler hnd);

	boolean SendMessage(byte[] cmdArray, byte[] body, short destination);

	boolean SendMessage(byte[] cmdArray, byte[] body, DestinationDevices destination);
}
