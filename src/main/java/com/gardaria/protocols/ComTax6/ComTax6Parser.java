/*
 * Parses an incoming byte stream, one byte at a time, into framed messages, and fills in the
 * length and CRC fields of outgoing frames. A frame starts with byte 30 (data) or 31 (ack). A
 * seven-byte header follows, holding flags at index 2, a 16-bit body length at index 3 and a
 * header CRC at index 5; data frames then carry the body and a 16-bit body CRC. Bytes collect in a
 * timed accumulator. NewByteReceived checks the header once seven bytes are in and the body CRC
 * once the full length has arrived, hands the result to the listener and then resets. If the
 * accumulator times out mid-frame, its reset callback reports the partial header.
 */
package com.gardaria.protocols.ComTax6;

import android.util.Log;

import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ByteAccumulatorTimed;
import com.gardaria.protocols.Utils.Utilities;

class ComTax6Parser implements IProtocolDataNewByteReceivedHandler
{
    static final int MSG_TIMEOUT = 1000;
    static final int MSG_ACKTIMEOUT = 1500;
    static final int MSG_TX_RETRY =  1;
    static final int MSG_IDX_CHTYPE = 1;
    static final int MSG_IDX_PROG = 2;
    static final int MSG_IDX_BODYLEN = 3;
    static final int MSG_IDX_HEADERCRC = 5;
    static final int MSG_IDX_BODYSTART = 7;
    static final int MSG_QUEUE_MAX_SIZE = 20;

    static final byte MSG_START = (byte)30;
    static final byte MSG_START_ACK = (byte)31;
    /**
     * Seven header bytes plus the two-byte body CRC, so a data frame with body length 4 is 13
     * bytes long.
     */
    static final int MSG_OVERHEAD = 9;
    /**
     * SetupMessage ORs these into the byte at MSG_IDX_PROG; SINGLEPACKET sets both top bits, and
     * MULTIPACKET_END shares its bit with ACK_RQUIRED.
     */
    static final byte MSG_FLAG_ACK_RQUIRED = (byte)0b10000000;
    static final byte MSG_FLAG_SINGLEPACKET = (byte)0b11000000;
    static final byte MSG_FLAG_MULTIPACKET_START = (byte)0b01000000;
    static final byte MSG_FLAG_MULTIPACKET_END = (byte)0b10000000;

    /**
     * Built once from the accumulator's buffer array and used only to check the header CRC and
     * read the body length when the seventh byte arrives.
     */
    private ComTax6MessageBase _msg;
    interface IComTax6Listener
    {
        void ComTax6MessageReceived(Object sender, ComTax6MessageBase ct6msg);
        void ComTax6MessageFailedWithValidHeader(Object sender, byte[] header, boolean hasTimedOut);
        void ComTax6MessageAckReceived(Object sender, byte[] ackMsg);
    }

    IComTax6Listener _ct6List;

    /**
     * Body length of the frame in progress; it is 0 until the header is complete and is set back
     * to 0 at every reset done in NewByteReceived.
     */
    private int _len;

