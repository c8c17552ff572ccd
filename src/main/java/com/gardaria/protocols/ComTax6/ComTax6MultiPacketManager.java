/*
 * Accumulates the packets of a multi-packet message into one buffer. The buffer starts with the
 * whole first packet except its body CRC, and later packets contribute only their bodies. A timer
 * is armed on the start packet and restarted on each later one, and its tick handler is supplied
 * by the caller. `MessageGet` wraps the buffer as a raw message, while `Reset` clears the state so
 * the next packet must again be a start packet.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.protocols.Utils.ByteAccumulator;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;

/**
 * Collects the packets of a multi-packet message
 *
 */
class ComTax6MultiPacketManager {
	
	int _packCnt = 0;
	/**
	 * -1 means no start packet has been accepted yet; `IsWaiting` tests this value.
	 */
	int _lastProg = -1;
	byte _lastProgByte = 0;
	int _tout;
	public static final int PACK_TIMEOUT = 2000;

	TimerEx _tmr = new TimerEx();
	ByteAccumulator _buff = new ByteAccumulator(512 * 1024);
	
	public void Reset() {
		_buff.Reset();
		_lastProg = -1;
		_packCnt = 0;
		_tmr.Disable();
	}
	
	public boolean IsWaiting() {
		return _lastProg != -1;
	}
	
	ComTax6MultiPacketManager(int timout, TimerEx.ITimerExTick handler) {
		_tmr = new TimerEx();
		_tmr.TickListenerAdd(handler);
		_tout = PACK_TIMEOUT;
	}
	
	public static final int ADDPACKET_RESULT_OK = 0;
	public static final int ADDPACKET_RESULT_BADPROG = -1;
	public static final int ADDPACKET_RESULT_TIMEOUT = -2;
	public static final int ADDPACKET_RESULT_NOSTART = -3;
	
	
	public int AddPacket(ComTax6MessageBase msg, int startPos) {
		if (_lastProg < 0) {
			if (msg.MultiPacketStart()) {
				//append all packet msg
				_buff.Add(msg._rawData, 0 , msg._rawData.length - 2);
				_packCnt++;
				_lastProg = msg.ProgGet();
				_lastProgByte = msg.ProgByteGet();
				_tmr.Enable(null, _tout);
				return ADDPACKET_RESULT_OK;
			} else {
				return ADDPACKET_RESULT_NOSTART;
			}
		} else {			
			// Each packet must carry the next counter value modulo 64, or it is refused without
			// changing any state.
			if (ProgNeeded() != msg.ProgGet()) {
				return ADDPACKET_RESULT_BADPROG;
			} else {
				// With `startPos` 0 and a body length of 100, the copy takes offset 7 and length
				// 100, which fits only if the frame has at least 109 bytes.
				int offset = startPos + 3 + 4;
				int length = msg.BodyLengthRead() - startPos;
				if (offset < 0 || length < 0 || offset + length > msg._rawData.length - 2) {
					return ADDPACKET_RESULT_BADPROG;
				}
				//append all msg
				_buff.Add(msg._rawData, offset, length);
				_packCnt++;
				_lastProg = msg.ProgGet();
				_lastProgByte = msg.ProgByteGet();
				_tmr.Restart();
				return ADDPACKET_RESULT_OK;
			}
		}
	}
	
	private int ProgNeeded() {
		// The counter wraps, so after 63 the next expected value is 0.
		return ((_lastProg + 1) & 63);
	}
	
	public ComTax6MessageBase MessageGet() {		
		// Two zero bytes take the place of the body CRC, so the frame keeps the trailing CRC slot
		// that the length and body offsets assume.
		_buff.Add((byte)0);
		_buff.Add((byte)0);		
		byte[] raw = _buff.GetData();
		return new ComTax6MessageRaw(raw);
	}
	
	static byte[] SetupData(ComTax6MessageBase msg, int startPos, int bodyLenAwayCrc, boolean setMultiStart, boolean setMultiEnd){
		byte res[];
		// If the requested body would run past the source frame, the result is sized from
		// `startPos` to the end of the source instead.
		if ((startPos + 3 + 4 + bodyLenAwayCrc + 2) > msg._rawData.length) {
			res = new byte[msg._rawData.length - startPos];
		} else {
			res = new byte [bodyLenAwayCrc + 2 + 7];
		}
		res[0] = msg._rawData[0];
		res[1] = msg._rawData[1];		
		// Only bytes 0, 1 and the body are copied here. The start and end flags are ORed into byte
		// 2 of the new array.
		Utilities.ArrayCopy(msg._rawData, startPos + 7, res, 7, res.length - 9);
		if (setMultiStart) {
			res[2] = (byte)(res[2] | 0x40);			
		}
		if (setMultiEnd) {
			res[2] = (byte)(res[2] | 0x80);
		}		
		return res;
	}
	
}
