/*
 * Error event data holding an exception, a description, the sender and a tag, which toString
 * formats for display.
 */
package com.gardaria.protocols;

public class ProtocolErrorEventArgs {

	private Exception _protocolException;
	private String _description;
	private Object _sender;
	/**
	 * Kept non-null: it defaults to empty and the four-argument constructor maps null to empty, so
	 * toString can call isEmpty.
	 */
	private String _senderTAG = "";

	public Exception ProtocolExceptionGet(){ return _protocolException; }
	public String DescriptionGet(){ return _description; }
	public Object SenderGet(){ return _sender;}

	
	public ProtocolErrorEventArgs(Exception protocolException, String description) {
		_protocolException = protocolException;
		_description = description;
	}

	public ProtocolErrorEventArgs(Exception protocolException, String description, Object sender) {
		_protocolException = protocolException;
		_description = description;
		_sender = sender;
	}

	public ProtocolErrorEventArgs(Exception protocolException, String description, Object sender, String senderTag) {
		_protocolException = protocolException;
		_description = description;
		_sender = sender;
		_senderTAG = senderTag == null ? "" : senderTag;
	}

	public String SenderTAGGet(){ return _senderTAG;}

	@Override
	public String toString() {
		// Empty parts are skipped. For example, tag BLECLI, exception message x and description
		// failed give "BLECLI: x - failed".
		return (_senderTAG.isEmpty() ? "" : (_senderTAG + ": "))
			+ (_protocolException == null ? "" : (_protocolException.getMessage() + " - "))
			+ (_description == null ? "" : _description)
			;
	}
}