    private ByteAccumulatorTimed _dataAcc;
    /**
     * Acts only on a timeout, and reports the header only if all seven header bytes had arrived,
     * so the listener learns of a frame whose body never completed.
     */
    ByteAccumulatorTimed.IAccumulatorReset _resetCbk = new ByteAccumulatorTimed.IAccumulatorReset()
    {
        @Override
        public void BeforeReset(boolean hasTimedOut)
        {
            if(!hasTimedOut)
            {
                return;
            }

            if( _dataAcc.Index() >= MSG_IDX_BODYSTART )
            {
                byte[] msg = new byte[MSG_IDX_BODYSTART];
                System.arraycopy(_dataAcc.Buffer(), 0, msg, 0, MSG_IDX_BODYSTART);

                try
                {
                    _ct6List.ComTax6MessageFailedWithValidHeader(ComTax6Parser.this, msg, true);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            Log.w("CT6PAR", "BODY CRC FAIL");
        }

        @Override
        public void AfterReset(boolean hasTimedOut)
        {

        }
    };
    public ComTax6Parser(IComTax6Listener comTax6Listener)
    {
        _ct6List = comTax6Listener;
        _dataAcc = new ByteAccumulatorTimed(65791, MSG_TIMEOUT, _resetCbk);
        _msg = new ComTax6MessageRaw(_dataAcc.Buffer());
    }

    @Override
    public void NewByteReceived(byte newByte)
    {
        // Only a start byte can begin a frame; any other byte arriving while the accumulator is
        // empty is dropped by the check below, which lets the stream resynchronise after noise.
        if ( _dataAcc.IsEmpty() && //it is the start of a new possible message
                ( newByte == MSG_START || newByte == MSG_START_ACK ) )
        {
            _dataAcc.Add(newByte);
        }
        else //continue gathering following bytes
        {
            if(_dataAcc.IsEmpty())
            {
                return;
            }

            // A full buffer discards the whole partial frame together with the current byte.
            if(_dataAcc.IsFull())
            {
                Log.e("CT6PAR", "Rx buffer full");
                _dataAcc.Reset();
                _len = 0;
                return;
            }
            _dataAcc.Add(newByte);

            // Index 7 means bytes 0–6, the whole header, are in; the header CRC covers bytes 0–4.
            if(_dataAcc.Index() == MSG_IDX_BODYSTART) //we have complete header
            {
                if(!_msg.HeaderCrcCheck())
                {
                    Log.w("CT6PAR", "Header CRC FAIL");
                    _dataAcc.Reset();
                    _len = 0;
                    return;
                }
                // Ack frames carry no body, so the seven header bytes are copied out and the
                // parser resets at once. Listener exceptions are caught here and below so that a
                // failing handler still lets the parser reset.
                if(_dataAcc.Buffer()[0] != MSG_START) //ack
                {
                    byte[] msg = new byte[MSG_IDX_BODYSTART];
                    System.arraycopy(_dataAcc.Buffer(), 0, msg, 0, MSG_IDX_BODYSTART);

                    try
                    {
                        _ct6List.ComTax6MessageAckReceived(this, msg);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    _dataAcc.Reset();
                    _len = 0;
                    return;
                }



                _len = _msg.BodyLengthRead();
            }

            // Returns on every byte until the header has supplied a positive body length.
            if(_len <= 0) //not yet defined
            {
                return;
            }
            // Example: with _len 4 the frame is complete at index 13, and the body CRC is read
            // from bytes 11–12 and computed over bytes 7–10.
            if( _dataAcc.Index() == _len + MSG_OVERHEAD )
            {
                //we have complete body
                short crcBody = SerializeData.ShortDeSer(_dataAcc.Buffer(), _len + 7);
                short crcEv = Utilities.EvaluateCrc16(_dataAcc.Buffer(), 7, _len);
                if(crcBody == crcEv)
                {
                    // Copied so the delivered message does not share the accumulator's array.
                    byte[] msg = new byte[_len + MSG_OVERHEAD];
                    System.arraycopy(_dataAcc.Buffer(), 0, msg, 0, _len + MSG_OVERHEAD);
                    ComTax6MessageRaw ct6msg = new ComTax6MessageRaw(msg);

                    try
                    {
                        _ct6List.ComTax6MessageReceived(this, ct6msg);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else //valid header but body CRC mismatch
                {
                    // Only the header is passed on, because the body failed its check.
                    byte[] msg = new byte[MSG_IDX_BODYSTART];
                    System.arraycopy(_dataAcc.Buffer(), 0, msg, 0, MSG_IDX_BODYSTART);

                    try
                    {
                        _ct6List.ComTax6MessageFailedWithValidHeader(this, msg, false);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    Log.w("CT6PAR", "BODY CRC FAIL");
                }

                _len = 0;
                _dataAcc.Reset();
            }
        }
    }

    /**
     * The flags are ORed into index 2 before the header CRC is taken, so that CRC covers them.
     * Only data frames get a body length and a body CRC, the CRC going into the last two bytes of
     * the array. The header CRC over bytes 0–4 is written last because it includes the body length
     * set just before.
     */
    public static void SetupMessage(ComTax6MessageBase msg, byte flags)
    {
        msg._rawData[MSG_IDX_PROG] |= flags;

        if(msg._rawData[0] == MSG_START)
        {
            //Set body length
            SerializeData.UshortSer(msg.BodyLengthEval(), msg._rawData, MSG_IDX_BODYLEN);

            //Set CRC Body
            short crcBody = Utilities.EvaluateCrc16(msg._rawData, MSG_IDX_BODYSTART, msg.BodyLengthEval());
            SerializeData.ShortSer(crcBody, msg._rawData, msg._rawData.length - 2);
        }

        //Set CRC Header
        short crcHeader = Utilities.EvaluateCrc16(msg._rawData, 0, 5);
        SerializeData.ShortSer(crcHeader, msg._rawData, MSG_IDX_HEADERCRC);
    }
}
