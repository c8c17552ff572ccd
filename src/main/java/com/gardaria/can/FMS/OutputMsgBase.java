package com.gardaria.can.FMS;

public abstract class OutputMsgBase
{

	/**
	 * Type of message contained on this object
	 */
	public OperativeModeEnum MessageType = OperativeModeEnum.Unknown;
	
	/**
	 * Raw message
	 */
	public String RawMessage;

	/**
	 * Package-private, so only subclasses in this package can be created.
	 */
	OutputMsgBase()
	{
	}

}
