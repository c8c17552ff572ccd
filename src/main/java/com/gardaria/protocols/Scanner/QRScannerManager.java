/*
 * Drives a code scanner over an IProtocolData source. Outgoing frames are built as STX, a function
 * byte, ETX, ASCII data and mode bytes. One byte handler splits incoming bytes into menu-command
 * replies and scanned codes. Menu commands run one at a time: SendMenuCommand parks a
 * MenuCommandResult in _mreCmd.Tag and blocks until the handler or the _accCmd timeout fills it
 * and sets the event. Code bytes that follow an STX collect in _acc and go to every
 * IScannerListener when _acc resets. The many Send* helpers only choose a six-hex-digit menu code
 * and a data string for SendMenuCommand.
 */
package com.gardaria.protocols.Scanner;

import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ByteAccumulatorTimed;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements IDataSourceContainer only by returning the data source passed to the constructor.
 */
public class QRScannerManager implements IDataSourceContainer {
	
	/**
	 * STX opens every outgoing frame and, on receive, marks the start of scanned code data. ETX
	 * follows the function byte. ACK as the second-to-last reply byte marks the end of a menu
	 * reply.
	 */
	private final static byte STX = 0x02;
	private final static byte ACK = 0x06;
	private final static byte ETX = 0x03;

	private List<IScannerListener> _evList = new CopyOnWriteArrayList<>();
	/**
	 * True while a menu reply is being collected in _accCmd; while it is set, no byte reaches the
	 * code path.
	 */
	boolean                                 _rxCmd = false;
	/**
	 * True from an STX byte until _acc resets, so the next code needs a fresh STX.
	 */
	boolean                                 _rxCode = false;
	/**
	 * Tag holds the pending MenuCommandResult only inside SendMenuCommand's synchronized block;
	 * the handler starts a reply only while Tag is non-null.
	 */
	ManualResetEvent                        _mreCmd = new ManualResetEvent(false);
	IProtocolDataNewByteReceivedHandler     _rxhnd;
	IProtocolData                           _ds;
	ByteAccumulatorTimed                    _acc;
	ByteAccumulatorTimed                    _accCmd;

	public QRScannerManager(IProtocolData datasouce)
	{
		_rxhnd = new IProtocolDataNewByteReceivedHandler(){

			@SuppressWarnings("ConstantConditions")
			@Override
			public void NewByteReceived(byte b) {
				// A reply is recognised only while a command is pending and its first byte is '0'.
				// _accCmd is reset first so bytes from an earlier reply are not mixed in.
				if(_mreCmd.Tag != null && !_rxCmd && b == '0'){//start cmd
					_accCmd.Reset();
					_rxCmd = true;
					_accCmd.Add(b);
				}else if(_rxCmd){
					// If the byte before b is ACK, b is the trailing mode byte, so a reply has the
					// shape: six-char code, optional data, ACK, mode.
					if(_accCmd.Buffer()[_accCmd.Index() - 1] == ACK) {
						MenuCommandResult res = (MenuCommandResult)_mreCmd.Tag;
						if(res == null) res = new MenuCommandResult(SendDataResult.TIMEOUT,"",null,null);

						// Example: bytes 0D0100, ACK, '.' give dt of 7 bytes, cmd 0D0100 and data
						// of 7-7 = 0 bytes. A reply of 0607025, ACK, '.' gives data "5", read from
						// index 6. The code comparison ignores case.
						if(b == CommandModeEnum.StoreROM.Value() || b == CommandModeEnum.StoreRAM.Value()){
							byte[] dt = _accCmd.GetData();
							String cmd = SerializeData.ToString(dt,0,6);
							if(!res._cmd.toLowerCase().equals(cmd.toLowerCase())){
								res._res = SendDataResult.DEVICE_ERROR;
							}else{
								res._res = SendDataResult.OK;
								res._data = SerializeData.ToString(dt,6,dt.length-7);
							}
						}else{
							// Any mode byte other than '.' or '!' after ACK counts as a device
							// error.
							res._res = SendDataResult.DEVICE_ERROR;
						}

						_accCmd.Reset();
						_rxCmd = false;
						// The event is set only after res is final, so the waiting SendMenuCommand
						// reads a complete result.
						_mreCmd.set();
					}else{
						_accCmd.Add(b,true);
					}
				}else if(!_rxCode && b == STX){
					_rxCode = true;
				}else if(_rxCode){
					_acc.Add(b,true);
				}
			}
		};

		_ds = datasouce;

		// Collects scanned code bytes, with capacity 0xffff and timing 30; a code is delivered
		// only through this reset callback.
		_acc = new ByteAccumulatorTimed(0xffff,30,new ByteAccumulatorTimed.IAccumulatorReset() {
			@Override
			public void BeforeReset(boolean timeout) {
				// Empty or null data fires nothing. Clearing _rxCode makes the handler wait for
				// the next STX.
				byte[] dt = _acc.GetData();
				if(dt != null && dt.length > 0){
					OnCodeReadFire(dt);
				}
				_rxCode = false;
			}

			@Override
			public void AfterReset(boolean timeout) {

			}
		});

		_accCmd = new ByteAccumulatorTimed(256,30,new ByteAccumulatorTimed.IAccumulatorReset() {
			@Override
			public void BeforeReset(boolean timeout) {
				// On timeout, a pending command becomes TIMEOUT and its waiter is released. A
				// reset that is not a timeout leaves the result to the handler.
				if(timeout){
					if(_mreCmd.Tag != null) {
						((MenuCommandResult)_mreCmd.Tag)._res = SendDataResult.TIMEOUT;
					}
					_mreCmd.set();
				}
			}

			@Override
			public void AfterReset(boolean timeout) {
				// Any reset of _accCmd ends reply collection.
				_rxCmd = false;
			}
		});

		// Registered last because the handler uses _acc and _accCmd, which must exist before the
		// first byte arrives.
		_ds.NewByteReceivedHandlerAdd(_rxhnd);
	}

