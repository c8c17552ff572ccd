/*
 * Builds the command bodies a generic CAN channel sends and parses the CAN frames it receives.
 * SendSetup, SendFilters, SendCanMessage and SendFiltersClear each build a body, wrap it in a
 * ComTax6Message and pass it to MessageEnqueueAndWaitAck, returning that call's SendDataResult.
 * Incoming messages reach OnMessageReceived, and only command 4 is parsed into a
 * CanGenericDataReceived and passed to every registered handler. Each body reports its command
 * code through CMD(), and all bodies are stamped with this channel's byte.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.CanFilter;
import com.gardaria.can.Generic.CanReadings;
import com.gardaria.can.Generic.J1939Request;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ComTax6ChannelCanGeneric extends ComTax6ChannelSubProtocol {
	/**
	 * Each body class returns one of these command codes from CMD(); only code 4 is matched on
	 * receipt.
	 */
	static final byte CMD_CANGEN_SEND_CAN_CFG = 1;
	static final byte CMD_CANGEN_SEND_CAN_MSG_FILTER = 2;
	static final byte CMD_CANGEN_SEND_CAN_MSG = 3;
	static final byte CMD_CANGEN_RECEIVE_CAN_MSGS = 4;
	static final byte CMD_CANGEN_SEND_FILTER_CLEAR = 5;	
	
	ComTax6ChannelEnum _ch;
	/**
	 * As a plain ArrayList this accepts duplicates, so a handler added twice is called twice and
	 * one remove call drops only one entry.
	 */
	private List<IChannelCanGenericHandler> _evList=new ArrayList<IChannelCanGenericHandler>();
		
	ComTax6ChannelCanGeneric(ComTax6ChannelEnum chEnum){
		_ch=chEnum;
	}
	
	@Override
	public ComTax6ChannelEnum ChannelTypeGet() {
		return _ch;
	}

	public SendDataResult SendSetup(CanGenericBaud baud, boolean enabled){
		// The enabled flag is sent as 1 or 0 and the baud as its enum byte, so Disabled goes out
		// as -1, which is 0xFF on the wire.
		ComTax6Message msg= new ComTax6Message (new CanGenericSetup(baud.Value(), enabled?(byte)1:(byte)0));
		return MessageEnqueueAndWaitAck(msg);
	}

	@SuppressWarnings("unchecked")
	public <T extends CanFilter > SendDataResult SendFilters(T... filters){
		ComTax6Message msg= new ComTax6Message (new CanGenericFilters(filters));
		return MessageEnqueueAndWaitAck(msg);
	}

	/**
	 * J1939Request must be a CanData, since both overloads build the same CanMessage body.
	 */
	SendDataResult SendCanMessage(CanData... canDatas){
		ComTax6Message msg= new ComTax6Message (new CanMessage(canDatas));
		return MessageEnqueueAndWaitAck(msg);
	}

	public SendDataResult SendCanMessage(J1939Request... canDatas){
		ComTax6Message msg= new ComTax6Message (new CanMessage(canDatas));
		return MessageEnqueueAndWaitAck(msg);
	}

	public SendDataResult SendFiltersClear(){
		ComTax6Message msg= new ComTax6Message (new FiltersClear());
		return MessageEnqueueAndWaitAck(msg);
	}
	
	
	public void ChannelCanGenericHandlerAdd(IChannelCanGenericHandler v){
		_evList.add(v);
	}

	public void ChannelCanGenericHandlerRemove(IChannelCanGenericHandler v){
		_evList.remove(v);
	}

	/**
	 * Handlers are called in list order; an exception from one is printed and the loop goes on to
	 * the next.
	 */
	private void CanGenericHReceivedFire(Object sender, CanGenericDataReceived dataRes){
		for (IChannelCanGenericHandler iedList:_evList)
			try{iedList.OnCanDataReceived(sender, dataRes);} catch (Exception e){e.printStackTrace();}
	}
	
	@Override
	void OnMessageReceived(ComTax6MessageBase msg) {
		// byte 7 of the received frame holds the command
		switch (msg._rawData[7]){
		case CMD_CANGEN_RECEIVE_CAN_MSGS:
			CanGenericHReceivedFire(this, new CanGenericDataReceived(msg._rawData));
			break;
		}
	}

	public static interface IChannelCanGenericHandler{
		void OnCanDataReceived(Object sender, CanGenericDataReceived resultData);
	}

	class CanGenericSetup extends ComTax6BodySubProtocol{
		
		CanGenericSetup(byte baud, byte enabled){
			final int LEN=4;
			SetupArray(LEN, (byte)0, true, ChannelTypeGet().Value());
			// The baud byte goes at sub-body offset 0 and the enabled flag at offset 1.
			_rawData[GetSubBodyIndex(0)]=baud;
			_rawData[GetSubBodyIndex(1)]=enabled;
		}
		
		CanGenericSetup(byte[] origin){
			super(origin);
		}

		@Override
		protected byte CMD() {
			return CMD_CANGEN_SEND_CAN_CFG;
		}
	}

	public enum CanGenericBaud {
		BAUD_Default((byte) 0),
		BAUD_250kbps((byte) 1),
		BAUD_500kbps((byte) 2),
		BAUD_1000kbps((byte) 3),
		Disabled((byte) -1);

		private byte _value;

		CanGenericBaud(byte value){
			_value=value;
		}

		public byte Value(){
			return _value;
		}

		/**
		 * An unknown byte falls back to Disabled, so Value((byte)7) returns Disabled.
		 */
		public static CanGenericBaud Value(byte value){
			for (CanGenericBaud baud: values())
				if (baud.Value()==value)
					return baud;
			return Disabled;
		}
	}

	class CanGenericFilters extends ComTax6BodySubProtocol{
		
		CanGenericFilters(CanFilter[] filters){
			final int HEADERLEN=4;
			// Each filter reserves 10 bytes, so two filters give a LEN of 24.
			int LEN = HEADERLEN+filters.length*10;
			SetupArray(LEN, (byte)0, true, ChannelTypeGet().Value());
			_rawData[GetSubBodyIndex(0)]=(byte)(filters.length);
			int filterSizeOffset=10;
			// The copy stride is the first filter's raw length, or 10 when there is none. With
			// 10-byte filters, filter i lands at sub-body offset 2+10*i, and byte 1 records that
			// stride.
			if (Utilities.ArrayHasValue(filters, 0))
				filterSizeOffset=filters[0].RawFilterData().length;
			_rawData[GetSubBodyIndex(1)]=(byte)(filterSizeOffset);
			for (int i=0;i<filters.length;i++)
				Utilities.ArrayCopy(filters[i].RawFilterData(), 0, _rawData, GetSubBodyIndex(2)+i*filterSizeOffset, filterSizeOffset);
		}
		
		CanGenericFilters(byte[] origin){
			super(origin);
		}

		@Override
		protected byte CMD() {
			return CMD_CANGEN_SEND_CAN_MSG_FILTER;
		}
	}

	class CanMessage extends ComTax6BodySubProtocol{
		
		
		<T extends CanData> CanMessage(T... canDatas){
			final int HEADERLEN=5;
			final int CANHEADERLEN=5;
			int DATALEN=0;
			for (int i=0;i<canDatas.length;i++)
				if (canDatas[i]!=null && canDatas[i].Data()!=null)
					DATALEN+=canDatas[i].Data().length;

			// Two frames with 8 and 3 data bytes give LEN = 5 + 2*5 + 11 = 26, and the length
			// field then holds 26 - 5 = 21.
			int LEN = HEADERLEN+canDatas.length*CANHEADERLEN+DATALEN;
			SetupArray(LEN, (byte)0, true, ChannelTypeGet().Value());
			// The frame count is stored as one unsigned byte at offset 0.
			_rawData[GetSubBodyIndex(0)]= Utilities.ToUnsigned(Utilities.ToUnsigned(canDatas.length));
			
			SerializeData.UshortSer(LEN-HEADERLEN, _rawData, GetSubBodyIndex(1));

			// Per-frame records start after the count byte and the two-byte length at offsets 1
			// and 2.
			int seek=3;
			for (int i=0;i<canDatas.length;i++){
				if (canDatas[i]!=null){
					// The low bits hold the data length. An extended 8-byte frame therefore
					// becomes 0x88.
					_rawData[GetSubBodyIndex(seek)]=(canDatas[i].Data()==null)?(byte)0:(byte)(canDatas[i].Data().length);
					// bit 7 of the length byte flags an extended identifier
					if (canDatas[i].IsExtended()){
						_rawData[GetSubBodyIndex(seek)]|=0x80;
					}
					seek++;
					Utilities.ArrayCopy(canDatas[i].Id(),0, _rawData, GetSubBodyIndex(seek), 4);
					seek+=4;
					if (canDatas[i].Data()!=null){
						Utilities.ArrayCopy(canDatas[i].Data(),0, _rawData, GetSubBodyIndex(seek),canDatas[i].Data().length);
						seek+=canDatas[i].Data().length;
					}
						
				}else
					seek+=5;
			}
		}
		
		CanMessage(byte[] origin){
			super(origin);
		}

		@Override
		protected byte CMD() { return CMD_CANGEN_SEND_CAN_MSG;
		}
	}

	class FiltersClear extends ComTax6BodySubProtocol{
		
		FiltersClear(){
			// There is no payload; the command code alone asks the device to clear its filters.
			final int LEN=2;
			SetupArray(LEN, (byte)0, true, ChannelTypeGet().Value());
		}
		
		FiltersClear(byte[] origin){
			super(origin);
		}

		@Override
		protected byte CMD() { return CMD_CANGEN_SEND_FILTER_CLEAR;
		}
	}
	
	public class CanGenericDataReceived extends ComTax6BodySubProtocol{
		CanReadings _data;
		
		CanGenericDataReceived(byte[] origin) {
			super(origin);
			Init();
		}
		
		void Init(){
			
			// The frame count is read unsigned, so up to 255 readings are allocated.
			_data= new CanReadings(Utilities.Unsigned2Int(_rawData[GetSubBodyIndex(0)]));
			SerializeData.UshortDeSer(_rawData, GetSubBodyIndex(1));
			// Frame records start at offset 3, just past the count and the two-byte length.
			int byteIndex=GetSubBodyIndex(3);
			for (int i=0;i<_data.Readings().length;i++){
				CanDataGen gen= new CanDataGen();
				// InitP returns the number of bytes the frame used, which moves byteIndex to the
				// next record.
				int used=gen.InitP(_rawData, byteIndex);
				_data.Readings()[i]=gen;
				byteIndex+=used;
			}
		}
		
		public CanReadings CanReadings(){
			return _data;
		}

		@Override
		protected byte CMD() {
			return CMD_CANGEN_RECEIVE_CAN_MSGS;
		}
	}

	/**
	 * This subclass exists so that CanData's Init can be called from here through InitP.
	 */
	private class CanDataGen extends CanData{
		CanDataGen(){
			
		}

		int InitP(byte[] origin, int idxOrigin){
			return Init(origin, idxOrigin);
		}
		
	}
}
