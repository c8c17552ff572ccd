/*
 * Adapts a ComTax6 channel to the ComTax2 protocol-manager interface. Outgoing ComTax2 messages
 * are wrapped as CT2Data bodies and queued on the base channel with a split size of 260. Received
 * raw frames are rewrapped and handed to the new-message listeners. Delivery outcomes from both
 * the callback-based and the blocking send paths go through ComTax2MessageDeliveredFire to the
 * sent-message listeners. CT2Data builds or parses each frame: a 9-byte header with command and
 * subcommand at offsets 7 and 8, the body from offset 9, and two trailing bytes.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.IComTax2MessageDeliveredHandler;
import com.gardaria.android.libcomtax2.protocol.IComTax2ProtocolManager;
import com.gardaria.android.libcomtax2.protocol.MessageTransmissionResult;
import com.gardaria.android.libcomtax2.protocol.NewComTax2MessageListener;
import com.gardaria.protocols.ComTax2.IComTax2Message;
import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ComTax6ChannelCT2 extends ComTax6Channel implements IComTax2ProtocolManager {

    /**
     * Receive dispatch iterates a copy of this list, so a listener may register or unregister
     * during its own callback.
     */
    protected List<NewComTax2MessageListener> _listCt2= new ArrayList<NewComTax2MessageListener>();
    private List<IComTax2MessageDeliveredHandler> _evList = new ArrayList<IComTax2MessageDeliveredHandler>();
    ComTax6ChannelEnum _chEn;

    @Override
    public void sendComTax2Message(ComTax2Message message) {
        // The callback reports success only when the send result is OK. No callback tag is passed.
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message(new CT2Data(message)),
                new IComTax6MessageSentCallback<CT2Data>() {
                    @Override
                    public void SentMessageResult(Object sender, CT2Data mm, SendDataResult res) {
                        ComTax2MessageDeliveredFire(ComTax6ChannelCT2.this, new MessageTransmissionEventArgs(res == SendDataResult.OK, mm));
                    }
                }, null), _packsplit);
    }

    @Override
    public MessageTransmissionResult sendComTax2MessageAndWaitResult(ComTax2Message message, int timeoutInMilliseconds) {
        // The delivered event is fired before the result is mapped, whatever the outcome. OK maps
        // to SUCCESS, TIMEOUT and ACK_NOT_RECEIVED both map to TIMEOUT, and everything else maps
        // to FAILURE.
        SendDataResult sentR = MessageEnqueueAndWaitAck(new ComTax6Message(new CT2Data(message)), _packsplit);
        ComTax2MessageDeliveredFire(this, new MessageTransmissionEventArgs(sentR == SendDataResult.OK, message));
        if (sentR == SendDataResult.OK)
            return MessageTransmissionResult.SUCCESS;
        else if (sentR == SendDataResult.TIMEOUT || sentR == SendDataResult.ACK_NOT_RECEIVED)
            return MessageTransmissionResult.TIMEOUT;
        else
            return MessageTransmissionResult.FAILURE;
    }

    ComTax6ChannelCT2(ComTax6ChannelEnum chEn) {
        _packsplit = 260;
        _chEn = chEn;
    }

    @Override
    public void registerOnNewMessageListener(NewComTax2MessageListener listener) {
        _listCt2.add(listener);
    }

    @Override
    public void unregisterOnNewMessageListener(NewComTax2MessageListener listener) {
        _listCt2.remove(listener);
    }

    @Override
    int PacketHeaderRepeat() {
        return 2;
    }

    public boolean ParserEnabledGet() {
        return true;
    }

    public void ParserEnabledSet(boolean v) {

    }

    public boolean SendCt2Message(String name, byte[] body, Object cbtag, IComTax6MessageSentCallback<CT2Data> cllbck)
    {
        // The first two ASCII bytes of the name become command and subcommand, so "AB" gives 0x41
        // and 0x42. Any further characters are ignored, and a name shorter than two characters
        // throws ArrayIndexOutOfBoundsException.
        byte[] Arry = name.getBytes(StandardCharsets.US_ASCII);
        return SendCt2Message(Arry[0], Arry[1], body, cbtag, cllbck);
    }

    public boolean SendCt2Message(byte cmd, byte cmdSub, byte[] body, Object cbtag, IComTax6MessageSentCallback<CT2Data> cllbck)
    {
        CT2Data dm = new CT2Data(cmd, cmdSub, body);
        long snt = this.MessageEnqueue(new ComTax6Channel.ComTax6MessageSentHandler(new ComTax6Message(dm),
                cllbck, cbtag), _packsplit);
        // Success means only that the enqueue call returned a positive value, not that the message
        // was delivered.
        return snt > 0;
    }

    public SendDataResult SendCt2MessageAndWaitAck(String name, byte[] body)
    {
        byte[] Arry = name.getBytes(StandardCharsets.US_ASCII);
        return SendCt2MessageAndWaitAck(Arry[0], Arry[1], body);
    }


    public SendDataResult SendCt2MessageAndWaitAck(byte cmd, byte cmdSub, byte[] body)
    {
        CT2Data dm = new CT2Data(cmd, cmdSub, body);
        SendDataResult sntR = this.MessageEnqueueAndWaitAck(new ComTax6Message(dm), _packsplit);
        // The event carries the CT2Data built here rather than a ComTax2Message.
        ComTax2MessageDeliveredFire(this, new MessageTransmissionEventArgs(sntR == SendDataResult.OK, dm));
        return sntR;
    }

    public void close() throws IOException {

    }

    public ComTax6ChannelEnum ChannelTypeGet() {
        return this._chEn;
    }

    protected void OnMessageReceived(ComTax6MessageBase dm) {
        if (_listCt2.size() > 0) {
            // One wrapper is shared by all listeners. An exception from one listener is printed
            // and does not stop the rest.
            ComTax2Message kp = new ComTax2Message(new CT2Data(dm._rawData));
            for(NewComTax2MessageListener l: new ArrayList<NewComTax2MessageListener>(_listCt2)){
            	try
                {
                    l.onNewMessage(kp);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void ComTax2MessageDeliveredFire(Object a, MessageTransmissionEventArgs ev) {
        for(IComTax2MessageDeliveredHandler l: _evList){
        	try
            {
                l.OnMessageDelivered(a, ev);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    @Override
    public void registerOnMessageSentListener(IComTax2MessageDeliveredHandler h) {
        _evList.add(h);
    }

    @Override
    public void unregisterOnMessageSentListener(IComTax2MessageDeliveredHandler h) {
        _evList.remove(h);
    }

    public class CT2Data extends ComTax6Body implements IComTax2Message {
        /**
         * A frame built from received bytes has _toSend false, so its source is the device and its
         * destination is the PC.
         */
        CT2Data(byte[] rawData) {
            super(rawData);
            _toSend=false;
        }

        CT2Data(IComTax2Message src) {
            // Copies the fields of the source message and rebuilds a fresh outgoing frame instead
            // of reusing its bytes.
            this(src.Ct2CommandGet(), src.Ct2SubCommandGet(), src.Ct2BodyGet());
        }

        CT2Data(byte cmd, byte cmdSub, byte[] body) {
            {
                _toSend=true;
                // A null body is treated as empty, which gives an 11-byte frame. A 5-byte body
                // gives a 16-byte frame with the body at offsets 9 to 13; offsets 3 to 6, 14 and
                // 15 are left zero.
                if (body == null)
                    body= new byte[0];

                // 9-byte header, body, 2 trailing bytes
                _rawData= new byte[11 + body.length];
                _rawData[0]= 0x1E;
                // Sets the high bit and ORs in the channel's value, so the frame records which
                // channel it was built for.
                _rawData[1]= (byte)(0x80 | _chEn.Value());
                _rawData[2]= (byte) 0xC0;
                _rawData[7]= cmd;
                _rawData[8]= cmdSub;
                _body= body;
                if (body.length> 0) {
                    Utilities.ArrayCopy(body,0,_rawData,9,body.length);
                }
            }

        }
        boolean _toSend;
        byte[] _body;;

        DestinationDevices GetDev() {
            // Any channel other than AITP or TAX maps to Unknown.
            if (_chEn== ComTax6ChannelEnum.AITP)
                return DestinationDevices.AITP;
            else if (_chEn== ComTax6ChannelEnum.TAX)
                return DestinationDevices.TAX;
            else
                return DestinationDevices.Unknown;
        }

        @Override
        public short SourceIDGet() {
            // Outgoing frames go from PC to device, and received frames go from device to PC;
            // DestinationIDGet applies the mirror rule.
            return (_toSend ? DestinationDevices.PC : this.GetDev()).getValue();
        }

        @Override
        public short DestinationIDGet() {
            return (_toSend ? this.GetDev() : DestinationDevices.PC).getValue();
        }


        @Override
        public byte Ct2CommandGet() {
            return _rawData[7];
        }

        @Override
        public byte Ct2SubCommandGet() {
            return _rawData[8];
        }

        @Override
        public byte[] Ct2CommandArrayGet() {
            return new byte[]{Ct2CommandGet(),Ct2SubCommandGet() };
        }

        @Override
        public String Ct2CommandStringGet() {
            byte[] cmd=new byte[]{Ct2CommandGet(),Ct2SubCommandGet()};
            // Decodes with the platform default charset.
            return new String(cmd);
        }

        @Override
        public byte[] Ct2BodyGet() {
            // Received frames extract the body lazily, once, from between the 9-byte header and
            // the 2 trailing bytes. A 16-byte frame yields a 5-byte body; a frame shorter than 11
            // bytes gives a negative size and throws NegativeArraySizeException.
            if (_body == null)
            {
                _body = new byte[_rawData.length - 11];
                if (_body.length > 0) {
                    Utilities.ArrayCopy(_rawData, 9, _body, 0, _body.length);
                }
            }
            return _body;
        }


        public String PrintHex() {
            if (_rawData == null)
                return "NULL";
            // Prints the command string, then a dot, then the hex of the body region only, so the
            // header and trailer bytes are omitted.
            return Ct2CommandStringGet() + "." + SerializeData.ByteArray2Hex(_rawData, 9, _rawData.length-11);
        }

    }

}
