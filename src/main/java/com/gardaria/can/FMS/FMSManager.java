/*
 * Drives an FMS device over a byte stream, either a serial port or a CAN channel opened on a
 * ComTax6 device, by sending ASCII commands and passing decoded replies to listeners. Every
 * constructor ends in InitOnDataSource, which sets up a ThreadPoolSyncSender for output and an
 * RxHnd that forwards each received byte to a StringWithCrcParser. The parser reports complete
 * frames back to the same RxHnd, which decodes output and version frames and notifies each
 * listener. Each command method builds a message object, calls Encode to produce the framed bytes
 * and sends them with a timeout argument of 1000.
 */
package com.gardaria.can.FMS;

import android.content.Context;

import com.gardaria.android.libio.ports.SerialPorts;
import com.gardaria.protocols.ComTax6.ComTax6ChannelCTRL;
import com.gardaria.protocols.ComTax6.ComTax6ChannelEnum;
import com.gardaria.protocols.ComTax6.ComTax6Manager;
import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.DataSource.SerialPortDataSource;
import com.gardaria.protocols.DataSource.ThreadPoolSyncSender;
import com.gardaria.protocols.GenericProtocols.StringWithCrcParser;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.util.ArrayList;
import java.util.List;

public class FMSManager implements IDataSourceContainer {

	private ThreadPoolSyncSender   threadSender;
	/**
	 * Receivers of decoded frames, notified in the order they were added for every F, Q, T, B or V
	 * frame.
	 */
	private List<IFMSMessageListener> listeners = new ArrayList<FMSManager.IFMSMessageListener>();
	
	public void FMSMessageListenerAdd (IFMSMessageListener listener)
	{
		listeners.add(listener);
	}

	public void FMSMessageListenerRemove (IFMSMessageListener listener)
	{
		listeners.remove(listener);
	}
	
	public FMSManager (IProtocolData source)
	{
		InitOnDataSource (source);
	}
	@Override
	public IProtocolData  DataSourceGet()
	{
		return dataSource;
	}		
	IProtocolData  dataSource;
	public StringWithCrcParser ParserGet ( )
	{
		return parser;
	}
	StringWithCrcParser parser;
	RxHnd rxHandler;
	
	public FMSManager(Context contex) {
		this (new SerialPortDataSource(contex, SerialPorts.CAN, 57600, false));
		this.DataSourceGet().ProtocolStart();
	}
	
	/**
	 * Steps run in a fixed order and each failure throws: reject channels other than CAN1 and
	 * CAN2, start the ComTax6 source, pause one second, ask for the available channels, open the
	 * requested one, then bind to its data source.
	 */
	public FMSManager(Context contex, ComTax6Manager mngr, ComTax6ChannelEnum ch) throws Exception {
		
		if (ch != ComTax6ChannelEnum.CAN1 &&
				ch != ComTax6ChannelEnum.CAN2)
			throw new Exception ("Only CAN1 and CAN2 channels are allowed");
				
		if (!mngr.DataSourceGet().ProtocolStart() )
			throw new Exception ("Can't connect to device");
		
		UtilitiesAndroid.ThreadSleep(1000);
			
		ComTax6ChannelCTRL.CtrlAvailableChannelList avList = mngr.ChCTRL().SendAvailableChannelRequestAndWaitResult(2, 1000, 2000);
		// A null reply to the channel request is reported as the device not communicating.
		if (avList == null)
			throw new Exception ("Device is not communicating");
		if (!avList.HasChannel(ch))
			throw new Exception ("Device hasn't CAN channel");
				
		
		ComTax6ChannelCTRL.CtrlAvailableChannelList cal;
		cal = mngr.Channels().ChannelsAddOpen(ch);
		// The reply to the open request must list the channel and show it open; a null reply fails
		// the same way.
		if (cal == null || !cal.HasChannel(ch) || !cal.ChannelGet(ch).IsOpen())
			throw new Exception ("Device can't open CAN channel");
		
		IProtocolData chan;
		
		if (ch == ComTax6ChannelEnum.CAN1)
			chan = mngr.Channels().ChCAN1();
		else
			chan = mngr.Channels().ChCAN2();
		
		this.InitOnDataSource(chan);
	}	
		
	/**
	 * The parser must exist and rxHandler.manager must be set before the handler is registered on
	 * the source, because NewByteReceived uses manager.parser as soon as bytes arrive. Frames are
	 * delimited by the '~' start byte and the '*' end byte. The source is started only if it is
	 * not already running.
	 */
	private void InitOnDataSource(IProtocolData source)
	{
		threadSender = new ThreadPoolSyncSender (source);
		rxHandler = new RxHnd ();
		rxHandler.manager = this;
		parser = new StringWithCrcParser(rxHandler, true, 
				new byte[] {FMSMessage.StartChar}, 
				new byte[] {}, FMSMessage.EndChar, true, true);
		dataSource = source;
		source.NewByteReceivedHandlerAdd(rxHandler);
		if (!dataSource.ProtocolStartedGet())
			dataSource.ProtocolStart();
	}
	
	/**
	 * Serves both as the byte sink registered on the data source and as the parser's frame
	 * listener, reaching the manager through its manager field.
	 */
	private class RxHnd implements IProtocolDataNewByteReceivedHandler, StringWithCrcParser.IStringWithCRCMessageListener 
    {
		FMSManager manager;
		public RxHnd()
    	{
    		
    	}
    	@Override
    	public void NewByteReceived( byte b) {
    		
    		manager.parser.NewByteReceived(b);        			
    	}

