/*
 * Reads the fields of a ComTax6 frame straight from `_rawData` at fixed offsets and checks its
 * length and two CRC16 values. The prog byte carries the 6-bit packet counter in its low bits plus
 * the start and end flags in its top two bits. Subclasses only supply the optional body object,
 * which `toString` uses to print the body.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public abstract class ComTax6MessageBase{
	protected byte[] _rawData;
	
	/**
	 * Layout: type, channel, prog, body length (2), header CRC (2), body, body CRC (2)
	 */
	protected ComTax6MessageBase() {
		
	}
	
	abstract ComTax6Body BodyObjGet();
	
	/**
	 * Strips the ACK-request bit from byte 1; for example, 0x85 gives channel 5 with an ACK
	 * required.
	 */
	public byte ChannelGet() {
		//0x7f cancel MSB bit for ack
		return (byte)(0xff & _rawData[1] & 127);
	}
	
	public ComTax6ChannelEnum ChannelGetEnum() {
		return ComTax6ChannelEnum.ToEnum(ChannelGet());
	}
	
	public boolean AckRequired() {
		return (_rawData[1] & 0x80) == 0x80;		
	}	
	
	byte ProgByteGet() {
		return _rawData[2];		
	}	
	
	public int ProgGet() {
		// For example, prog byte 0xC3 gives counter 3 and, with both top bits set, a single-packet
		// message.
		return 0xff & _rawData[2] & 63;//cancel 1 and 2 MSB bit;
	}
	
	/**
	 * Bit 0x40 of the prog byte
	 */
	public boolean MultiPacketStart() {
		return (_rawData[2] & 0x40) == 0x40;		
	}
	
	/**
	 * Bit 0x80 of the prog byte
	 */
	public boolean MultiPacketEnd() {
		return (_rawData[2] & 0x80) == 0x80;		
	}
	
	public boolean SinglePacketMessage() {
		// A single packet is one that is both start and end. Any other combination, including
		// neither flag, counts as multi-packet.
		return (_rawData[2] & 0xc0) == 0xc0;	
	}
	
	public boolean MultiPacketMessage() {
		return !SinglePacketMessage();	
	}
	
	/**
	 * Read from offset 3
	 */
	public int BodyLengthRead() {
		return SerializeData.UshortDeSer(_rawData, 3);
	}
	
	int BodyLengthEval(){
		// A 20-byte frame gives a body of 11 bytes.
		return _rawData.length - 9;//7 header bytes and 2 body CRC bytes
	}
	
	boolean BodyLengthCheck() {
		return BodyLengthRead() == BodyLengthEval();
	}

	/**
	 * Read from offset 5
	 */
	public short HeaderCrcRead() {
		return SerializeData.ShortDeSer(_rawData, 5);
	}
	
	short HeaderCrcEval() {		
		// The header CRC covers bytes 0–4: the type, channel, prog and length bytes.
		return Utilities.EvaluateCrc16(_rawData, 0, 5);
	}
	
	boolean HeaderCrcCheck() {
		return HeaderCrcRead() == HeaderCrcEval();
	}
	
	public short BodyCrcRead() {
		return SerializeData.ShortDeSer(_rawData, _rawData.length - 2);
	}
	
	short BodyCrcEval() {		
		// The body CRC covers only the body bytes, from offset 7 up to, but not including, the
		// final two CRC bytes.
		return Utilities.EvaluateCrc16(_rawData, 7, BodyLengthEval());
	}
	
	boolean BodyCrcCheck() {
		return BodyCrcRead() == BodyCrcEval();
	}		
	
	byte[] BodyRawGet() {
		// Needs at least 10 bytes, meaning a body of at least one byte.
		if (_rawData == null || _rawData.length < 10) return null;
		int len = BodyLengthEval();
		byte[] body = new byte[len];
		Utilities.ArrayCopy(_rawData, 7, body, 0, len);
		return body;
	}
	
	
	@Override
	public String toString() {
		if (_rawData == null) return null;
		StringBuilder sb = new StringBuilder();
		//get mess type
		if (_rawData[0] == 0x1e) {
			sb.append("M.");
		}else if(_rawData[0] == 0x1f) {
			sb.append("A.");
		} else {
			return "INVALID";
		}
		//get ACK required
		if (AckRequired()) {
			sb.append("A.");
		} else {
			sb.append("N.");
		}
		sb.append(ChannelGet());
		sb.append(".");
		
		if (MultiPacketEnd() && MultiPacketStart()) {
			sb.append("SP.");
		}else if (MultiPacketEnd()) {
			sb.append("PE.");//packet end
		} else if(MultiPacketStart()) {
			sb.append("PS.");//packet start
		} else {
			sb.append("PK.");//packet
		}
		
		sb.append(ProgGet());
		sb.append(".");
		sb.append(BodyLengthRead());
		sb.append(".");
		//bytes: 5 6 
		sb.append(SerializeData.ToHexString(SerializeData.ShortDeSer(_rawData, 5)).toUpperCase());
		if (BodyObjGet() != null) {
			sb.append(".");
			sb.append(BodyObjGet().PrintHex());
		} else {
			//bytes: 7 - (end -2) 
			if (_rawData.length > 7) {
				sb.append(".");
				// Without a body object the raw body is printed as hex, using the same length as
				// `BodyLengthEval`.
				sb.append(SerializeData.ByteArray2Hex(_rawData, 7, _rawData.length - 9));
			}
		}				
		
		if (_rawData.length >= 9) {
			sb.append(".");
			sb.append(SerializeData.ToHexString(SerializeData.ShortDeSer(_rawData, _rawData.length - 2)).toUpperCase());
		}		
		return sb.toString();
	}
	
}
