package com.gardaria.protocols.ComTax2;

/**
 * One ComTax2 packet sent or received. PackNum is zero-based; MsgTotalPacket is -1 on reception,
 * where the total is not known.
 */
public class TxRxPacketEventArgs {
	public boolean IsOk;
	public byte[] Command;
	public byte[] Data;
	/**
	 * The source of a received packet, the destination of a sent one.
	 */
	public short Address;
	public int PackNum;
	public int MsgTotalPacket;

	public TxRxPacketEventArgs(boolean isOk, byte[] command, byte[] data, short address, int packNum, int msgTotalPacket) {
		IsOk = isOk;
		Command = command;
		Data = data;
		Address = address;
		PackNum = packNum;
		MsgTotalPacket = msgTotalPacket;
	}
}
