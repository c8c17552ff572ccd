/*
 * Turns logging requests into ComTax5 messages and sends them through the inherited manager. The
 * requests are a DFD parameter update, a log size limit, a log command, log creation and a log
 * write. Each request type has a body subclass that writes its fields into numbered parameter
 * slots over a byte array and reports its own command code. The matching getters read the same
 * slots back. DFD parameter arrays are flattened into one '|'-separated string by the static
 * serializer, and the deserializer splits that string back into pairs.
 */
package com.gardaria.protocols.Logging;

import com.gardaria.protocols.ComTax5.ComTax5Body;
import com.gardaria.protocols.ComTax5.ComTax5Header;
import com.gardaria.protocols.ComTax5.ComTax5ManagerEx;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.Utilities;

//Client logging
class LoggingClient extends ComTax5ManagerEx {

	public static final int DEFAULTPORT = 9296;

	/**
	 * Command codes that the body classes return from CommandGet; each body maps to exactly one of
	 * these.
	 */
	public final static short LoggingCmd_None = 0;
	public final static short LoggingCmd_Ack = 1;
	public final static short LoggingCmd_DFDUpdate = 2;
	public final static short LoggingCmd_LogMaxSize = 3;
	public final static short LoggingCmd_LogCommand = 4;
	public final static short LoggingCmd_LogCreate = 5;
	public final static short LoggingCmd_LogWrite = 6;


	public LoggingClient(ILoggerHandler logger, IProtocolData params) {
		super();
		// Configures the inherited manager with the logger and protocol parameters before any Send
		// method can be used; the two numbers are passed through unchanged.
		this.Init(3000, 327679, logger, params);
	}

	/**
	 * Connection changes are ignored here, so callers learn about failures only from the boolean
	 * returned by each Send method.
	 */
	@Override
	protected void OnConnectionStatusChanged(boolean status) {

	}

