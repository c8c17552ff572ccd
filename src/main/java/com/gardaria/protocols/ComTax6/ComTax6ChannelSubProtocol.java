/*
 * Sub-protocol messages are sent and received over a ComTax6 channel. Each send wraps the command,
 * version and body in a GenericSubProtocolMessage and then in a ComTax6Message, and queues it on
 * the channel with the inherited _packsplit setting. Received sub-protocol messages are handed out
 * to the handlers kept in _evList. The inner message class lays the body into the raw frame at
 * offset 9 and reads it back from there.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.protocols.ComTax6.SubProtocol.IComTax6SubProtocol;
import com.gardaria.protocols.ComTax6.SubProtocol.IComTax6SubProtocolHandler;
import com.gardaria.protocols.ComTax6.SubProtocol.IComTax6SubProtocolMessage;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public abstract class ComTax6ChannelSubProtocol  extends ComTax6Channel implements IComTax6SubProtocol {

    /**
     * Handlers are called in the order they were added; adding the same handler twice makes it get
     * each message twice.
     */
    protected List<IComTax6SubProtocolHandler> _evList = new ArrayList<>();

    @Override
    public boolean SendGenericMessage(IComTax6SubProtocolMessage message, boolean ack) {
        return SendGenericMessage(message.Command(), message.Version(), message.Body(), ack);
    }

    @Override
    public boolean SendGenericMessage(byte cmd, byte ver, byte[] body, boolean ack) {
        GenericSubProtocolMessage m = new GenericSubProtocolMessage(cmd,ver,body,ack);
        ComTax6Message cm = new ComTax6Message(m);
        // No completion callback is attached; success only means MessageEnqueue reported more than
        // zero queued items, not that the message was delivered.
        return MessageEnqueue(new ComTax6MessageSentHandler(cm,null,null), _packsplit) > 0;
    }

    /**
     * This overload always asks for an ack, because the callback and obj are handed to the
     * sent-handler.
     */
    public boolean SendGenericMessage(byte cmd, byte ver, byte[] body, IComTax6MessageSentCallback<GenericSubProtocolMessage> callBack, Object obj) {
        GenericSubProtocolMessage m = new GenericSubProtocolMessage(cmd,ver,body,true);
        ComTax6Message cm = new ComTax6Message(m);
        return MessageEnqueue(new ComTax6MessageSentHandler(cm,callBack,obj), _packsplit) > 0;
    }

    @Override
    public SendDataResult SendGenericMessageAndWaitAck(IComTax6SubProtocolMessage message) {
        return SendGenericMessageAndWaitAck(message.Command(), message.Version(), message.Body());
    }

    @Override
    public SendDataResult SendGenericMessageAndWaitAck(byte cmd, byte ver, byte[] body) {
        GenericSubProtocolMessage m = new GenericSubProtocolMessage(cmd,ver,body,true);
        ComTax6Message cm = new ComTax6Message(m);
        return MessageEnqueueAndWaitAck(cm, _packsplit);
    }

    @Override
    public void ComTax6SubProtocolHandlerAdd(IComTax6SubProtocolHandler listener) {
        _evList.add(listener);
    }

    @Override
    public void ComTax6SubProtocolHandlerRemove(IComTax6SubProtocolHandler listener) {
        _evList.remove(listener);
    }

    /**
     * Each handler's exceptions are caught and printed, so one failing handler does not stop the
     * message from reaching the handlers after it.
     */
    protected void FireMsgRx(IComTax6SubProtocolMessage subMsg) {
        for (IComTax6SubProtocolHandler l: _evList) {
            try {
                l.OnMessageReceived(this, subMsg);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    int GetSubBodyIndex(int idx) {
        // The sub-protocol body starts 9 bytes after the given index, the same offset the message
        // constructor writes the body to.
        return idx + 9;
    }

    @Override
    int PacketHeaderRepeat() { return 2;}

    // command definition

    public class GenericSubProtocolMessage extends ComTax6BodySubProtocol {

        GenericSubProtocolMessage(byte[] rawSubProtocolMessage) {
            super(rawSubProtocolMessage);
        }

        @Override
        protected byte CMD() {
            return _cmd;
        }

        byte _cmd;
        GenericSubProtocolMessage() { }

        byte[] _body;

        public byte[] SubProtocolBody() {
            if (_body == null)
            {
                // The body is read lazily. The 9 header bytes and 2 trailing bytes are stripped,
                // so a 15-byte raw frame gives a 4-byte body copied from offsets 9 to 12. Frames
                // shorter than 12 bytes yield an empty body.
                if (_rawData != null && _rawData.length >= 12)
                {
                    _body = new byte[_rawData.length - 11];
                    Utilities.ArrayCopy(_rawData, 9, _body, 0, _body.length);
                }
                else
                    _body = new byte[0];
            }
            return _body;
        }

        GenericSubProtocolMessage(byte cmd, byte ver, byte[] body, boolean ack) {
            _cmd = cmd;
            // A null body is replaced by an empty array, so SetupArray sizes the frame for 2
            // payload bytes and nothing is copied.
            if (body == null)
                body = new byte[] { };
            _body = body;
            SetupArray(body.length+2, ver, ack, ChannelTypeGet().Value());
            if (body.length > 0)
                Utilities.ArrayCopy(body, 0, _rawData, 9, body.length);
        }
    }
}