	public void ScannerListenerAdd(IScannerListener listener)
	{
		_evList.add(listener);
	}

	public void ScannerListenerRemove(IScannerListener listener)
	{
		_evList.remove(listener);
	}


	/**
	 * Removes every listener at once.
	 */
	public void ScannerListenerRemove()
	{
		_evList.clear();
	}

	private void OnCodeReadFire(byte[] dt)
	{
		// Iteration runs over the copy-on-write list's snapshot. An exception from one listener is
		// printed and the remaining listeners are still called.
		for (IScannerListener l : _evList) {
			try {
				l.OnCodeRead(this,dt);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public IProtocolData DataSourceGet() {
		return _ds;
	}
	
	public interface IScannerListener{
		void OnCodeRead(Object sender,byte data[]);
	}
	
	public enum FunctionEnum
	{
		MenuCommand((byte)0xf0),
		Trigger((byte)0xf4),
		UnTrigger((byte)0xf5);

		private byte _value;
		
		FunctionEnum(byte value) {
			_value = value;
		}
		
		public byte Value(){
			return _value;
		}
		
		/**
		 * Unknown codes map to Trigger instead of null.
		 */
		public static FunctionEnum Value(byte code){
			for(FunctionEnum ce : FunctionEnum.values()){
				if(ce.Value() == code)return ce;
			}
			return Trigger;
		}
	}
	
	
	public enum CommandModeEnum
	{
		StoreROM((byte)'.'),
		StoreRAM((byte)'!'),
		QuerySettings((byte)'?'),
		QuerySettingRange((byte)'*');
		
 		private byte _value;
		
		CommandModeEnum(byte value) {
			_value = value;
		}
		
		public byte Value(){
			return _value;
		}
		
		/**
		 * Unknown codes map to StoreROM instead of null.
		 */
		public static CommandModeEnum Value(byte code){
			for(CommandModeEnum ce : CommandModeEnum.values()){
				if(ce.Value() == code)return ce;
			}
			return StoreROM;
		}
		
		/**
		 * Query modes make SendMenuCommand drop the data and make SendCommand append two mode
		 * bytes.
		 */
		boolean IsQuery(){
			return this == QuerySettingRange || this == QuerySettings;
		}
	}
	
	/**
	 * Each value is four hex digits that, with a two-digit sub-code appended, form a six-digit
	 * menu code. For example, QrCode 0237 + 01 gives 023701 for enable.
	 */
	public enum Encodings
	{
		Code128("020A"),
		Ean8("0214"),
		Ean13("0213"),
		UpcE("0212"),
		UpcA("0211"),
		Interleaved2of5("0204"),
		Matrix2of5("0208"),
		Industrial2of5("0206"),
		Code39("0203"),
		CodaBar("0202"),
		Code93("020D"),
		GS1_128("020B"),
		Msi("020E"),
		Pdf417("021F"),
		MicroPdf417("0220"),
		QrCode("0237"),
		DataMatrix("0236"),
		MaxiCode("0234"),
		Aztec("0233"),
		Hanxin("0238"),
		ChinaPostalCode("0218"),
		Telepen("0210");
		
		
		private String _val;
		
		Encodings(String value){
			_val = value;
		}
		
		public String Value(){
			return _val;
		}
		
	}
	
	/**
	 * Values are hex byte pairs sent after "99" as suffix data.
	 */
	public enum SuffixChars
	{
		CR("0D"),
		LF("0A"),
		CRLF("0D0A"),
		TAB("09");
		
		private final String _val;
		
		SuffixChars(String value) {
			this._val = value;
		}
		
		public String getValue(){
			return this._val;
		}
	}

	/**
	 * This and the following enums hold the data strings sent with their menu codes.
	 */
	public enum ScanningDelay{
		None("0"),
		Delay500ms("1"),
		Delay2000ms("2");

		private final String _val;

		ScanningDelay(String value) {
			this._val = value;
		}

		public String getValue(){
			return this._val;
		}
	}

	public enum BeeperTone
	{
		Low("0"),
		Mid("1"),
		High("2");

		private final String _val;

		BeeperTone(String value) {
			this._val = value;
		}

		public String getValue(){
			return this._val;
		}
	}
	
	public enum IlluminationMode
	{
		High("0"),
		Mid1("1"),
		Mid2("2"),
		Low("3"),
		Off("4");
		
		private final String _val;
		
		IlluminationMode(String value) {
			this._val = value;
		}
		
		public String getValue(){
			return this._val;
		}
	}
	
	public enum CaseConversion
	{
		NoCaseConversion("0"),
		AllToUpper("1"),
		AllToLower("2");
		
		private final String _val;
		
		CaseConversion(String value) {
			this._val = value;
		}
		
		public String getValue(){
			return this._val;
		}
	}
	
	public enum QrScannerRs232Settings
	{
		NoParity_8Bit_1Stop("2"),
		EvenParity_8Bit_1Stop("5"),
		OddParity_8Bit_1Stop("8");
		
		private final String _val;
		
		QrScannerRs232Settings(String value) {
			this._val = value;
		}
		
		public String getValue(){
			return this._val;
		}
	}
	
	public enum QrScannerRs232Baud
	{
		
		BAUD_2400("3"),
		BAUD_4800("4"),
		BAUD_9600("5"),
		BAUD_19200("6"),
		BAUD_38400("7"),
		BAUD_57600("8"),
		BAUD_115200("9");
		
		private final String _val;
		
		QrScannerRs232Baud(String value) {
			this._val = value;
		}
		
		public String getValue(){
			return this._val;
		}
	}
	
	/**
	 * Each step is tried at most twice: && evaluates the second call only when the first did not
	 * return OK, and the exception is thrown only when both fail.
	 */
	public void Init(boolean restoreDefault, boolean saveInRom) {
		CommandModeEnum mode = saveInRom?CommandModeEnum.StoreROM:CommandModeEnum.StoreRAM;
		if (restoreDefault){
			if ((SendRestoreFactoryDefault(mode).Result() != SendDataResult.OK) && (SendRestoreFactoryDefault(mode).Result() != SendDataResult.OK))
				throw new RuntimeException("Qr scanner is not answering");
		}
		// With no suffix, code data ends only when _acc resets.
		if ((SendSuffixClear(mode).Result() != SendDataResult.OK) && (SendSuffixClear(mode).Result() != SendDataResult.OK))
			throw new RuntimeException("Qr scanner is not answering");

		// The hex pair 02 equals STX, the byte the receive handler waits for before collecting
		// code data.
		if ((SendPrefix("02", mode).Result() != SendDataResult.OK) && (SendPrefix("02", mode).Result() != SendDataResult.OK))
			throw new RuntimeException("Qr scanner is not answering");
	}

	public SendDataResult SendCommand(FunctionEnum f,String data,CommandModeEnum mode)
	{
		return SendCommand(f.Value(),data,mode);
	}
	
	/**
	 * Frame size is 3 plus data length plus mode bytes. With StoreROM, menu code 0D0100 and no
	 * data, that is 3+6+1 = 10 bytes: STX, 0xF0, ETX, 0D0100, '.'. With QuerySettings it is 11
	 * bytes, ending '?', '.'.
	 */
	SendDataResult SendCommand(byte f,String data,CommandModeEnum mode)
	{
		int size = 3;
		if(!Utilities.StringIsNullOrEmpty(data))size += data.length();
		// Store modes add one byte, query modes two, and a null mode none.
		if(mode != null)size += (mode == CommandModeEnum.StoreROM || mode == CommandModeEnum.StoreRAM)?1:2;
		byte[] dt = new byte[size];
		
		dt[0] = STX;
		dt[1] = f;
		dt[2] = ETX;
		
		// Data is written from index 3 as US-ASCII; size assumes one byte per char.
		if(data != null && data.length() > 0)SerializeData.ToByteArray(dt, 3, data,StandardCharsets.US_ASCII);
		
		if(mode != null)
		{
			if(mode == CommandModeEnum.StoreROM || mode == CommandModeEnum.StoreRAM)
			{
				dt[size-1] = mode.Value();
			}else
			{
				dt[size-2] = mode.Value();
				dt[size-1] = CommandModeEnum.StoreROM.Value();
			}
		}
		
		return _ds.SendData(dt);
	}
	
	public SendDataResult SendTrigger()
	{
		return SendCommand(FunctionEnum.Trigger,null,null);
	}
	
	public SendDataResult SendUnTrigger()
	{
		return SendCommand(FunctionEnum.UnTrigger,null,null);
	}

	/**
	 * Inner class whose _res and _data are filled in by the receive handler while the command is
	 * pending.
	 */
	public class MenuCommandResult
	{
		SendDataResult _res;
		SendDataResult Result() {return _res;}
		String _cmd;
		public String Command() {return _cmd;}
		CommandModeEnum _mode;
		public CommandModeEnum Mode(){return _mode;}

		String _data;
		public String Data() {return _data;}

		MenuCommandResult(SendDataResult res,String cmd,String data, CommandModeEnum mode)
		{
			_res = res;
			_cmd = cmd;
			_data = data;
			_mode = mode;
		}

		/**
		 * Renders as result [code.data] mode; ".data" is dropped when data is empty and the mode
		 * part when mode is null.
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append(_res.toString());
			sb.append(" [");
			sb.append(_cmd);
			if(!Utilities.StringIsNullOrEmpty(_data)){
				sb.append(".");
				sb.append(_data);
			}
			sb.append("]");
			if(_mode != null){
				sb.append(" ");
				sb.append(_mode);
			}

			return sb.toString();
		}
	}
	
	public MenuCommandResult SendMenuCommand(String code,String data,CommandModeEnum mode)
	{
		// Codes that are not exactly six hex digits are rejected before anything is sent.
		if(code == null || !Utilities.StringIsHex(code) || code.length() != 6)throw new RuntimeException("Menu code must be a 6 char hexadecimal string");
		
		// query modes send only the menu code
		if(!Utilities.StringIsNullOrEmpty(data) && (mode == null || mode == CommandModeEnum.StoreRAM || mode == CommandModeEnum.StoreROM))
		{
			// Example: code 060D02 with data 1 and StoreRAM sends "060D021" followed by '!'.
			data = code + data;
		}else{
			data = code;
		}
		MenuCommandResult res = null;
		// The lock keeps one command pending at a time, because the handler matches replies
		// against the single Tag.
		synchronized (this) {
			res = new MenuCommandResult(SendDataResult.PARAMETER_ERROR,code,null, mode);
			_mreCmd.reset(res);
			SendDataResult s = SendCommand(FunctionEnum.MenuCommand, data, mode);
			// A failed send is reported as-is and no wait follows.
			if (s != SendDataResult.OK) {
				res._res = s;
			}else{
				// The wait is bounded by 200. On success, the result holds whatever the handler or
				// the _accCmd timeout wrote.
				if (!_mreCmd.waitOne(200L)) {
					res._res = SendDataResult.ACK_NOT_RECEIVED;
				}
			}
			// Clearing Tag stops the handler from taking later '0' bytes as a reply start.
			_mreCmd.Tag = null;

		}
		
		return res;
	}

	public MenuCommandResult SendRestoreFactoryDefault(CommandModeEnum mode)
	{
		return SendMenuCommand("0D0100","",mode);
	}

	public MenuCommandResult SendInterfaceRs232(CommandModeEnum mode)
	{
		return SendMenuCommand("060702","",mode);
	}

	public MenuCommandResult SendInterfaceRs232Baud(QrScannerRs232Baud baud,CommandModeEnum mode) {
		// A null baud sends the menu code with no data.
		return SendMenuCommand("060702", baud == null ? null : baud.getValue(), mode);
	}

	public MenuCommandResult SendInterfaceRs232Settings(QrScannerRs232Settings settings,CommandModeEnum mode) {
		return SendMenuCommand("060703", settings == null ? null : settings.getValue(), mode);
	}

	public MenuCommandResult SendInterfaceUsbHidKB(CommandModeEnum mode)
	{
		return SendMenuCommand("091809",null,mode);
	}

	public MenuCommandResult SendInterfaceUsbHidKBCaseConversion(CaseConversion cc,CommandModeEnum mode)
	{
		// Null means no case conversion.
		if(cc == null)cc = CaseConversion.NoCaseConversion;
		return SendMenuCommand("060D02",cc.getValue(),mode);
	}

	public MenuCommandResult SendScanningModeTriggerMode(boolean on,CommandModeEnum mode)
	{
		return SendMenuCommand(on?"091B00":"091A00",null,mode);
	}

	public MenuCommandResult SendScanningModePresentationMode(boolean on,CommandModeEnum mode)
	{
		return SendMenuCommand(on?"090902":"090901",null,mode);
	}

	public MenuCommandResult SendInverseColor(boolean off,boolean black,CommandModeEnum mode)
	{
		// Data 0 when off, otherwise 1 for black and 2 for the other choice.
		if(off)return SendMenuCommand("024B00","0",mode);
		return SendMenuCommand("024B00",black?"1":"2",mode);
	}

	public MenuCommandResult SendIlluminationTrigger(IlluminationMode illuminationMode,CommandModeEnum mode) {
		// A null mode argument for illumination falls back to High, here and in the two methods
		// below.
		return SendMenuCommand("040102",
				illuminationMode == null ? IlluminationMode.High.getValue() : illuminationMode.getValue(),
				mode);
	}

	public MenuCommandResult SendIlluminationPresentation(IlluminationMode illuminationMode,CommandModeEnum mode) {
		return SendMenuCommand("040100",
				illuminationMode == null ? IlluminationMode.High.getValue() : illuminationMode.getValue(),
				mode);
	}

	public MenuCommandResult SendIlluminationIdle(IlluminationMode illuminationMode,CommandModeEnum mode) {
		return SendMenuCommand("040101",
				illuminationMode == null ? IlluminationMode.High.getValue() : illuminationMode.getValue(),
				mode);
	}

	public MenuCommandResult SendBeeperGoodReadEnable(boolean on,CommandModeEnum mode) {
		return SendMenuCommand("050210", on ? "1" : "0", mode);
	}
	public MenuCommandResult SendBeeperGoodReadVolume(BeeperTone voice,CommandModeEnum mode) {
		return SendMenuCommand("05020E", voice == null ? BeeperTone.High.getValue() : voice.getValue(), mode);
	}
	public MenuCommandResult SendBeeperGoodReadDuration(boolean shortd,CommandModeEnum mode) {
		return SendMenuCommand("050216", shortd ? "0" : "1", mode);
	}

	public MenuCommandResult SendBeeperGoodReadBeeps(int beeps,CommandModeEnum mode) {
		// The count goes through Utilities.Limit with bounds 1 and 5 and is sent as text.
		return SendMenuCommand("05020E", SerializeData.ToString(Utilities.Limit(beeps, 1, 5)),mode);
	}

	public MenuCommandResult SendScanningDelay(ScanningDelay delay,CommandModeEnum mode) {
		return SendMenuCommand("080B08", delay == null ? ScanningDelay.None.getValue() : delay.getValue(), mode);
	}

	public MenuCommandResult SendSuffix(SuffixChars suffix,CommandModeEnum mode) {
		if(suffix == null)return SendSuffixClear(mode);
		return SendMenuCommand("080500", "99" + suffix.getValue(), mode);
	}

	public MenuCommandResult SendSuffix(String characters,CommandModeEnum mode) {
		// Anything other than exactly two hex digits clears the suffix instead. For example, "0D"
		// sends data "990D".
		if(characters == null || characters.length() != 2 || !Utilities.StringIsHex(characters))return SendSuffixClear(mode);
		return SendMenuCommand("080500", "99" + characters, mode);
	}

	public MenuCommandResult SendSuffixClear(CommandModeEnum mode) {
		return SendMenuCommand("080507", null, mode);
	}

	public MenuCommandResult SendPrefix(String characters,CommandModeEnum mode) {
		if(characters == null || characters.length() != 2 || !Utilities.StringIsHex(characters))return SendPrefixClear(mode);
		return SendMenuCommand("080400","99"+characters,mode);
	}

	public MenuCommandResult SendPrefixClear(CommandModeEnum mode)
	{
		return SendMenuCommand("080404",null,mode);
	}

	/**
	 * Save and not-save always go with StoreROM, whatever the caller uses elsewhere.
	 */
	public MenuCommandResult SendSettingsSave()
	{
		return SendMenuCommand("0D0400",null,CommandModeEnum.StoreROM);
	}

	public MenuCommandResult SendSettingsNotSave()
	{
		return SendMenuCommand("0D0500",null,CommandModeEnum.StoreROM);
	}

	public MenuCommandResult SendEncodingEnableAll(boolean on,CommandModeEnum mode)
	{
		return SendMenuCommand("020100",on?"1":"0",mode);
	}


	public MenuCommandResult SendConfigChangeEnable(boolean on,CommandModeEnum mode) {
		return SendMenuCommand("0D0602",on?"1":"0",mode);
	}

	public MenuCommandResult SendEncodingResetToDefault(Encodings enc,CommandModeEnum mode)
	{
		// Appends sub-code 00; enc must not be null.
		return SendMenuCommand(enc.Value() + "00",null,mode);
	}
	public MenuCommandResult SendEncodingEnable(Encodings enc,boolean on,CommandModeEnum mode)
	{
		return SendMenuCommand(enc.Value() + "01",on?"1":"0",mode);
	}
	
	public MenuCommandResult SendEncodingSetLengthMax(Encodings enc,int lenght,CommandModeEnum mode)
	{
		return SendEncodingSetLength(enc, lenght, mode, true);
	}
	
	public MenuCommandResult SendEncodingSetLengthMin(Encodings enc,int lenght,CommandModeEnum mode)
	{
		return SendEncodingSetLength(enc, lenght, mode, false);
	}
	
	// the min/max length sub-code depends on the encoding
	private MenuCommandResult SendEncodingSetLength(Encodings enc,int lenght,CommandModeEnum mode,boolean max)
	{
		String parameter ="";

		// The same max/min choice maps to different sub-codes per group. For example, Code39 max
		// gives menu code 020308, with the length as data.
		switch (enc)
		{
			case Pdf417:
			case Aztec:
			case CodaBar:
				parameter = max? "06" : "05";
				break;
			case Code39:			
				parameter = max? "08" : "07";
				break;
			case Code128:
			case GS1_128:
			case Interleaved2of5:
			case Matrix2of5:
			case Industrial2of5:
			case Code93:
			case MicroPdf417:
			case DataMatrix:
			case MaxiCode:
			case Hanxin:
			case QrCode:
				parameter = max? "03" : "02";
				break;
			case Msi:
				parameter = max? "04" : "03";
				break;
			// Ean8, Ean13, UpcE, UpcA, ChinaPostalCode and Telepen land here and get NOT_SUPPORTED
			// without anything being sent.
			default:
				return new MenuCommandResult(SendDataResult.NOT_SUPPORTED,null,null,mode);
		}
		
		return SendMenuCommand(enc.Value() + parameter,SerializeData.ToString(lenght),mode);
		
	}
	
	
}