	//region new classes
	/**
	 * Serializes the parameters as name|value pairs separated by '|'
	 */
	public static String DFDParametersSerialize(DFDParameter[] prms) {

		// Null entries are skipped, so {A=1, B=2} gives "A|1|B|2" and an empty array gives "".
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < prms.length; i++) {
			DFDParameter dfd = prms[i];
			if (dfd != null) {
				sb.append(dfd.Name);
				sb.append("|");
				sb.append(prms[i].Value);

				// Adds the separator only between entries, never after the last array slot.
				if (i != prms.length - 1) {
					sb.append("|");
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Parses name|value pairs separated by '|'
	 */
	public static DFDParameter[] DFDParametersDeSerialize(String str) {

		// Integer division pairs the tokens, so 5 tokens give 2 parameters and the fifth token is
		// dropped.
		String[] sub = Utilities.StringSplit(str, '|');
		DFDParameter[] prms = new DFDParameter[sub.length / 2];

		for (int i = 0; i < prms.length; i++) {
			try {
				// Pair i takes tokens 2i and 2i+1; if construction throws, the trace is printed
				// and that slot stays null.
				prms[i] = new DFDParameter(sub[i * 2], sub[i * 2 + 1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return prms;
	}

	//endregion

	//region params
	public class ComTax5Body_DFDUpdate extends ComTax5Body {

		ComTax5Body_DFDUpdate() {
		}

		ComTax5Body_DFDUpdate(String dfdName, DFDParameter[] prms) {

			String serialized = DFDParametersSerialize(prms);

			// The buffer size grows with the name and the serialized string plus a fixed overhead,
			// so both strings fit into slots 7 and 8.
			_array = new byte[dfdName.length() + 29 + serialized.length()];

			_params = ComTax5Header.CreateParameterList(10, _array);

			// The getters below read these same slot numbers, so the writer and the readers must
			// change together.
			InitParameter(7).Write_String(dfdName);

			//campo DFDParameters strutture
			InitParameter(8).Write_String(serialized);
		}

		//region getter
		public String DFDNameGet() {
			// Passes "" as the fallback when the slot has no readable string.
			return _params[7].Read_String("");
		}

		public DFDParameter[] DFDParametersGet() {
			// Parses slot 8 with DFDParametersDeSerialize, the inverse of the string written in
			// the constructor.
			return DFDParametersDeSerialize(_params[8].Read_String(""));
		}

		//endregion

		@Override
		public short CommandGet() {
			return LoggingCmd_DFDUpdate;
		}
	}

	public class ComTax5Body_LogMaxSize extends ComTax5Body {

		ComTax5Body_LogMaxSize() {
		}

		ComTax5Body_LogMaxSize(String logName, int maxSize) {

			// The buffer holds the name plus a fixed overhead that also covers the int in slot 8.
			_array = new byte[logName.length() + 31];

			_params = ComTax5Header.CreateParameterList(10, _array);

			InitParameter(7).Write_String(logName);

			InitParameter(8).Write_Int(maxSize);
		}

		//region getter
		public String LogNameGet() {
			return _params[7].Read_String("");
		}

		public int LogSizeGet() {
			return _params[8].Read_Int(0);
		}

		//endregion

		@Override
		public short CommandGet() {
			return LoggingCmd_LogMaxSize;
		}
	}

	public class ComTax5Body_LogCommand extends ComTax5Body {

		/**
		 * Values for the byte written in slot 8; LogCommandTypeGet falls back to LogCmdNone.
		 */
		public final static byte LogCmdNone = 0;
		public final static byte LogCmdDispose = 1;
		public final static byte LogCmdSplit = 2;
		public final static byte LogCmdTerminate = 3;
		public final static byte LogCmdStart = 4;

		ComTax5Body_LogCommand() {
		}

		ComTax5Body_LogCommand(String logName, byte logCommand) {

			_array = new byte[logName.length() + 28];

			_params = ComTax5Header.CreateParameterList(10, _array);

			InitParameter(7).Write_String(logName);

			// Stores a single byte, so callers pass one of the LogCmd constants above.
			InitParameter(8).Write_Byte(logCommand);
		}

		//region getter
		public String LogNameGet() {
			return _params[7].Read_String("");
		}

		public byte LogCommandTypeGet() {
			return _params[8].Read_Byte(LogCmdNone);
		}

		//endregion

		@Override
		public short CommandGet() {
			return LoggingCmd_LogCommand;
		}
	}

	public class ComTax5Body_LogCreate extends ComTax5Body {

		ComTax5Body_LogCreate() {
		}

		ComTax5Body_LogCreate(String logName, Log.LogMode logMode, boolean makeItPersistent) {

			_array = new byte[logName.length() + 33];

			// Builds a list of 11 where the two-field bodies use 10, because slots 7, 8 and 9 are
			// all written.
			_params = ComTax5Header.CreateParameterList(11, _array);

			InitParameter(7).Write_String(logName);

			// Stores the mode as its int Value(), and LogModeGet returns that raw int rather than
			// a Log.LogMode.
			InitParameter(8).Write_Int(logMode.Value());

			InitParameter(9).Write_Bool(makeItPersistent);
		}

		//region getter
		public String LogNameGet() {
			return _params[7].Read_String("");
		}

		public int LogModeGet() {
			return _params[8].Read_Int(0);
		}

		public boolean PersistentGet() {
			return _params[9].Read_Bool(false);
		}

		//endregion

		@Override
		public short CommandGet() {
			return LoggingCmd_LogCreate;
		}
	}

	public class ComTax5Body_LogWrite extends ComTax5Body {

		ComTax5Body_LogWrite() {
		}

		ComTax5Body_LogWrite(String logName, byte[] data, boolean forceLogSizeCheck) {

			// A null payload becomes an empty array, so the length arithmetic works and an empty
			// write is still sent.
			if (data == null) data = new byte[0];

			// The payload length, the name length and a fixed overhead together give the buffer
			// size.
			_array = new byte[data.length + 31 + logName.length()];

			_params = ComTax5Header.CreateParameterList(11, _array);

			InitParameter(7).Write_String(logName);

			InitParameter(8).Write_Array(data);

			InitParameter(9).Write_Bool(forceLogSizeCheck);
		}

		//region getter
		public String LogNameGet() {
			return _params[7].Read_String("");
		}

		public byte[] DataGet() {
			return _params[8].Read_Array(new byte[0]);
		}

		public boolean CheckSizeGet() {
			return _params[9].Read_Bool(false);
		}

		//endregion

		@Override
		public short CommandGet() {
			return LoggingCmd_LogWrite;
		}
	}

	//endregion

	//region Api

	public boolean DFDUpdateSend(String dfdName, DFDParameter[] values) {
		// Each Send method wraps its body in a ComTax5Message with a fresh id from
		// _ct5p.NewMsgId(). It returns true only when SendMessageOnSeparateThread reports
		// SendDataResult.OK.
		return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_DFDUpdate(dfdName, values), _ct5p.NewMsgId(), false)) == SendDataResult.OK;
	}

	public boolean LogMaxSizeSend(String logName, int size) {
		return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_LogMaxSize(logName, size), _ct5p.NewMsgId(), false)) == SendDataResult.OK;
	}

	public boolean LogCommandSend(String logName, byte cmd) {
		return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_LogCommand(logName, cmd), _ct5p.NewMsgId(), false)) == SendDataResult.OK;
	}

	/**
	 * @param logName          nome identificativo del log
	 * @param logMode          modalità del log
	 * @param makeItPersistent true se il log è persistente
	 * @return true se è andato a buon fine
	 */
	public boolean LogCreateSend(String logName, Log.LogMode logMode, boolean makeItPersistent) {
		return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_LogCreate(logName, logMode, makeItPersistent), _ct5p.NewMsgId(), false)) == SendDataResult.OK;
	}

	/**
	 * @param logName             nome identificativo del log
	 * @param data                messaggio da scrivere
	 * @param forceLogSizeCheckLP true se è da cotrollare la size del log
	 * @return true se è andato a buon fine
	 */
	public boolean LogWriteSend(String logName, byte[] data, boolean forceLogSizeCheckLP) {
		// forceLogSizeCheckLP travels in slot 9 and is read back with CheckSizeGet.
		return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_LogWrite(logName, data, forceLogSizeCheckLP), _ct5p.NewMsgId(), false)) == SendDataResult.OK;
	}

	//endregion
}
