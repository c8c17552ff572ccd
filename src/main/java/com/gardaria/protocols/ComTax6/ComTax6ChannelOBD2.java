/*
 * Builds and parses the OBD2 sub-protocol messages of one ComTax6 channel and passes each received
 * answer to registered listeners. The inner request classes build outgoing bodies: either one PID
 * with its payload, or a list of entries that each carry a period and some data. The public
 * methods wrap a request in a ComTax6Message and enqueue it without waiting for a reply. Incoming
 * messages arrive through OnMessageReceived, which picks the answer class from the command byte.
 * The answer's constructor decodes its readings at once, and the result goes to every handler in
 * _evList.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.can.Elm327Parser.OBD2Manager.OBD2ManagerRequestList;
import com.gardaria.protocols.ComTax6.OBD2.OBD2Reading;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ComTax6ChannelOBD2 extends ComTax6ChannelSubProtocol
{

    /*
     * Command
     */
    static final byte CMD_OBD2_REQUEST_IMMEDIATE        = 0x01;
    /**
     * Each answer code is its request code plus one; on receive only the two answer codes are
     * acted on.
     */
    static final byte CMD_OBD2_REQUEST_IMMEDIATE_ANSWER = 0x02;
    static final byte CMD_OBD2_REQUEST_LIST             = 0x03;
    static final byte CMD_OBD2_REQUEST_LIST_ANSWER      = 0x04;

    public interface IChannelOBD2Handler
    {
        /**
         * Called once per decoded answer with the channel as sender; data is a single-reading or a
         * list answer, and both expose Readings().
         */
        public abstract void OnOBD2DataReceived(Object sender, OBD2RequestAnswer data);
    }

    /**
    */
    public abstract class OBD2RequestAnswer extends ComTax6BodySubProtocol
    {
        /**
         * Set by each subclass's Init during construction and returned as is by Readings, so every
         * caller gets the same array.
         */
        OBD2Reading[] _data;

        OBD2RequestAnswer(byte[] data)
        {
            super(data);
            // Init runs inside this base constructor, before any field initializers of the
            // subclass, so an Init may decode only from _rawData and must not depend on fields the
            // subclass initializes.
            Init();
        }


        abstract void Init();

        public OBD2Reading[] Readings()
        {
            return _data;
        }

    }

    /**
     * pid data
     */
    public class OBD2ImmediateRequest extends ComTax6BodySubProtocol
    {
        /*
         * 
         * (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        /**
         * {@inheritDoc}
         */
        @Override
        protected byte CMD()
        {
            return CMD_OBD2_REQUEST_IMMEDIATE;
        }

        OBD2ImmediateRequest(byte[] data)
        {
            super(data);
        }

        OBD2ImmediateRequest(byte[] data, byte pid)
        {
            super();
            // The body is 4 bytes plus the payload: PID at body index 2, payload length at 3,
            // payload from 4; a 3-byte payload gives a body size of 7.
            SetupArray(4 + data.length, (byte) 0, false, ComTax6ChannelOBD2.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = pid;
            _rawData[GetBodyIndex(3)] = (byte) data.length;
            Utilities.ArrayCopy(data, 0, _rawData, GetBodyIndex(4), data.length);
        }
    }

    /**
     * raw data list
     */
    public class OBD2ListRequest extends ComTax6BodySubProtocol
    {
        /*
         * 
         * (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        /**
         * {@inheritDoc}
         */
        @Override
        protected byte CMD()
        {
            return CMD_OBD2_REQUEST_LIST;
        }

        OBD2ListRequest(byte[] data)
        {
            super(data);
        }


        OBD2ListRequest(OBD2ManagerRequestList list)
        {
            super();

            // A null list is sent as an empty list, giving a body with count 0 and no entries.
            if (list == null)
            {
                list = new OBD2ManagerRequestList();
            }

            // Starts at 1 for the count byte, then adds 2 header bytes plus the data for each
            // entry; entries of 3 and 1 data bytes give 1 + 5 + 3 = 9.
            int lenNecessary = 1;

            for (int n = 0; n < list.RequestList().size(); n++)
            {
                lenNecessary += 2;
                lenNecessary += list.RequestList().get(n).Data().length;
            }

            int index = 3;


            // The extra 2 covers body indexes 0 and 1 ahead of the count, so the example above
            // gives a body size of 11 and its last entry ends at index 10.
            SetupArray(lenNecessary + 2, (byte) 0, false, ComTax6ChannelOBD2.this.ChannelTypeGet().Value());

            _rawData[GetBodyIndex(2)] = (byte) list.RequestList().size();

            // Each entry: period, data length, data
            for (int n = 0; n < list.RequestList().size(); n++)
            {
                // The cast keeps only the low 8 bits of the period.
                _rawData[GetBodyIndex(index++)] = (byte) list.RequestList().get(n).Period();
                _rawData[GetBodyIndex(index++)] = (byte) (list.RequestList().get(n).Data().length & 0xFF);

                Utilities.ArrayCopy(list.RequestList().get(n).Data(),
                                    0,
                                    _rawData,
                                    GetBodyIndex(index),
                                    list.RequestList().get(n).Data().length);

                index += list.RequestList().get(n).Data().length;
            }
        }

    }

    class OBD2ListRequestAnswer extends OBD2RequestAnswer
    {
        /*
         * 
         * (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        /**
         * {@inheritDoc}
         */
        @Override
        protected byte CMD()
        {
            return CMD_OBD2_REQUEST_LIST_ANSWER;
        }

        OBD2ListRequestAnswer(byte[] data)
        {
            super(data);
        }

        /*
         * 
         * (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6ChannelOBD2.OBD2RequestAnswer#Init()
         */
        /**
         * {@inheritDoc}
         */
        @Override
        void Init()
        {
            // The count is read unsigned, from 0 to 255; it is only an upper bound, because the
            // loop stops at the first reading that does not fit.
            int count = Utilities.Unsigned2Int(_rawData[GetBodyIndex(2)]);
            List<OBD2Reading> readings = new ArrayList<OBD2Reading>();

            int otID = 3;

            // Each reading: two header bytes, data length, data
            for (int x = 0; x < count; x++)
            {
                int start = GetBodyIndex(otID);
                // Stops instead of throwing when the next reading's three header bytes are
                // missing; readings already decoded are kept.
                if (start < 0 || start + 3 > _rawData.length)
                {
                    break;
                }
                int len = Utilities.Unsigned2Int(_rawData[start + 2]);
                // Also stops when the declared data length runs past the buffer end, so a
                // truncated last reading is dropped whole.
                if (start + 3 + len > _rawData.length)
                {
                    break;
                }

                OBD2Reading reading = new OBD2Reading(_rawData[start], _rawData[start + 1], _rawData, start + 3, len);
                readings.add(reading);

                // A 4-byte reading at body index 3 puts the next one at 3 + 4 + 3 = 10; the step
                // needs RawData to hold exactly len bytes.
                otID += reading.RawData().length + 3;
            }

            // The array length is the number of readings actually decoded, which may be below
            // count or 0.
            _data = readings.toArray(new OBD2Reading[readings.size()]);

        }


    }

    /**
     */
    class OBD2SingleRequestAnswer extends OBD2RequestAnswer
    {
        /*
         * 
         * (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6BodySubProtocol#CMD()
         */
        /**
         * {@inheritDoc}
         */
        @Override
        protected byte CMD()
        {
            return CMD_OBD2_REQUEST_IMMEDIATE_ANSWER;
        }

        OBD2SingleRequestAnswer(byte[] data)
        {
            super(data);

        }

        /*
         * 
         * (non-Javadoc)
         * @see com.gardaria.protocols.ComTax6.ComTax6ChannelOBD2.OBD2RequestAnswer#Init()
         */
        /**
         * {@inheritDoc}
         */
        @Override
        void Init()
        {
            // A single answer always yields exactly one reading, even when its length is clamped
            // to 0.
            _data = new OBD2Reading[1];

            int len = Utilities.Unsigned2Int(_rawData[GetBodyIndex(4)]);
            // Clamps the declared length to the bytes after body index 5; if 10 is declared but
            // only 6 follow, 6 are used.
            len = Math.max(0, Math.min(len, _rawData.length - GetBodyIndex(5)));

            // Body indexes 2 and 3 are the reading's two header bytes.
            _data[0] = new OBD2Reading(_rawData[GetBodyIndex(2)], _rawData[GetBodyIndex(3)], _rawData, GetBodyIndex(5), len);

        }

    }

    /**
     * Registration order is call order; duplicates are kept, and a handler added twice is called
     * twice.
     */
    private List<IChannelOBD2Handler> _evList = new ArrayList<ComTax6ChannelOBD2.IChannelOBD2Handler>();

    /**
     * Fixed at construction; it is returned by ChannelTypeGet and passed into every outgoing
     * request's SetupArray.
     */
    ComTax6ChannelEnum                _ch;

    ComTax6ChannelOBD2(ComTax6ChannelEnum ch)
    {
        _ch = ch;
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.gardaria.protocols.ComTax6.ComTax6Channel#ChannelTypeGet()
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public ComTax6ChannelEnum ChannelTypeGet()
    {
        return _ch;
    }

    /**
     * Sends an immediate OBD2 request.
     * 
     * @param data
     * @param pid
     */
    public void OBD2ImmediateRequest(byte[] data, byte pid)
    {
        // Send request to queue
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<OBD2ImmediateRequest>(new OBD2ImmediateRequest(data, pid)), null, null));
    }


    /**
     * Enqueues like the immediate request, passing null for both handler arguments; a null list is
     * allowed.
     */
    public void OBD2ListRequest(OBD2ManagerRequestList list)
    {
        // Send request to queue
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<OBD2ListRequest>(new OBD2ListRequest(list)), null, null));
    }

    /**
     * To handler add event for listening all incomming messages on channel
     * 
     * @param data
     */
    public void ChannelOBD2HandlerAdd(IChannelOBD2Handler data)
    {
        _evList.add(data);
    }

    /**
     * To handler remove
     * 
     * @param data
     */
    public void ChannelOBD2HandlerRemove(IChannelOBD2Handler data)
    {
        // ArrayList.remove drops only the first matching registration.
        _evList.remove(data);
    }

    /**
     * Fire message event
     * 
     * @param data
     */
    private void OBD2DataReceivedFire(Object sender, OBD2RequestAnswer data)
    {
        // Each handler runs in its own try block, so one that throws is printed and the rest still
        // run; the list is walked by its iterator, so a handler must not add or remove handlers
        // during the call.
        for (IChannelOBD2Handler obdAns : _evList)
        {
            try
            {
                obdAns.OnOBD2DataReceived(sender, data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.gardaria.protocols.ComTax6.ComTax6Channel#OnMessageReceived(com.gardaria.protocols.ComTax6.ComTax6MessageBase)
     */
    /**
     * {@inheritDoc}
     */
    @Override
    void OnMessageReceived(ComTax6MessageBase msgBase)
    {
        // The command byte is read from raw index 7 of the received message.
        byte cmd = msgBase._rawData[7];

        // Request codes and unknown codes match no case and are dropped without notice.
        switch (cmd)
        {
            case CMD_OBD2_REQUEST_IMMEDIATE_ANSWER:
                {
                    OBD2DataReceivedFire(this, new OBD2SingleRequestAnswer(msgBase._rawData));
                }
                break;
            case CMD_OBD2_REQUEST_LIST_ANSWER:
                OBD2DataReceivedFire(this, new OBD2ListRequestAnswer(msgBase._rawData));
                break;
        }

    }
}
