/*
 * Abstract base for one protocol channel: it sends outgoing messages and receives incoming ones,
 * dropping repeated packets, acknowledging, and reassembling multi-packet messages. Received
 * packets enter through MessageReceived, which tracks the last prog byte to spot retransmissions.
 * A ComTax6MultiPacketManager rebuilds multi-packet messages, and acks or aborts go out through
 * the manager's control channel. Each complete message is delivered to the subclass's
 * OnMessageReceived and then to the registered raw handlers. Outgoing messages are wrapped in
 * sent-handlers, stamped with a 6-bit prog number and appended to _qSend, and are split into
 * packets when longer than the packet size. Init must run before any send or receive, since both
 * paths use _ct6m.
 */
package com.gardaria.protocols.ComTax6;

import android.util.Log;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.LinkedList;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public abstract class ComTax6Channel implements IDisposable {

    public interface IComTax6RawRxHandler {
        void OnMessageRx(Object sender, ComTax6MessageBase msg);
        void OnPacketRx(Object sender, ComTax6MessageBase msg, int mpNum, boolean validPacket);
    }

    /**
     * Listeners for raw receive events; the list is not synchronized, so adding or removing a
     * listener while an event fires is unsafe.
     */
    private List<IComTax6RawRxHandler> _evList = new ArrayList<IComTax6RawRxHandler>();

    public void ComTax6RawRxHandlerAdd(IComTax6RawRxHandler rxHandler)
    {
        _evList.add(rxHandler);
    }
    public void ComTax6RawRxHandlerRemove(IComTax6RawRxHandler rxHandler)
    {
        _evList.remove(rxHandler);
    }
    /**
     * Each listener is called in turn; an exception in one is printed and does not stop the rest.
     */
    void ComTax6RawRxHandlerOnMessageRxFire(Object sender, ComTax6MessageBase msg) {
        for (IComTax6RawRxHandler x : _evList)
            try {
                x.OnMessageRx(sender, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    void ComTax6RawRxHandlerOnPacketRxFire(Object sender, ComTax6MessageBase msg, int packNum, boolean validPacket) {
        for (IComTax6RawRxHandler x : _evList)
            try {
                x.OnPacketRx(sender, msg, packNum, validPacket);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    interface IComTax6MessageSentHandler {
        ComTax6MessageBase Ct6m();
        IComTax6MessageSentCallback GetCbk();
        IComTax6MultiPacketAdvancing GetCbkPacks();
        Object GetStatus();
        void OnMessageSentResult(ComTax6Body message, SendDataResult result);
        IComTax6MessageSentHandler MpHandler();
    }

    /**
     * Tracks one queued message or packet: the raw message, the caller's callback and status, the
     * packet position, and (for split packets) the handler of the whole message in _mpHandler.
     */
    class ComTax6MessageSentHandler<T extends ComTax6Body> implements IComTax6MessageSentHandler {

        ComTax6MessageBase _ct6m;
        Object _status;
        IComTax6MessageSentCallback<T> _cbk;
        /**
         * Defaults of one packet at index 0 describe an unsplit message; the split constructor
         * overrides them.
         */
        int _packTot = 1;
        int _packNum = 0;
        IComTax6MessageSentHandler _mpHandler;

        ComTax6MessageSentHandler(ComTax6MessageBase ct6m, IComTax6MessageSentCallback<T> cbk, Object status) {
            _ct6m = ct6m;
            _status = status;
            _cbk = cbk;
        }
        ComTax6MessageSentHandler(ComTax6MessageBase ct6m, IComTax6MessageSentCallback<T> cbk, Object status, IComTax6MessageSentHandler mpHandler) {
            _ct6m = ct6m;
            _status = status;
            _cbk = cbk;
            _mpHandler = mpHandler;
        }

        ComTax6MessageSentHandler(ComTax6MessageBase ct6m, IComTax6MultiPacketAdvancing<T> cbk, Object status, IComTax6MessageSentHandler mpHandler, int packTot, int packNum) {
            _ct6m = ct6m;
            _status = status;
            _cbk = cbk;
            _packTot = packTot;
            _packNum = packNum;
            _mpHandler = mpHandler;
        }
        @Override
        public IComTax6MessageSentHandler MpHandler()
        {
            return _mpHandler;
        }

        @Override
        public ComTax6MessageBase Ct6m() {
            return _ct6m;
        }

        @Override
        public IComTax6MessageSentCallback GetCbk() {
            return _cbk;
        }
        @Override
        public IComTax6MultiPacketAdvancing GetCbkPacks()
        {
            // Only callbacks that also implement IComTax6MultiPacketAdvancing get per-packet
            // progress; any other callback only receives the final result.
            if(_cbk instanceof IComTax6MultiPacketAdvancing)
                return (IComTax6MultiPacketAdvancing) _cbk;
            return null;
        }

        @Override
        public Object GetStatus() {
            return _status;
        }

        @Override
        public void OnMessageSentResult(ComTax6Body message, SendDataResult result) {
            if(GetCbkPacks() != null)
            {
                // Progress is reported only for packets that were sent successfully, with the
                // total count and the zero-based index.
                if(result == SendDataResult.OK)
                    GetCbkPacks().OnPacketTx(message, _packTot, _packNum);
            }
            // The final callback fires once on the last packet, or on any failure
            if(_cbk != null && ((result == SendDataResult.OK && _ct6m.MultiPacketEnd()) || ((result != SendDataResult.OK))))
                _cbk.SentMessageResult(_status, (T) message, result);
        }
    }

    ComTax6Manager _ct6m;
    ComTax6MultiPacketManager _mpMng;
    private byte _prog;
    /**
     * Default split size in bytes, changed through MessageSplitSizeSet.
     */
    int _packsplit = 512;
    String TAG = "CT6CH";

    LinkedList<IComTax6MessageSentHandler> _qSend = new LinkedList<>();
    /**
     * Starts at 127 so the first received message counts as new unless its prog byte equals 127.
     */
    byte _lastProg = 127;

    public abstract ComTax6ChannelEnum ChannelTypeGet();

    /**
     * Wait limit passed to waitOne by the blocking send helpers.
     */
    static int _txTimeout = 10000;

    public void MessageSplitSizeSet(int packSize) {
        _packsplit = packSize;
    }

    /**
     * Returns the current number, then advances it modulo 64 (the & 0x3F). For example, 63 is
     * returned and the next call returns 0. The lock keeps two threads from getting the same
     * number.
     */
    byte ProgNext() {
        synchronized (this) {
            byte r = _prog;
            _prog = (byte) ((_prog + 1) & 0x3F);
            return r;
        }
    }

    void Init(ComTax6Manager ct6m) {
        _ct6m = ct6m;
    }



    /**
     * Wraps raw bytes in a new handler that keeps the given handler's callback and uses that
     * handler's message body object as the status.
     */
    IComTax6MessageSentHandler GetHandler(byte[] data, IComTax6MessageSentHandler cbk)
    {
        return new ComTax6MessageSentHandler(new ComTax6MessageRaw(data), cbk.GetCbk(), cbk.Ct6m().BodyObjGet());
    }

    void MessageReceived(ComTax6MessageBase msg) {
        // Packets tagged for another channel are ignored.
        if (msg.ChannelGet() != ChannelTypeGet().Value())
            return;
        if (msg.ProgByteGet() != _lastProg) {
            _lastProg = msg.ProgByteGet();

            if (msg.SinglePacketMessage()) {
                // A single-packet message drops any half-built multi-packet message, then goes
                // first to the subclass and then to the raw listeners.
                if (msg.AckRequired())  _ct6m._chControl.SendAck(msg);

                if (_mpMng != null && _mpMng.IsWaiting())
                    _mpMng.Reset();

                OnMessageReceived(msg);
                ComTax6RawRxHandlerOnMessageRxFire(this, msg);
            } else if (msg.MultiPacketStart()) {
                if (_mpMng == null) {
                    // The reassembly manager is created on the first multi-packet start. Its timer
                    // callback sends abort code 4 with the last prog byte, reports a failed packet
                    // and resets the reassembly.
                    _mpMng = new ComTax6MultiPacketManager(524288, new TimerEx.ITimerExTick() {

                        @Override
                        public void OnTimerTick(Object state) {
                            Log.w(TAG, ChannelTypeGet().toString() + ": Multipacket TimedOUT");
                            _ct6m._chControl.SendAbort(ChannelTypeGet().Value(), _mpMng._lastProgByte, (byte) 4);
                            ComTax6RawRxHandlerOnPacketRxFire(ComTax6Channel.this, null, _mpMng._packCnt, false);
                            _mpMng.Reset();
                        }
                    });
                    Log.i(TAG,ChannelTypeGet().toString() + ": Multipacket Manager Inited");
                }
                if (msg.AckRequired())  _ct6m._chControl.SendAck(msg);
                // A new start discards any reassembly still in progress; the start packet is
                // reported as packet 0.
                if (_mpMng.IsWaiting()) _mpMng.Reset();
                _mpMng.AddPacket(msg, PacketHeaderRepeat());
                ComTax6RawRxHandlerOnPacketRxFire(this, msg, 0, true);
            }
            else {
                // A continuation or end packet with no reassembly in progress (_lastProg below
                // zero) is answered with abort code 3.
                if (msg.MultiPacketEnd() && (_mpMng == null || _mpMng._lastProg < 0)) {
                    Log.w(TAG, ChannelTypeGet().toString() + ": Multipacket Invalid NOT STARTED (e)");
                    _ct6m._chControl.SendAbort(ChannelTypeGet().Value(), msg.ProgByteGet(), (byte) 3);
                    ComTax6RawRxHandlerOnPacketRxFire(this, msg, _mpMng != null ? _mpMng._packCnt : 0, false);
                } else {
                    if (_mpMng == null || _mpMng._lastProg < 0) {
                        Log.w(TAG,ChannelTypeGet().toString() + ": Multipacket Invalid NOT STARTED");
                        _ct6m._chControl.SendAbort(ChannelTypeGet().Value(), msg.ProgByteGet(), (byte) 3);
                        ComTax6RawRxHandlerOnPacketRxFire(this, msg, _mpMng != null ? _mpMng._packCnt : 0, false);
                    } else {
                        int pm = _mpMng.AddPacket(msg, PacketHeaderRepeat());

                        // A nonzero result from AddPacket means the packet was rejected; the code
                        // is logged and abort code 3 is sent.
                        if (pm != 0) {
                            Log.w(TAG, ChannelTypeGet().toString() + (msg.MultiPacketEnd() ? ": Multipacket Invalid (e) " : ": Multipacket Invalid ") + pm);
                            _ct6m._chControl.SendAbort(ChannelTypeGet().Value(), msg.ProgByteGet(), (byte) 3);
                            ComTax6RawRxHandlerOnPacketRxFire(this, msg, _mpMng._packCnt, false);
                        } else {
                            if (msg.MultiPacketEnd()) {
                                if (msg.AckRequired()) _ct6m._chControl.SendAck(msg);

                                // The assembled message is fetched before Reset, which clears the
                                // manager's state.
                                ComTax6MessageBase msgx = _mpMng.MessageGet();
                                ComTax6RawRxHandlerOnPacketRxFire(this, msg, _mpMng._packCnt, true);
                                _mpMng.Reset();

                                OnMessageReceived(msgx);
                                ComTax6RawRxHandlerOnMessageRxFire(this, msgx);
                            }
                            else if (msg.AckRequired()) {
                                _ct6m._chControl.SendAck(msg);
                                ComTax6RawRxHandlerOnPacketRxFire(this, msg, _mpMng._packCnt, true);
                            }
                        }
                    }
                }
            }
        }
        else
        // Repeated prog byte: the packet is a retransmission, only acknowledge it again
        if (msg.AckRequired()) _ct6m._chControl.SendAck(msg);
    }

    /**
     * Number of leading payload bytes copied into every packet of a split message; the base class
     * uses 0, and subclasses may override it.
     */
    int PacketHeaderRepeat(){
        return 0;
    }

    abstract void OnMessageReceived(ComTax6MessageBase smsg);

    public int QueueSize() {
        return _qSend.Count();
    }

    /**
     * Returns the number of packets queued, or -1 on failure. Messages no longer than packSize go
     * through the single-message path. Larger messages are refused with PROTOCOL_BUSY through the
     * callback when the manager's queue holds more than 20 items.
     */
    int MessageEnqueue(IComTax6MessageSentHandler cbk, int packSize) {
        if (cbk.Ct6m()._rawData.length > packSize) {
            if (_ct6m.QueueSizeGet() > 20) {
                cbk.OnMessageSentResult(null, SendDataResult.PROTOCOL_BUSY);
                return -1;
            }

            // Each packet carries 9 bytes not taken from the payload: 7 before it and 2 after.
            // Example: packSize 512, header repeat 0, raw length 1200: pl = 503, payload 1191, pq
            // = 2, pr = 185, so 3 packets of 512, 512 and 194 bytes. Since the raw length exceeds
            // packSize, there are always at least 2 packets.
            int pl = packSize - 9 - PacketHeaderRepeat();
            int pq = (cbk.Ct6m()._rawData.length - 9 - PacketHeaderRepeat()) / pl;
            int pr = (cbk.Ct6m()._rawData.length - 9 - PacketHeaderRepeat()) % pl;

            int packCnt = pq;
            if (pr != 0)
                packCnt++;

            ComTax6MessageSentHandler[] lq = new ComTax6MessageSentHandler[packCnt];
            for (int i = 0; i < packCnt; i++) {
                // Only a short remainder shrinks the last packet; when pr is 0 all packets are
                // full size.
                int part = (i == packCnt - 1 && pr > 0) ? pr + 9 + PacketHeaderRepeat() : packSize;
                byte[] nd = new byte[part];

                // Packet header: start byte, channel with ack flag, first/last packet flags
                nd[0] = 30;
                // The int literals become byte ORs. 0xFFFFFF80 sets bit 7 (the ack flag in byte 1,
                // or the last-packet flag in byte 2), and 0x40 marks the first packet. Other
                // header and trailer bytes stay zero here.
                nd[1] = ChannelTypeGet().Value();
                if (cbk.Ct6m().AckRequired())
                    nd[1] |= 0xFFFFFF80;
                if (i == 0)
                    nd[2] |= 0x40;
                if (i == packCnt - 1)
                    nd[2] |= 0xFFFFFF80;

                // With a header repeat h, raw bytes 7..7+h are copied into every packet ahead of
                // its chunk. For example, h = 2 with packSize 512 gives 501-byte chunks.
                if (PacketHeaderRepeat() > 0) {
                    Utilities.ArrayCopy(cbk.Ct6m()._rawData, 7, nd, 7, PacketHeaderRepeat());
                    Utilities.ArrayCopy(cbk.Ct6m()._rawData, 7 + PacketHeaderRepeat() + (pl * i), nd, 7 + PacketHeaderRepeat(), nd.length - 9 - PacketHeaderRepeat());
                } else
                    Utilities.ArrayCopy(cbk.Ct6m()._rawData, 7 + (pl * i), nd, 7, nd.length - 9);

                // Each packet handler keeps the original handler as _mpHandler. A plain callback
                // gets the default one-of-one position, and a progress callback gets the real
                // count and index.
                if(cbk.GetCbkPacks() == null)
                    lq[i] = new ComTax6MessageSentHandler(new ComTax6MessageRaw(nd), cbk.GetCbk(), cbk.GetStatus(), cbk);
                else
                    lq[i] = new ComTax6MessageSentHandler(new ComTax6MessageRaw(nd), cbk.GetCbkPacks(),cbk.GetStatus(), cbk, packCnt, i);
            }

            // Prog numbers are assigned and the packets appended under the queue lock, so other
            // enqueues through this lock cannot interleave with them and the numbers stay
            // consecutive.
            synchronized (_qSend) {
                for (int i = 0; i < packCnt; i++) {
                    ComTax6Parser.SetupMessage(lq[i].Ct6m(), ProgNext());
                    _qSend.LastAdd(lq[i]);
                }
            }

            // Wakes the manager's send loop so the queue is served without waiting.
            _ct6m._sm.ForceLoop();
            return packCnt;

        } else
        if(MessageEnqueue(cbk))
            return 1;
        else
            return -1;
    }

    boolean MessageEnqueue(IComTax6MessageSentHandler cbk) {
        return MessageEnqueue(cbk, true);
    }

    /**
     * Refuses with PROTOCOL_BUSY when the manager's queue holds more than 20 items and busyCheck
     * is set. Refuses with PROTOCOL_NOT_RUNNING when there is no data source or its channel is
     * closed. Each refusal is reported through the handler and returns false.
     */
    boolean MessageEnqueue(IComTax6MessageSentHandler cbk, boolean busyCheck) {
        if (busyCheck && _ct6m.QueueSizeGet() > 20) {
            cbk.OnMessageSentResult(null, SendDataResult.PROTOCOL_BUSY);
            return false;
        }

        if(_ct6m._ds == null || !_ct6m._ds.ProtocolComChannelIsOpen()) {
            cbk.OnMessageSentResult(null, SendDataResult.PROTOCOL_NOT_RUNNING);
            return false;
        }

        synchronized (_qSend) {
            ComTax6Parser.SetupMessage(cbk.Ct6m(), ProgNext());
            _qSend.LastAdd(cbk);
        }
        _ct6m._sm.ForceLoop();
        return true;
    }

    /**
     * Blocks until the sent-result callback fires or the wait limit passes, and then returns
     * TIMEOUT. The event comes from the manager's pool and is released on every path after it was
     * taken; an empty pool yields PROTOCOL_BUSY.
     */
    SendDataResult MessageEnqueueAndWaitAck(ComTax6MessageBase msg) {
        ManualResetEvent ams = _ct6m._mreRes.ItemGet();
        if (ams == null)
            return SendDataResult.PROTOCOL_BUSY;

        final RefType<SendDataResult> rs = new RefType<>();
        rs.V = null;

        ams.reset();
        MessageEnqueue(new ComTax6MessageSentHandler(msg, new IComTax6MessageSentCallback<ComTax6Body>() {
            @Override
            public void SentMessageResult(Object context, ComTax6Body msg, SendDataResult result) {
                rs.V = result;
                ams.set();
            }
        }, null));
        if (!ams.waitOne(_txTimeout)) {
            rs.V = SendDataResult.TIMEOUT;
        }

        _ct6m._mreRes.ItemRelease(ams);
        return rs.V;
    }

    /**
     * Same as the unsplit version, but a large message is split. The callback then fires once, on
     * the last packet's success or on the first failure.
     */
    SendDataResult MessageEnqueueAndWaitAck(ComTax6MessageBase msg, int packSize) {
        ManualResetEvent ams = _ct6m._mreRes.ItemGet();
        if (ams == null)
            return SendDataResult.PROTOCOL_BUSY;

        final RefType<SendDataResult> rs = new RefType<>();
        rs.V = null;

        ams.reset();
        MessageEnqueue(new ComTax6MessageSentHandler(msg, new IComTax6MessageSentCallback<ComTax6Body>() {
            @Override
            public void SentMessageResult(Object context, ComTax6Body msg, SendDataResult result) {
                rs.V = result;
                ams.set();
            }
        }, null), packSize);
        if (!ams.waitOne(_txTimeout)) {
            rs.V = SendDataResult.TIMEOUT;
        }

        _ct6m._mreRes.ItemRelease(ams);
        return rs.V;
    }

    <T extends ComTax6Body> SendDataResult MessageEnqueueAndWaitAnswer(ComTax6MessageBase msg, int packSize, Object tag, RefType<T> result) {
        ManualResetEvent ams;
        SendDataResult output;

        result.V = null;
        output = SendDataResult.PROTOCOL_BUSY;

        if(_ct6m._mreRes.ItemGetByTag(tag) != null)
            return output;

        ams = _ct6m._mreRes.ItemGet();
        if (ams == null)
            return SendDataResult.PROTOCOL_BUSY;

        // The tag is set before sending, so AnswerReceived can find this event even if the answer
        // arrives quickly.
        _ct6m._mreRes.ItemTagSet(ams, tag);
        ams.reset();
        if (MessageEnqueue(new ComTax6MessageSentHandler<ComTax6Body>(msg, null, null), packSize) > 0) {
            if (ams.waitOne(_txTimeout)) {
                output = SendDataResult.OK;
                // After a successful wait, the answer is read from the event's Tag.
                result.V = (T) ams.Tag;
            } else
                output = SendDataResult.TIMEOUT;
        }
        // The Tag is cleared before the event returns to the pool, so a later wait does not see
        // this tag or answer.
        ams.Tag = null;
        _ct6m._mreRes.ItemRelease(ams);
        return output;
    }

    /**
     * Wakes the waiter registered under the tag and passes the answer body to set; an answer with
     * no waiter is dropped.
     */
    void AnswerReceived(Object tag, ComTax6Body tr) {
        ManualResetEvent ams = _ct6m._mreRes.ItemGetByTag(tag);
        if (ams != null)
            ams.set(tr);
    }

    /**
     * Removes items from the front of the queue until it is empty or its head starts a
     * multi-packet message.
     */
    void ClearMultiPacketInQueue() {
        synchronized (_qSend) {
            Log.d(TAG,"RxAbort: QUEUE CLEAR " + _qSend.Count());
            while(_qSend.First() != null)
            {
                if(!_qSend.First().Value.Ct6m().MultiPacketStart())
                    _qSend.FirstRemove();
                else
                    break;
            }
        }
    }

    /**
     * Asks the control channel for this channel's reservation status and returns the status it
     * reports.
     */
    public ComTax6ChannelCTRL.CtrlChannelReservationStatus ChannelReservationStatusAsk() {
        return _ct6m.ChCTRL().SendChannelReservationAskStatusAndWaitResult(ChannelTypeGet().Value());
    }

    public ComTax6ChannelCTRL.CtrlChannelReservationStatus ChannelReservationSet(int listenerID) {
        return _ct6m.ChCTRL().SendChannelReservationSetAndWaitResult(ChannelTypeGet().Value(), listenerID);
    }

    public void ChannelReservationRelease() {
        _ct6m.ChCTRL().SendChannelReservationRelease(ChannelTypeGet().Value());
    }

    public void ChannelClose()
    {
        _ct6m.ChCTRL().SendChannelCLose(ChannelTypeGet());
    }

    @Override
    public void Dispose() {

    }
    
}
