/*
 * Decodes and builds CAN multiplexer frames. NewByteReceived accumulates incoming bytes from a
 * START byte onward, reads the body length from the header, and checks the CRC once the frame is
 * complete. Valid ACK frames and other frames are handed to every registered listener on a single
 * background thread. FormatMessage and FormatAck produce frames in the same layout for sending.
 */
package com.gardaria.protocols.CanMux;

import android.util.Log;

import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ByteAccumulatorTimed;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// FORMAT [START][COMMAND][PROG][LEN][CMDBODY][CRC16]
//
// CRC16 -> (START+COMMAND+PROG+LEN+CMDBODY)
//
class CanMuxParser implements IProtocolDataNewByteReceivedHandler {

	private static final byte START = (byte) 0xCA;

	// VALORI possibili (PREDEFINITI) per il byte di comando
	public enum CanMuxMessageType {
		FMS((byte) 0x01), TACHO((byte) 0x02), ODB2((byte) 0x00), ACK((byte)0xFF);

		private byte _value;

		CanMuxMessageType(byte value) {
			this._value = value;
		}

		public byte Value() {
			return _value;
		}

		/**
		 * Returns null for any byte that matches none of the four types, so callers must check
		 * before using the result.
		 */
		public static CanMuxMessageType ToEnum(byte value) {
			for (CanMuxMessageType b : values()) {
				if (b.Value() == value)
					return b;
			}

			return null;
		}
	}

	protected List<ICanMuxListener> _list = new ArrayList<CanMuxParser.ICanMuxListener>();

	private ByteAccumulatorTimed _dataAcc;
	private int _len;

	private ExecutorService _thPoolSender;

	public CanMuxParser() {
		_dataAcc = new ByteAccumulatorTimed(65791, 4000);
		// A single thread runs every listener callback in the order frames complete, off the
		// thread that delivers bytes.
		_thPoolSender = Executors.newSingleThreadExecutor();
	}

	// REGISTRAZIONE PER EVENTI
	public void CanMuxListenerAdd(ICanMuxListener list) {
		_list.add(list);
	}

	public void CanMuxListenerRemove(ICanMuxListener list) {
		_list.remove(list);
	}

	@Override
	public void NewByteReceived(byte b) {

		// While no frame is in progress, each byte other than START is discarded, which
		// resynchronises the parser after noise or a dropped frame.
		if (_dataAcc.IsEmpty() && b == START) {
			_dataAcc.Add(b);
		} else if (!_dataAcc.IsEmpty()) {
			// When the buffer is full, the partial frame and the byte just received are both
			// dropped and the parser waits for a new START.
			if (_dataAcc.IsFull()) {
				Log.e("CANMUX", "Rx buffer full");
				_dataAcc.Reset();
				_len = 0;
				return;
			}

			_dataAcc.Add(b);

			// header complete: read body length
			if (_dataAcc.Index() == 5)
				_len = Utilities.Unsigned2Int(SerializeData
						.ShortDeSer(_dataAcc.Buffer(), 3));

			// A frame is complete at 5 header bytes, plus LEN, plus 2 CRC bytes. For example, LEN
			// 2 completes at 9 bytes. A zero LEN completes at 7 bytes.
			if (_dataAcc.Index() >= 5 && _dataAcc.Index() == (7 + _len)) {
				// calcolo, confronto crc
				int crcR = SerializeData
						.ShortDeSer(_dataAcc.Buffer(), 5 + _len);
				int crcC = Utilities.EvaluateCrc16(_dataAcc.Buffer(), 0,
						_dataAcc.Buffer().length - 2);

				if (crcR == crcC) {
					// Byte 1 is the COMMAND field; the ACK type 0xFF selects the acknowledgement
					// path.
					if (_dataAcc.Buffer()[1] == CanMuxMessageType.ACK.Value()) {
						// Byte 2 is the ACK's own prog, and body bytes 5 and 6 carry the type and
						// prog of the message being acknowledged, matching the layout FormatAck
						// writes.
						final CanMuxAckReceivedEventArgs args = new CanMuxAckReceivedEventArgs(
								_dataAcc.Buffer()[2], _dataAcc.Buffer()[5],
								_dataAcc.Buffer()[6]);
						for (final ICanMuxListener l : _list) {
							// Each listener gets its own task, and AckSender catches exceptions,
							// so one failing listener does not keep the others from being called.
							_thPoolSender.execute(new AckSender(this, l, args));
						}
					} else {
						// The body is copied out before the accumulator is reset, so listeners
						// keep valid data; a zero LEN gives an empty array.
						byte[] msg = new byte[_len];
						System.arraycopy(_dataAcc.Buffer(), 5, msg, 0, _len);
						final CanMuxMessageReceivedEventArgs args = new CanMuxMessageReceivedEventArgs(
								_dataAcc.Buffer()[1], _dataAcc.Buffer()[2], msg);
						for (final ICanMuxListener l : _list) {
							_thPoolSender.execute(new MsgSender(this, l, args));
						}
					}
				} else
					Log.e("CANMUX", "BAD CRC");

				// Reached whether or not the CRC matched, so a bad frame is discarded and the next
				// START can begin a new one.
				_len = 0;
				_dataAcc.Reset();
			}
		}
	}

