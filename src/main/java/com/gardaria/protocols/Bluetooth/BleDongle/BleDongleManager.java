/*
 * Turns the byte stream of an IProtocolData source into typed dongle events, and builds and sends
 * dongle commands through it. The constructor hooks every received byte into a StringWithCrcParser
 * framed with the builder's constants. For each frame that passes TransmitOk, the listener
 * notifies all handlers generically, then picks a typed wrapper by the five-character command and
 * notifies them again. All outgoing frames share one BleDongleMessageBuilder, so each send locks
 * on it while the frame is built and handed to the source.
 */
package com.gardaria.protocols.Bluetooth.BleDongle;

import com.gardaria.android.libcomtax2.aitp.objects.BTProgFeedback;
import com.gardaria.android.libcomtax2.aitp.objects.BTStatus;
import com.gardaria.android.libcomtax2.aitp.objects.WiFiStatus;
import com.gardaria.protocols.DataSource.BleTaxDataSource;
import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.DataSource.SocketDataSource;
import com.gardaria.protocols.GenericProtocols.StringWithCrcParser;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class BleDongleManager implements IDataSourceContainer{

	/**
	 * Plain list: adding the same handler twice notifies it twice, and removing it takes away one
	 * occurrence.
	 */
	private List<IBleDongleManagerHandler> _evList = new ArrayList<IBleDongleManagerHandler>();
	StringWithCrcParser _parser;
	IProtocolData _ds;
	BleDongleMessageBuilder _bldr;

    StringWithCrcParser.IStringWithCRCMessageListener _list = new StringWithCrcParser.IStringWithCRCMessageListener(){
        @Override
        public void OnMessageReceived(Object sender, StringWithCrcParser.StringWithCRCDataReceivedEventArgs e){

            // Frames failing TransmitOk are dropped entirely; not even OnMessageReceived sees
            // them.
            if(e.TransmitOk()){
                // The generic event goes out first and for every valid frame, so commands not
                // matched below still reach handlers through OnMessageReceived only.
                FireMessageReceived(e);
                //command follows the 2-byte data start
                String cmd = SerializeData.ToString(e._data,2,5);
                if(cmd.equals("BSTAT"))
                    FireBleStatusReceived(new BleStatus(e));
                else if(cmd.equals("OFBAK"))
                    FireProgFeedback(new BleProgFeedback(e));
                else if(cmd.equals("WSTAT"))
                    FireWiFiStatusReceived(new WifiStatus(e));
                else if(cmd.equals("OENAB"))
                    FireOtaProgrammingStatusReceived(new OtaStaus(e));
            }
        }
    };

	public void BleDongleManagerHandlerAdd(IBleDongleManagerHandler handler)
	{
		_evList.add(handler);
	}

	public void BleDongleManagerHandlerRemove(IBleDongleManagerHandler handler)
	{
		_evList.remove(handler);
	}

	public abstract interface IBleDongleManagerHandler
	{
		public abstract void OnMessageReceived(StringWithCrcParser.StringWithCRCDataReceivedEventArgs e);
		public abstract void OnBleStatusReceived(BleStatus e);
		public abstract void OnWifiStatusReceived(WifiStatus e);
		public abstract void OnBleProgFeedbackReceived(BleProgFeedback e);
		public abstract void OnOtaProgrammingStatusReceived(OtaStaus e);
	}
	
	
	private void FireMessageReceived(StringWithCrcParser.StringWithCRCDataReceivedEventArgs e)
	{
		// Each handler call sits in its own try, so an exception in one handler is printed and the
		// remaining handlers are still notified.
		for (IBleDongleManagerHandler _ev : _evList)
        {
			
			try{
				_ev.OnMessageReceived(e);
			}
			catch (Exception ex){ 
				ex.printStackTrace();
			}
		}
	}
	private void FireBleStatusReceived(BleStatus e)
	{
		for (IBleDongleManagerHandler _ev : _evList)
        {
			
			try{
				_ev.OnBleStatusReceived(e);
			}
			catch (Exception ex){ 
				ex.printStackTrace();
			}
			
		}
	}
	private void FireWiFiStatusReceived(WifiStatus e)
	{
		for (IBleDongleManagerHandler _ev : _evList)
        {
			
			try{
				_ev.OnWifiStatusReceived(e);
			}
			catch (Exception ex){ 
				ex.printStackTrace();
			}
			
		}
	}
	private void FireProgFeedback(BleProgFeedback e)
	{
		for (IBleDongleManagerHandler _ev : _evList)
        {
			
			try{
				_ev.OnBleProgFeedbackReceived(e);
			}
			catch (Exception ex){ 
				ex.printStackTrace();
			}
			
		}
	}
	private void FireOtaProgrammingStatusReceived(OtaStaus e)
	{
		for (IBleDongleManagerHandler _ev : _evList)
        {
			
			try{
				_ev.OnOtaProgrammingStatusReceived(e);
			}
			catch (Exception ex){ 
				ex.printStackTrace();
			}
			
		}
	}


	public BleDongleManager(IProtocolData ds){
		_ds = ds;
		// The parser must exist before the byte handler below is registered, because that handler
		// dereferences _parser for every incoming byte.
		_parser = new StringWithCrcParser(
				_list,
				false,
				BleDongleMessageBuilder.DATA_START, //data start
				BleDongleMessageBuilder.DATA_END, //data end
				BleDongleMessageBuilder.DATA_PARAMDIV, //parameters divider
				false,
				false);

		_bldr = new BleDongleMessageBuilder();

		_ds.NewByteReceivedHandlerAdd(new IProtocolDataNewByteReceivedHandler(){
			@Override
			public void NewByteReceived(byte data)
			{
				_parser.NewByteReceived(data);
			}
		});
	}


	public class BleStatus extends BleDongleMessage{

		BTStatus _bts;

		/**
		 * Needs at least nine parameters; fewer raise an index exception, and a non-numeric PIN or
		 * device count raises a NumberFormatException.
		 */
		BleStatus(StringWithCrcParser.StringWithCRCDataReceivedEventArgs msg)
		{
			Init(msg);
		//Expected parameters:
		//	sw project name
		//	release
		//	AdvertName
		//	AdvertPIN
		//	BondedDevicesMax
		//	BondedDevicesCount
		//	AdvertEnabled:0/1
		//	AdvertStarted:0/1
		//	Connected:0/1
			_bts = new BTStatus();
			_bts.SwProjectName = _params[0];
			_bts.SwRelease = _params[1];
			_bts.AdvertisingName = _params[2];
			_bts.PairingPinCode = Integer.parseInt(_params[3]);
			_bts.BondedDevicesMax = Byte.parseByte(_params[4]);
			_bts.BondedDevicesNum = Byte.parseByte(_params[5]);
			// Any value other than "0" counts as true, so "1" and "x" both set the flag.
			_bts.AdvertisingEnabled = !(_params[6].equals("0"));
			_bts.AdvertisingStarted = !(_params[7].equals("0"));
			_bts.Connected = !(_params[8].equals("0"));
		}

		public BTStatus Status() {return _bts;}
	}


	public class WifiStatus extends BleDongleMessage{
		
		WiFiStatus _wifis;

		WifiStatus(StringWithCrcParser.StringWithCRCDataReceivedEventArgs msg)
		{
			Init(msg);

			//Expected parameters:
			//	sw project name
			//	release
			//	WiFiMode
			//	WiFiSSIDName
			//	WiFiSSIDPwd
			//	WiFiStatusDesired
			//	WiFiStatus
			//	WiFiIP
			_wifis = new WiFiStatus();
			_wifis.SwProjectName = _params[0];
			_wifis.SwRelease = _params[1];
			// Unparsable mode or status text falls back to byte -1 before the enum lookup, instead
			// of throwing as BleStatus does; at least eight parameters are still required.
			_wifis.Mode = WiFiStatus.WiFiModeEnum.Value(Utilities.TryParseByte(_params[2],(byte)-1));
			_wifis.SSIDName = _params[3];
			_wifis.SSIDPassword = _params[4];
			_wifis.StatusDesired = WiFiStatus.WiFiStatusEnum.Value(Utilities.TryParseByte(_params[5],(byte)-1));
			_wifis.Status = WiFiStatus.WiFiStatusEnum.Value(Utilities.TryParseByte(_params[6],(byte)-1));
			_wifis.IPAddress = _params[7];}

		public WiFiStatus Status() {return _wifis;}

	}


	public class BleProgFeedback extends BleDongleMessage{
		
		BTProgFeedback _prgfbk;

		BleProgFeedback(StringWithCrcParser.StringWithCRCDataReceivedEventArgs msg)
		{
			Init(msg);

			//Expected parameters:
			//	Status
			//	Error
			_prgfbk = new BTProgFeedback();
			_prgfbk.Status = Byte.parseByte(_params[0]);
			// Error is parsed as an int and then narrowed, so out-of-range values wrap: "40000"
			// becomes -25536.
			_prgfbk.Error = (short) Integer.parseInt(_params[1]);
		}

		public BTProgFeedback ProgFeedback() {return _prgfbk;}
	}


	// ----- ----- specific functions ----- ----- ----- -----
	public IProtocolData DataSourceGet() {return _ds;}
	/**
	 * A source of any other type makes both this and DataSourceIsWifi return false.
	 */
	public boolean DataSourceIsBle() {return _ds instanceof BleTaxDataSource;}
	public boolean DataSourceIsWifi() {return _ds instanceof SocketDataSource;}

	public SendDataResult SendMessage(String command, String...pars)
	{
		// The builder keeps one shared accumulator, so the lock stops two senders from mixing
		// their bytes into the same frame.
		synchronized(_bldr)
		{
			return _ds.SendData(_bldr.Build(command, pars));
		}
	}
	 
	public SendDataResult SendAdvertisingNameSet(String name)
	{
		return SendMessage("BNAME", name);
	}
	/**
	 * Rejects null, empty, non-numeric or longer-than-six-character values without touching the
	 * data source; for example "1234567" returns PARAMETER_ERROR.
	 */
	public SendDataResult SendPinNameSet(String pin)
	{
		//check parameter
		if(Utilities.StringIsNullOrEmpty(pin)
				|| !Utilities.StringIsNumeric(pin) 
				|| (pin.length()>6))
			return SendDataResult.PARAMETER_ERROR;

		return SendMessage("BCODE", pin);
	}

	public SendDataResult SendBleStatusRequest(){
		return SendMessage("BSTAT");
	}
	
	public SendDataResult SendWiFiStatusRequest(){
		return SendMessage("WSTAT");
	}

	public SendDataResult SendOtaInitialize(){
		return SendMessage("OINIT");
	}

	public SendDataResult SendOtaEnabled(boolean enappromring){
		synchronized(_bldr){
			// SendMessage locks _bldr again; Java monitors are reentrant, so the nested lock does
			// not block.
			return SendMessage("OENAB", enappromring?"1":"0");
		}
	}

	public SendDataResult SendOtaDataBlock(byte[] data, int offset, int len){
		synchronized(_bldr){
			// The header is built step by step, not through Build(cmd, pars), because the raw
			// block must go in after the frame terminator.
			_bldr.SetCommand("OWRTB");                                          //command
			_bldr.AddParam(Integer.valueOf(offset).toString());					//param 1 = data block offset
			_bldr.AddParam(Integer.valueOf(len).toString());					//param 2 = data block len
			long chksum = 0;
			// Reads data[offset] through data[offset+len-1], so that range must lie inside the
			// array.
			for(int b=offset;b<(offset+len);b++)
				chksum += Utilities.Unsigned2Long(data[b]);                          
			// Only the low 16 bits of the sum are sent: a total of 70000 goes out as 4464.
			_bldr.AddParam(Integer.valueOf((int)(chksum&0xFFFF)).toString());  	//param 3 = data block checksum
			// This Build overload appends DATA_END first and then the raw block bytes, so the
			// binary payload trails the text frame.
			return _ds.SendData(_bldr.Build(data,offset,len));
		}
	}
	
	public SendDataResult SendOtaProgStart(int pagesToErase){
		return SendMessage("OPRGS", Integer.valueOf(pagesToErase).toString());
	}

	public class OtaStaus extends BleDongleMessage
	{
		boolean _enabled;

		OtaStaus(StringWithCrcParser.StringWithCRCDataReceivedEventArgs msg)
		{
			Init(msg);

			// Expected parameters:
			//	enabled: 0 or 1
			_enabled = _params[0].equals("1");
		}

		public boolean Enabled() {	return _enabled;	}
	}
}