    	FMSMessage message = new FMSMessage ()
    	{
    		@Override
			public boolean FromDevice()
    		{
    			return super.FromDevice();
    		}
    	};
		@Override
		public void OnMessageReceived(Object sender,
				StringWithCrcParser.StringWithCRCDataReceivedEventArgs e) {
			
			// Seven bytes is the size of an AddFMSFormatting frame around one type byte (1 + 1 +
			// 5), so shorter frames carry no type and are dropped. Index 1 is the byte after the
			// '~' start byte.
			if (e._data.length < 7)			
				return;
			switch (e._data[1])
			{
			
			// All four type letters decode through the same output-message class, and each
			// listener receives both the object form and the string form.
			case FMSMessage.F:
			case FMSMessage.Q:
			case FMSMessage.T:
			case FMSMessage.B:	
				if (manager.listeners != null)
				{										
					FMSMessage_OutputMessage_F msgIn = new FMSMessage_OutputMessage_F (e._data);
					msgIn.Decode();
					for (IFMSMessageListener lst : manager.listeners)
					{
						lst.OnFMSMessageReceived(manager, msgIn.OutputObject());			
						lst.OnFMSMessageStrReceived(manager, msgIn.OutputObjectStr());			
					}						
				}									
				break;
			// A version reply passes only its VersionInfo to listeners.
			case FMSMessage.V:
				if (manager.listeners != null)
				{										
					FMSMessage_VersionInfoReceived_V msgIn = new FMSMessage_VersionInfoReceived_V (e._data);
					msgIn.Decode();
					for (IFMSMessageListener lst : manager.listeners)
					{
						lst.OnVersionInfoReceived(manager, msgIn.VersionInfo);			
					}						
				}									
				break;
			}
			
		}
    }
	
	/**
	 * With addFMSFraming the bytes are wrapped as '~' payload '*', two CRC characters, CR and LF;
	 * without it they are sent exactly as given.
	 */
	public SendDataResult SendGenericMessage( byte[] msg, boolean addFMSFraming)
	{
		FMSMessage_GenericMessage cmd = new FMSMessage_GenericMessage (msg, addFMSFraming);
		cmd.Encode();				
		return threadSender.SendData(cmd.RawMessage(), 1000);
	}
	/**
	 * The index becomes the single character '0' plus index, so 0 to 9 give '0' to '9'. Times
	 * between 1 and 99 are raised to 100 and 0 is kept, e.g. 40 becomes 100.
	 */
	public SendDataResult FMSMessageSetFrequency( int outputTime, byte msgIndex) throws Exception 
	{
		if (msgIndex > 9)
			throw new Exception ("msg Index must not be greater than 9");
		if (outputTime < 100 && outputTime != 0)
			outputTime = 100;
		FMSMessage_SetFrequency_F cmd = new FMSMessage_SetFrequency_F (outputTime, msgIndex);
		cmd.Encode();				
		return threadSender.SendData(cmd.RawMessage(), 1000);
	}
	public SendDataResult FMSMessageSetOperativeMode( int operativeMode)
	{
		FMSMessage_SetOperativeMode_O cmd = new FMSMessage_SetOperativeMode_O (operativeMode);
		cmd.Encode();				
		return threadSender.SendData(cmd.RawMessage(), 1000);
	}
	
	/**
	 * Sends the enum's numeric value, e.g. FMSBUS sends 2.
	 */
	public SendDataResult FMSMessageSetOperativeMode( OperativeModeEnum operativeMode)
	{	
		return this.FMSMessageSetOperativeMode(operativeMode.Value());
	}
	public SendDataResult FMSMessageSetHeader( String header) throws Exception 
	{
		FMSMessage_SetHeader_H cmd = new FMSMessage_SetHeader_H (header);
		cmd.Encode();				
		return threadSender.SendData(cmd.RawMessage(), 1000);
	}
	
	public SendDataResult SetSerialBaudRate( int baudRate)
	{
		FMSMessage_SetSerialBaudRate_B cmd = new FMSMessage_SetSerialBaudRate_B (baudRate);
		cmd.Encode();				
		return threadSender.SendData(cmd.RawMessage(), 1000);
	}

	public SendDataResult FMSMessageSetAxlesQuantity( int axlesQuantity)
	{
		FMSMessage_SetAxlesQuantity_A cmd = new FMSMessage_SetAxlesQuantity_A (axlesQuantity);
		cmd.Encode();				
		return threadSender.SendData(cmd.RawMessage(), 1000);
	}
	/**
	 * The index is sent as the character '0' plus msgindex, followed by the mask in decimal.
	 */
	public SendDataResult FMSMessageSetOutput( OutputMask outputMask, byte msgindex )
	{
		FMSMessage_SetOutputMask_M cmd = new FMSMessage_SetOutputMask_M (outputMask, msgindex);
		cmd.Encode();				
		return threadSender.SendData(cmd.RawMessage(), 1000);					
	}
	public SendDataResult VersionInfoAsk()
	{
		FMSMessage_VersionInfoAsk_V cmd = new FMSMessage_VersionInfoAsk_V ();
		cmd.Encode();				
		return threadSender.SendData(cmd.RawMessage(), 1000);					
	}
		
	/**
	 * Callbacks for decoded frames; sender is the FMSManager that received the frame.
	 */
	public interface IFMSMessageListener 
	{				
		public void OnVersionInfoReceived(Object sender, FMSMessage.VersionInfoData version);
		public void OnFMSMessageReceived(Object sender, OutputMsg msg);
		public void OnFMSMessageStrReceived(Object sender, OutputMsgStr msg);
	}
	
	
	/**
	 * Same setup as the Context constructor, offered as a factory.
	 */
	public static FMSManager CreateOnSerial(Context context) throws Exception 
	{
		FMSManager retVal;
		retVal = new FMSManager(new  SerialPortDataSource(context, SerialPorts.CAN, 57600, false));
		retVal.DataSourceGet().ProtocolStart();
		
		return retVal;			
	}

}