	// CREAZIONE DI UN PACCHETTO COMANDO PER CAN BUS
	public static byte[] FormatMessage(byte cmdByte, byte progByte, byte[] cmd) {
		// Seven bytes of framing surround the body; for example, a 3-byte command gives 10 bytes,
		// with LEN 3 at bytes 3 to 4, the body at 5 to 7 and the CRC at 8 to 9.
		byte[] buff = new byte[7 + cmd.length];
		buff[0] = START;
		buff[1] = cmdByte;
		buff[2] = progByte;
		SerializeData.ShortSer(Utilities.ToUnsigned(cmd.length), buff, 3);
		System.arraycopy(cmd, 0, buff, 5, cmd.length);
		// The CRC covers every byte before the last two, from START through the body, and is
		// written into those last two bytes.
		short crc = Utilities
				.EvaluateCrc16(buff, 0, buff.length - 2);
		SerializeData.ShortSer(crc, buff, buff.length - 2);
		return buff;
	}

	public static byte[] FormatAck(byte prog, byte messagetype, byte messageprog) {
		// An ACK is always 9 bytes: a 5-byte header, a 2-byte body holding the acknowledged type
		// and prog, and the CRC.
		byte[] buff = new byte[9];
		buff[0] = START;
		buff[1] = CanMuxMessageType.ACK.Value();
		buff[2] = prog;
		int len = 2;
		SerializeData.ShortSer(Utilities.ToUnsigned(len), buff, 3);
		
		buff[5] = messagetype;
		buff[6] = messageprog;
		
		short crc = Utilities.EvaluateCrc16(buff, 0,
				buff.length - 2);
		SerializeData.ShortSer(crc, buff, buff.length - 2);
		return buff;
	}

	public interface ICanMuxMessageData {
		public byte TypeGet();

		public byte ProgGet();

		public byte[] DataGet();
	}

	public interface ICanMuxListener {
		public void OnCanMuxMessageReceived(Object sender, ICanMuxMessageData mex);

		public void OnCanMuxAckReceived(Object sender, CanMuxAckReceivedEventArgs cma);
	}

	public class CanMuxAckReceivedEventArgs {
		/*
		 * conteggio programmi inviati
		 */

		public byte ProgGet() {
			return Prog;
		}

		public byte OriginalMessageTypeGet() {
			return OriginalMessageType;
		}

		public byte OriginalMessageProgGet() {
			return OriginalMessageProg;
		}

		byte Prog;
		byte OriginalMessageType;
		byte OriginalMessageProg;

		CanMuxAckReceivedEventArgs(byte prog, byte origmessagetype,
				byte origmessageprog) {
			Prog = prog;
			OriginalMessageType = origmessagetype;
			OriginalMessageProg = origmessageprog;
		}
	}

	/**
	 * Wraps one ACK callback so it can run on the executor; its exceptions are printed and not
	 * passed on.
	 */
	class AckSender implements Runnable {
		ICanMuxListener _l;
		CanMuxAckReceivedEventArgs _ea;
		Object _s;

		public AckSender(Object s, ICanMuxListener l,
				CanMuxAckReceivedEventArgs ea) {
			_l = l;
			_ea = ea;
			_s = s;
		}

		@Override
		public void run() {
			try {
				_l.OnCanMuxAckReceived(_s, _ea);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Wraps one message callback in the same way, so listener exceptions stop at this task.
	 */
	class MsgSender implements Runnable {
		ICanMuxListener _l;
		CanMuxMessageReceivedEventArgs _ea;
		Object _s;

		public MsgSender(Object s, ICanMuxListener l,
				CanMuxMessageReceivedEventArgs ea) {
			_l = l;
			_ea = ea;
			_s = s;
		}

		@Override
		public void run() {
			try {
				_l.OnCanMuxMessageReceived(_s, _ea);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public class CanMuxMessageReceivedEventArgs implements ICanMuxMessageData {

		CanMuxMessageReceivedEventArgs(byte cmd, byte prog, byte[] data) {
			MessageType = cmd;
			Prog = prog;
			Data = data;
		}

		byte MessageType;
		byte Prog;
		byte[] Data;

		@Override
		public byte TypeGet() {
			return MessageType;
		}

		@Override
		public byte ProgGet() {
			return Prog;
		}

		@Override
		public byte[] DataGet() {
			return Data;
		}
	}

}
