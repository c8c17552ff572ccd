/*
 * Implements the 1-Wire sub-protocol on the ONEWIRE ComTax6 channel: it lists the connected
 * devices, and reads or writes a range at an address on a device named by its ROM code. Each
 * operation has a request class, whose constructor lays out an outgoing body, and an answer class,
 * whose constructor decodes a received body. Each send method either enqueues its request and
 * returns, or enqueues it with a tag and waits until AnswerReceived delivers the answer under the
 * same tag. OnMessageReceived decodes each answer by its command byte, gives it first to any
 * waiting call and then to every registered listener.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.protocols.ComTax6.OneWire.IChannelOneWireHandler;
import com.gardaria.protocols.ComTax6.OneWire.OneWireRomCode;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ComTax6ChannelOneWire extends ComTax6ChannelSubProtocol
{
        /**
         * Each answer code is its request code plus one; only the three answer codes are handled
         * on receive.
         */
        static final byte CMD_1WIRE_DEVICE_LIST_REQUEST         = 0x01;
        static final byte CMD_1WIRE_DEVICE_LIST_RECEIVED        = 0x02;
        static final byte CMD_1WIRE_DEVICE_READ                 = 0x03;
        static final byte CMD_1WIRE_DEVICE_READ_RESULT          = 0x04;
        static final byte CMD_1WIRE_DEVICE_WRITE                = 0x05;
        static final byte CMD_1WIRE_DEVICE_WRITE_RESULT         = 0x06;

        //SyncCall ResName
        static final String OneWireDevList_TAG   = "CH006_DEVLIST";
        /**
         * Each tag links one kind of waiting call to the case in OnMessageReceived that completes
         * it, so a request's tag and its answer's tag must be the same string.
         */
        static final String OneWireDevRead_TAG   = "CH006_DEVREAD";
        static final String OneWireDevWrite_TAG  = "CH006_DEVWRITE";
        
        /**
         * Result for device read/write otperation.
         */
        public enum OneWireDeviceRWResultEnum
        {
                NoError             ((byte) 0x00),
                RomCodeNotFound         ((byte) 0x01),
                NotAllowed                         ((byte) 0x02),
                InvalidAddress                    ((byte) 0x03),
                InvalidLength                    ((byte) 0x04),
                ParametersError         ((byte) 0x05),
                OneWireDeviceError        ((byte) 0x06),
                UnknownError       ((byte) 0xFF);

                private byte _value;

                /**
                 * Value compares against the stored byte, so each constant must keep a distinct
                 * code.
                 */
                OneWireDeviceRWResultEnum(byte value) { _value = value; }

                public byte Value() { return _value; }


                /**
                 * Byte arguments are sign-extended to int, and so is each constant's Value, so
                 * 0xFF compares as -1 and matches UnknownError; any other code without a match,
                 * such as 0x07, also gives UnknownError.
                 */
                public static OneWireDeviceRWResultEnum Value(int val)
                {
                        for(OneWireDeviceRWResultEnum res: OneWireDeviceRWResultEnum.values())
                        {
                                if (res.Value() == val)
                                        return res;
                        }

                        return UnknownError;
                }
        }

    /**
     * OneWire connected device list request
     */
    public class  OneWireDeviceConnectedListRequest extends ComTax6BodySubProtocol
    {
        OneWireDeviceConnectedListRequest(byte[] rawData)
        {
            super(rawData);
        }

        OneWireDeviceConnectedListRequest()
        {
            super();

            // A body size of 2 with nothing written after it: a list request carries no payload.
            SetupArray(2, (byte)0, false, ComTax6ChannelOneWire.this.ChannelTypeGet().Value());
        }

        /* (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        @Override
        protected byte CMD()
        {
            return CMD_1WIRE_DEVICE_LIST_REQUEST;
        }
    }

    /**
     * OneWire connected device list
     */
    public class   OneWireDeviceConnectedList extends ComTax6BodySubProtocol
    {
        OneWireDeviceConnectedList(byte[] rawData)
        {
            super(rawData);


         // Device count at body index 2, read unsigned, followed by 8-byte ROM codes from body
         // index 3.
         int count = Utilities.Unsigned2Int(_rawData[GetBodyIndex(2)]);
         // Only whole 8-byte blocks count: with count 3 and 20 bytes after body index 3, 20 / 8 =
         // 2 devices are decoded and the third is dropped.
         int available = Math.max(0, (_rawData.length - GetBodyIndex(3)) / 8);
         _devs = new OneWireRomCode[Math.min(count, available)];

         for( int dv = 0;dv< _devs.length;dv++)
         {
             _devs[dv] = new OneWireRomCode();
             // Reads from the constructor argument rather than _rawData, at an offset that steps 8
             // bytes per device.
             Utilities.ArrayCopy(rawData, GetBodyIndex(3 + dv * 8), _devs[dv].Code(), 0,
                     _devs[dv].Code().length);
         }
        }

        /**
         * Set by the constructor to an array that may be empty but is never null.
         */
        OneWireRomCode _devs[ ];

        public OneWireRomCode[] Devices(){return _devs;}

        /* (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        @Override
        protected byte CMD()
        {
            return CMD_1WIRE_DEVICE_LIST_RECEIVED;
        }
    }


    /**
     * OneWire device read request
     */
    public class  OneWireDeviceReadRequest extends ComTax6BodySubProtocol
    {
        OneWireDeviceReadRequest(byte[] rawData)
        {
            super(rawData);
        }

        OneWireDeviceReadRequest(OneWireRomCode dev, short address, short howMuch)
        {
            super();
            // Read lengths over 500 are capped, so 800 becomes 500; negative values are left as
            // they are.
            if(howMuch > 500) howMuch = 500;
            // Body size 14: ROM code at body indexes 2 to 9, address serialised at 10 and length
            // at 12.
            SetupArray(8 + 4 + 2, (byte)0, false, ComTax6ChannelOneWire.this.ChannelTypeGet().Value());

            Utilities.ArrayCopy(dev.Code(), 0, _rawData, GetBodyIndex(2), dev.Code().length);
            SerializeData.ShortSer(address, _rawData,GetBodyIndex(8 + 2));
            SerializeData.ShortSer(howMuch, _rawData,GetBodyIndex(8 + 4));
        }

        /* (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        @Override
        protected byte CMD()
        {
            return CMD_1WIRE_DEVICE_READ;
        }
    }

    /**
     * OneWire device read result
     */
    public class    OneWireDeviceReadResult extends ComTax6BodySubProtocol
    {
        OneWireDeviceReadResult(byte[] rawData)
        {
            super(rawData);
            // Answer layout: result code at body index 2, ROM code at 3 to 10, data length at 11,
            // data from 13.
            _res = OneWireDeviceRWResultEnum.Value(_rawData[GetBodyIndex(2)]);

            //Copy Rom address
            Utilities.ArrayCopy(_rawData, GetBodyIndex(3), _code.Code(), 0, 8);

            int DATALENGTH = SerializeData.ShortDeSer(_rawData,GetBodyIndex(11));
            int available = _rawData.length - GetBodyIndex(8 + 1 + 2 + 2);
            // Clamps the declared length to the bytes present after body index 13 and to at least
            // 0, so a declared 100 with 40 bytes present gives 40.
            DATALENGTH = Math.max(0, Math.min(DATALENGTH, available));

            _data = new byte[DATALENGTH];

            Utilities.ArrayCopy(_rawData, GetBodyIndex(8 + 1 + 2 + 2), _data, 0, _data.length);
        }

        OneWireDeviceRWResultEnum _res;

        public OneWireDeviceRWResultEnum Result(){return _res;}

        /**
         * This initializer runs after super returns but before the rest of the constructor, so
         * _code already exists when the ROM bytes are copied into it.
         */
        OneWireRomCode _code = new OneWireRomCode();

        public OneWireRomCode Device(){return _code;}

        /**
         * Holds only the data bytes actually present, possibly none.
         */
        byte[] _data;

        public byte[] DataRead(){return _data;}

        /* (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        @Override
        protected byte CMD()
        {
            return CMD_1WIRE_DEVICE_READ_RESULT;
        }

    }

    /**
     * OneWire device write request
     */
    public class  OneWireDeviceWriteRequest extends ComTax6BodySubProtocol
    {
        OneWireDeviceWriteRequest(byte[] rawData)
        {
            super(rawData);
        }

        OneWireDeviceWriteRequest(OneWireRomCode dev, short address,byte[] data)
        {
            super();
            // Unlike the read request, which caps the length silently, oversized or null data is
            // refused with an unchecked exception before any bytes are laid out.
            if(data == null || data.length > 500)
            {
                throw new RuntimeException("data must not be null and must be no longer than 500Bytes");
            }

            // Body size 14 plus the data: ROM code at body index 2, address at 10, data length at
            // 12, data from 14.
            SetupArray(8 + 4 + 2 + data.length, (byte)0, false, ComTax6ChannelOneWire.this.ChannelTypeGet().Value());

            Utilities.ArrayCopy(dev.Code(), 0, _rawData, GetBodyIndex(2), dev.Code().length);

            SerializeData.ShortSer(address, _rawData, GetBodyIndex(8 + 2));
            SerializeData.ShortSer((short)data.length, _rawData, GetBodyIndex(8 + 4));

            Utilities.ArrayCopy(data, 0, _rawData, GetBodyIndex(8 + 6), data.length);
        }

        /* (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        @Override
        protected byte CMD()
        {
            return CMD_1WIRE_DEVICE_WRITE;
        }
    }

    /**
     * OneWire device write result
     */
    public class  OneWireDeviceWriteResult extends ComTax6BodySubProtocol
    {
        OneWireDeviceWriteResult(byte[] rawData)
        {
            super(rawData);

            // A write result has only the result code at body index 2 and the ROM code from 3, and
            // no data.
            _res = OneWireDeviceRWResultEnum.Value(_rawData[GetBodyIndex(2)]);

            Utilities.ArrayCopy(_rawData, GetBodyIndex(3), _code.Code(), 0, 8);
        }

        OneWireDeviceRWResultEnum _res;

        public OneWireDeviceRWResultEnum Result(){return _res;}

        OneWireRomCode _code = new OneWireRomCode();

        public OneWireRomCode Device(){return _code;}

        /* (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        @Override
        protected byte CMD()
        {
            return CMD_1WIRE_DEVICE_WRITE_RESULT;
        }

    }
    

	//##################################################
	//## MESSAGES ######################################
	//##################################################
	/**
	 * Send connected device list request.
	 */
	public void SendOneWireDeviceConnectedListRequest()
	{
		// Send IDataSplit to queue
		MessageEnqueue(new ComTax6MessageSentHandler(
				new ComTax6Message<OneWireDeviceConnectedListRequest>(new OneWireDeviceConnectedListRequest()), null, null));
	}

	/**
	 * Send connected device list request and wait for the answer.
	 */
	public OneWireDeviceConnectedList SendOneWireDeviceConnectedListRequestAndWaitResult()
	{
		// AnswerReceived stores the answer in this holder when it runs with the matching tag.
		RefType<OneWireDeviceConnectedList> bAns = new RefType<ComTax6ChannelOneWire.OneWireDeviceConnectedList>();

		// Enqueues the request under the list tag and returns once the wait ends; the holder is
		// read only after that.
		MessageEnqueueAndWaitAnswer(new ComTax6Message<OneWireDeviceConnectedListRequest>(
				new OneWireDeviceConnectedListRequest()), _packsplit,
		//Callback TAG
				OneWireDevList_TAG, bAns);

		// Returns whatever the holder contains when the wait has ended.
		return bAns.V;
	}

	/**
	 * Send device read request.
	 */
	public void SendOneWireDeviceReadRequest(OneWireRomCode code,short address, short howMuch)
	{
		// Send IDataSplit to queue
		MessageEnqueue(new ComTax6MessageSentHandler(
				new ComTax6Message<OneWireDeviceReadRequest>(new OneWireDeviceReadRequest(code,address,howMuch)), null, null));
	}

	/**
	 * Send device read request and wait for the result.
	 */
	public OneWireDeviceReadResult SendOneWireDeviceReadRequestAndWaitResult(OneWireRomCode code,short address, short howMuch)
	{
		  // Same pattern as the list call, but under the read tag, so only a read result completes
		  // this wait.
		  RefType<OneWireDeviceReadResult> drrr = new RefType<ComTax6ChannelOneWire.OneWireDeviceReadResult>();
		
	        MessageEnqueueAndWaitAnswer(new ComTax6Message<OneWireDeviceReadRequest>(new OneWireDeviceReadRequest(code,address, howMuch)), _packsplit,
	                        /* Callback TAG */
	                        OneWireDevRead_TAG, drrr);
	
	        // Returns whatever the holder contains when the wait has ended.
	        return drrr.V;
	}

	/**
	 * Send device write request.
	 */
	public void SendOneWireDeviceWriteRequest(OneWireRomCode code,short address, byte[] data)
	{
		// Send IDataSplit to queue
		MessageEnqueue(new ComTax6MessageSentHandler(
				new ComTax6Message<OneWireDeviceWriteRequest>(new OneWireDeviceWriteRequest(code,address,data)), null, null));
	}

	/**
	 * Send device write request and wait for the result.
	 */
	public OneWireDeviceWriteResult SendOneWireDeviceWriteRequestAndWaitResult(OneWireRomCode code,short address, byte[] data)
	{
		  // Same pattern under the write tag; the write request's constructor throws before
		  // anything is enqueued if data is null or longer than 500 bytes.
		  RefType<OneWireDeviceWriteResult> drrr = new RefType<ComTax6ChannelOneWire.OneWireDeviceWriteResult>();
		
	        MessageEnqueueAndWaitAnswer(new ComTax6Message<OneWireDeviceWriteRequest>(new OneWireDeviceWriteRequest(code,address, data)), _packsplit,
	                        /* Callback TAG */
	        		OneWireDevWrite_TAG, drrr);
	
	        // Returns whatever the holder contains when the wait has ended.
	        return drrr.V;
	}

	//##################################################
	//## Listeners&Callbacks ###########################
	//##################################################

    private List<IChannelOneWireHandler> _evList = new ArrayList<IChannelOneWireHandler>();

    /**
     * To handler add event for listening all incomming messages on channel
     * 
     * @param data
     */
    public void ChannelOneWireHandlerAdd(IChannelOneWireHandler data)
    {
        // Registration order is call order; duplicates are kept and called once per registration.
        _evList.add(data);
    }

    /**
     * To handler remove
     * 
     * @param data
     */
    public void ChannelOneWireHandlerRemove(IChannelOneWireHandler data)
    {
        // ArrayList.remove drops only the first matching registration.
        _evList.remove(data);
    }
    
    /**
     * Fire message event
     * 
     * @param data
     */
    private void DeviceConnectedListReceivedFire(Object sender, OneWireDeviceConnectedList data)
    {
        // Each handler runs in its own try block, so one that throws is printed and the rest still
        // run; handlers must not change _evList during the call, because the list is walked by its
        // iterator.
        for (IChannelOneWireHandler cbk : _evList)
        {
            try
            {
                cbk.OnDeviceConnectedListReceived(sender, data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fire message event
     * 
     * @param data
     */
    private void ReadResultReceivedFire(Object sender, OneWireDeviceReadResult data)
    {
        // Same per-handler isolation as the list event.
        for (IChannelOneWireHandler cbk : _evList)
        {
            try
            {
                cbk.OnReadResultReceived(sender, data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fire message event
     * 
     * @param data
     */
    private void WriteResultReceivedFire(Object sender, OneWireDeviceWriteResult data)
    {
        // Same per-handler isolation as the list event.
        for (IChannelOneWireHandler cbk : _evList)
        {
            try
            {
                cbk.OnWriteResultReceived(sender, data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

	/**
	 * No channel argument, because this class always serves ONEWIRE.
	 */
	public ComTax6ChannelOneWire()
	{
		super();
	}

	@Override
	public ComTax6ChannelEnum ChannelTypeGet()
	{
		return ComTax6ChannelEnum.ONEWIRE;
	}

	@Override
	void OnMessageReceived(ComTax6MessageBase msgBase)
	{
		// The command byte is read from raw index 7 of the received message.
		byte cmd = msgBase._rawData[7];
		switch (cmd)
		
		{
			//DEVICE LIST#########################################################
			case CMD_1WIRE_DEVICE_LIST_RECEIVED:
			{
				OneWireDeviceConnectedList q = new OneWireDeviceConnectedList(msgBase._rawData);
				
		        // The waiting call is completed before the listeners run, and both receive the
		        // same object, so a listener that changes it also changes what the waiting caller
		        // sees.
		        AnswerReceived(OneWireDevList_TAG, q);
		        DeviceConnectedListReceivedFire(this, q);
			}
			break;

			//DEVICE READ#########################################################
			case CMD_1WIRE_DEVICE_READ_RESULT:
			{
				OneWireDeviceReadResult q = new OneWireDeviceReadResult(msgBase._rawData);
				
		        AnswerReceived(OneWireDevRead_TAG, q);
		        // Same order as the list answer: the waiting call first, then the listeners.
		        ReadResultReceivedFire(this, q);
			}
			break;

			//DEVICE WRITE#######################################################
			case CMD_1WIRE_DEVICE_WRITE_RESULT:
			{
				OneWireDeviceWriteResult q = new OneWireDeviceWriteResult(msgBase._rawData);
				
		        AnswerReceived(OneWireDevWrite_TAG, q);
		        // Same order for write results; request codes and unknown codes match no case and
		        // are ignored.
		        WriteResultReceivedFire(this, q);
			}
			break;

		}
	}
}
