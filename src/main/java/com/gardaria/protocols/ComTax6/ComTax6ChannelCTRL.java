/*
 * Implements the control channel of the ComTax6 protocol. It builds control messages
 * (acknowledgements, rejections, aborts, channel-list requests, open/close, keep-alive and
 * reservation requests) as inner classes and queues them through the inherited MessageEnqueue
 * methods. It also decodes incoming control messages in OnMessageReceived. A request that expects
 * an answer is queued with a string tag; when a channel list or reservation status arrives,
 * OnMessageReceived hands it to AnswerReceived under that same tag and then to every registered
 * listener. Received NACK and ABORT messages go to _ct6m instead. The body classes are inner, not
 * static, so their constructors can pass this channel's type to SetupArray.
 */
package com.gardaria.protocols.ComTax6;

import android.util.Log;

import com.gardaria.protocols.ComTax6.CTRL.KeepAliveFlags;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * Control sub-protocol: its ChannelTypeGet value is written into every body it builds and also
 * drives which handler receives incoming control traffic.
 */
public class ComTax6ChannelCTRL extends ComTax6ChannelSubProtocol {

    /**
     * Listeners notified on received channel lists and reservation statuses; a plain list, so
     * adding the same listener twice makes it fire twice and each remove drops one occurrence.
     */
    private List<IComTax6ChannelCTRLListener> _evList = new ArrayList<IComTax6ChannelCTRLListener>();


    @Override
    public ComTax6ChannelEnum ChannelTypeGet() {
        return ComTax6ChannelEnum.CTRL;
    }

    public void ComTax6ChannelCTRLListenerAdd(IComTax6ChannelCTRLListener listener) {
        _evList.add(listener);
    }

    public void ComTax6ChannelCTRLListenerRemove(IComTax6ChannelCTRLListener listener) {
        _evList.remove(listener);
    }

    /**
     * Each listener runs inside its own try block, so one throwing listener is logged and the rest
     * still receive the event.
     */
    private void OnChannelsStatusReceivedFire(Object obj, CtrlAvailableChannelList availableChannellist) {
        for (IComTax6ChannelCTRLListener listener : this._evList) {
            try {
                listener.OnAvailableChannelListReceived(obj, availableChannellist);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    private void OnChannelReservationStatusReceivedFire(Object obj, CtrlChannelReservationStatus chReservation) {
        for (IComTax6ChannelCTRLListener listener : this._evList) {
            try {
                listener.OnChannelReservationStatusReceived(obj, chReservation);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Callbacks run on whatever thread calls OnMessageReceived, after the answer has already been
     * handed to any waiting request.
     */
    public interface IComTax6ChannelCTRLListener {
        void OnAvailableChannelListReceived(Object sender, CtrlAvailableChannelList availableChannellist);

        void OnChannelReservationStatusReceived(Object sender, CtrlChannelReservationStatus chReservation);
    }

    /**
     * Tags pair a waiting request with its answer: the wait methods and OnMessageReceived must use
     * the same string for the same message kind.
     */
    static final String CtrlAvailableChannelList_TAG = "CH000_CHLIST";
    static final String CtrlChannelReservationStatus_TAG = "CH000_CHLRES";
    /**
     * Command codes stored in the body's CMD field; OnMessageReceived reads the received code from
     * raw byte 7.
     */
    static final byte CMD_ACK = 0;
    static final byte CMD_NACK = 1;
    static final byte CMD_ABORT = 2;
    static final byte CMD_AVAILABLECHREQ = 3;
    static final byte CMD_AVAILABLECHLIST = 4;
    static final byte CMD_OPENCHANNEL = 5;
    static final byte CMD_CLOSECHANNEL = 6;
    static final byte CMD_KEEPALIVE = 7;
    static final byte CMD_RESERVATION_SET = 8;
    static final byte CMD_RESERVATION_ASK = 9;
    static final byte CMD_RESERVATION_STATUS = 10; //answer to asknoledge/setacknoledge


    /**
     * Messaggio di risposta ad ogni altro messaggio
     */
    public class CtrlACK extends ComTax6MessageBase {

        /**
         * Builds a fixed 7-byte ACK that copies the channel and prog byte of the acknowledged
         * message into bytes 3 and 4; bytes 5 and 6 are not set by this constructor.
         */
        CtrlACK(ComTax6MessageBase ref) {
            _rawData = new byte[7];
            _rawData[0] = 31;
            _rawData[1] = 0;
            _rawData[2] = -64;
            _rawData[3] = ref.ChannelGet();
            _rawData[4] = ref.ProgByteGet();
        }

        /**
         * Wraps received bytes as they are, without checking length or content.
         */
        CtrlACK(byte[] data) {
            _rawData = data;
        }


        public byte RefMsgChannel() {
            return _rawData[3];
        }

        public byte RefMsgProgByte() {
            return _rawData[4];
        }

        /**
         * Keeps the low six bits of the prog byte, e.g. 0xC5 gives 5.
         */
        public int RefMsgProg() {
            return _rawData[4] & 0x3F;
        }

        /**
         * Only arrays whose first byte equals 31, the value the building constructor writes, are
         * formatted; anything else yields "INVALID".
         */
        @Override
        public String toString() {
            if (_rawData == null)
                return null;
            final StringBuilder sb = new StringBuilder("ACK.");
            if (_rawData[0] == 31) {
                sb.append(ChannelGet());
                sb.append(".");
                sb.append(ProgGet());
                sb.append(".");
                sb.append(RefMsgChannel());
                sb.append(".");
                // Classifies the prog byte by its top two bits: both set gives SP, only bit 7
                // gives PE, only bit 6 gives PS, neither gives PK. Example: 0x85 masked with ~0x3F
                // is -128, not -64, but masked with ~0x7F is -128, so PE then 5.
                if ((RefMsgProgByte() & ~0x3F) == -64)
                    sb.append("SP.");
                else if ((RefMsgProgByte() & ~0x7F) == -128)
                    sb.append("PE.");
                else if ((RefMsgProgByte() & 0x40) == 64)
                    sb.append("PS.");
                else
                    sb.append("PK.");
                sb.append(RefMsgProg());
                sb.append(".");
                // Appends bytes 5 and 6 read as one short, in uppercase hex.
                sb.append(SerializeData.ToHexString(SerializeData.ShortDeSer(_rawData, 5)).toUpperCase());
            } else {
                return "INVALID";
            }
            return sb.toString();
        }

        /**
         * An ACK carries no body, so length and CRC report zero and BodyObjGet returns null.
         */
        @Override
        public int BodyLengthRead() {
            return 0;
        }

        @Override
        public short BodyCrcEval() {
            return 0;
        }


        @Override
        ComTax6Body BodyObjGet() {
            return null;
        }
    }


    public static final byte CtrlNACKABORT_CHANNELCLOSED = 1;
    public static final byte CtrlNACKABORT_BODYCRCWRONG = 2;
    public static final byte CtrlNACKABORT_MULTIPACKETWRONGSEQUENCE = 3;
    public static final byte CtrlNACKABORT_TIMEOUT_RECEIVING_PACKET = 4;
    public static final byte CtrlNACKABORT_MESSAGE_NOT_SUPPORTED = 5;

    public class CtrlNACK extends ComTax6BodySubProtocol {

        protected byte CMD() {
            return CMD_NACK;
        }

        CtrlNACK(byte[] data) {
            super(data);
        }

        /**
         * The SetupArray length counts all body offsets including the two below 2; the three
         * fields written here sit at offsets 2, 3 and 4.
         */
        CtrlNACK(ComTax6MessageBase ref, byte reason) {
            this.SetupArray(5, (byte) 0, false, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = ref.ChannelGet();
            _rawData[GetBodyIndex(3)] = ref.ProgByteGet();
            _rawData[GetBodyIndex(4)] = reason;
        }

        /**
         * Clears bit 7 of the channel before storing it, e.g. 0x85 is stored as 0x05.
         */
        CtrlNACK(byte channel, byte progbyte, byte reason) {
            this.SetupArray(5, (byte) 0, false, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = (byte) (channel & 0X7F);
            _rawData[GetBodyIndex(3)] = progbyte;
            _rawData[GetBodyIndex(4)] = reason;
        }

        /**
         * Takes the referenced channel and prog byte from raw header bytes 1 and 2 of a message
         * that may not have been decoded, so the caller must supply at least three bytes.
         */
        CtrlNACK(byte[] rawData, byte reason) {
            this.SetupArray(5, (byte) 0, false, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = (byte) (rawData[1] & 0X7F);
            _rawData[GetBodyIndex(3)] = rawData[2];
            _rawData[GetBodyIndex(4)] = reason;
        }

        /**
         * Leaves _rawData unset; used by CtrlABORT, which builds its own array right after.
         */
        CtrlNACK() {
        }

        public byte RefMsgChannel() {
            return _rawData[GetBodyIndex(2)];
        }

        public byte RefMsgProgByte() {
            return _rawData[GetBodyIndex(3)];
        }

        /**
         * Low six bits of the referenced prog byte, the same masking as CtrlACK.RefMsgProg.
         */
        public int RefMsgProg() {
            return _rawData[GetBodyIndex(3)] & 0x3F;
        }

        public byte Reason() {
            return _rawData[GetBodyIndex(4)];
        }

        @Override
        public String toString() {
            if (_rawData == null)
                return "INVALID";
            return "NACK." + RefMsgChannel() + "." + SerializeData.ToHexString(RefMsgProg()) + "." + Reason();
        }
    }

    public class CtrlABORT extends CtrlNACK {
        protected byte CMD() {
            return CMD_ABORT;
        }

        CtrlABORT(byte[] data) {
            super(data);
        }

        CtrlABORT(ComTax6MessageBase ref, byte reason) {
            super(ref, reason);
        }

        /**
         * Fills the same fields as the matching CtrlNACK constructor, while CMD() returns the
         * abort code.
         */
        CtrlABORT(byte channel, byte progbyte, byte reason) {
            super();
            this.SetupArray(5, (byte) 0, false, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = (byte) (channel & 0X7F);
            _rawData[GetBodyIndex(3)] = progbyte;
            _rawData[GetBodyIndex(4)] = reason;
        }

        @Override
        public String toString() {
            if (_rawData == null)
                return "INVALID";
            return "ABORT." + RefMsgChannel() + "." + SerializeData.ToHexString(RefMsgProg()) + "." + Reason();
        }
    }

    public class CtrlAvailableChannelRequest extends ComTax6BodySubProtocol {

        protected byte CMD() {
            return CMD_AVAILABLECHREQ;
        }

        CtrlAvailableChannelRequest(byte[] data) {
            super(data);
        }

        /**
         * A request with no payload: only the two base body offsets.
         */
        CtrlAvailableChannelRequest() {
            this.SetupArray(2 + 0, (byte) 0, false, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
        }

    }

    public class CtrlAvailableChannelList extends ComTax6BodySubProtocol {

        CtrlChannelStatus[] _channels;

        protected byte CMD() {
            return CMD_AVAILABLECHLIST;
        }

        /**
         * Parses the payload as consecutive (channel type, status) byte pairs starting at body
         * offset 2.
         */
        CtrlAvailableChannelList(byte[] data) {
            super(data);
            // Two body bytes precede the pairs, so a body length of 8 yields (8 - 2) / 2 = 3
            // channels; a length below 2 gives a negative count, clamped to 0.
            int count = (BodyLengthEval() - 2) / 2;
            if (count < 0)
                count = 0;
            // Drops trailing pairs whose status byte would fall outside the received array, so a
            // truncated packet decodes fewer channels instead of indexing past the end.
            while (count > 0 && GetBodyIndex(3 + (count - 1) * 2) >= data.length)
                count--;
            _channels = new CtrlChannelStatus[count];
            for (int i = 0; i < _channels.length; i++)
                _channels[i] = new CtrlChannelStatus(data[GetBodyIndex(2 + i * 2)], data[GetBodyIndex(3 + i * 2)]);
        }

        public CtrlChannelStatus[] Channels() {
            return _channels;
        }

        /**
         * Linear search by enum value; skips null array slots.
         */
        public boolean HasChannel(ComTax6ChannelEnum ch) {
            for (int i = 0; i < _channels.length; i++) {
                if (_channels[i] != null && _channels[i]._channel.equals(ch)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the first entry for the channel, or null when it is absent.
         */
        public CtrlChannelStatus ChannelGet(ComTax6ChannelEnum ch) {
            for (int i = 0; i < _channels.length; i++) {
                if (_channels[i] != null && _channels[i]._channel.equals(ch)) {
                    return _channels[i];
                }
            }
            return null;
        }
    }

    public class CtrlChannelStatus {

        byte _status;
        ComTax6ChannelEnum _channel;


        /**
         * The channel type byte is converted through ComTax6ChannelEnum.ToEnum; the status byte is
         * kept raw.
         */
        CtrlChannelStatus(byte ch_type, byte status) {
            _status = status;
            _channel = ComTax6ChannelEnum.ToEnum(ch_type);
        }

        public ComTax6ChannelEnum Channel() {
            return _channel;
        }

        /**
         * Only bit 0 of the status decides openness, e.g. status 3 is open and status 2 is not.
         */
        public boolean IsOpen() {
            return (_status & 0x01) == 0x01;
        }

        @Override
        public String toString() {
            if (_channel == null)
                return "null";
            return _channel.name() + " [" + _status + "]";
        }
    }

    public class CtrlChannelOpen extends ComTax6BodySubProtocol {

        protected byte CMD() {
            return CMD_OPENCHANNEL;
        }

        CtrlChannelOpen(byte[] data) {
            super(data);
        }

        /**
         * Body offset 2 holds the value of the channel to open; the third SetupArray argument is
         * true here and in the close message, unlike the other control bodies.
         */
        CtrlChannelOpen(ComTax6ChannelEnum chToOpen) {
            this.SetupArray(3, (byte) 0, true, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = chToOpen.Value();
        }

    }

    public class CtrlChannelClose extends ComTax6BodySubProtocol {

        protected byte CMD() {
            return CMD_CLOSECHANNEL;
        }

        CtrlChannelClose(byte[] data) {
            super(data);
        }

        /**
         * Takes a raw byte so the close-all methods can pass 0xFF, which is not an enum value.
         */
        CtrlChannelClose(byte chToclose) {
            this.SetupArray(3, (byte) 0, true, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = chToclose;
        }
    }

    public class CtrlKeepAlive extends ComTax6BodySubProtocol {

        protected byte CMD() {
            return CMD_KEEPALIVE;
        }

        CtrlKeepAlive(byte[] data) {
            super(data);
        }

        /**
         * Eight body offsets: the ping sequence as a short at 2 and 3, the channel mask as an int
         * at 4 to 7.
         */
        CtrlKeepAlive(short pingSequenceNumber, int channelMask) {
            this.SetupArray(8, (byte) 0, false, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            SerializeData.ShortSer(pingSequenceNumber, _rawData, GetBodyIndex(2));
            SerializeData.IntSer(channelMask, _rawData, GetBodyIndex(4));
        }

    }

    public enum ChannelReservationStatusEnum {
        NotReserved((byte) 0x00),

        ReservedByRequirer((byte) 0x01),

        ReservedByOther((byte) 0x02),
        ;

        private byte _value;

        ChannelReservationStatusEnum(byte value) {
            this._value = value;
        }

        public byte Value() {
            return _value;
        }

        /**
         * Any byte with no matching constant maps to NotReserved, e.g. 0x05 reads as NotReserved,
         * so callers cannot tell an unknown code from a real free status.
         */
        public static ChannelReservationStatusEnum Value(byte val) {
            ChannelReservationStatusEnum[] vals = values();
            for (ChannelReservationStatusEnum crse : vals) {
                if (crse.Value() == val)
                    return crse;
            }
            return NotReserved;
        }
    }

    public class CtrlChannelReservationSet extends ComTax6BodySubProtocol {

        protected byte CMD() {
            return CMD_RESERVATION_SET;
        }

        CtrlChannelReservationSet(byte[] data) {
            super(data);
        }

        /**
         * Set or release a channel reservation.
         *
         * @param channel channel to reserve
         * @param set     1 set / 0 release
         * @param timeout reservation timeout
         */
        CtrlChannelReservationSet(byte channel, byte set, short timeout) {
            // Six body offsets: channel at 2, set or release flag at 3, timeout as a short at 4
            // and 5.
            this.SetupArray(6, (byte) 0, false, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = channel;
            _rawData[GetBodyIndex(3)] = set;
            SerializeData.ShortSer(timeout, _rawData, GetBodyIndex(4));
        }
    }

    public class CtrlChannelReservationAsk extends ComTax6BodySubProtocol {

        protected byte CMD() {
            return CMD_RESERVATION_ASK;
        }

        CtrlChannelReservationAsk(byte[] data) {
            super(data);
        }

        /**
         * Ask channel reservation status
         *
         * @param channel channel to ask status
         */
        CtrlChannelReservationAsk(byte channel) {
            // One payload byte: the channel whose reservation status is requested, answered by a
            // CMD_RESERVATION_STATUS message.
            this.SetupArray(3, (byte) 0, false, ComTax6ChannelCTRL.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = channel;
        }
    }


    public class CtrlChannelReservationStatus extends ComTax6BodySubProtocol {

        CtrlChannelStatus[] _channels;

        protected byte CMD() {
            return CMD_RESERVATION_STATUS;
        }

        CtrlChannelReservationStatus(byte[] data) {
            super(data);
        }

        public byte Channel() {
            return _rawData[GetBodyIndex(2)];
        }

        public ChannelReservationStatusEnum ChannelStatus() {
            return ChannelReservationStatusEnum.Value(_rawData[GetBodyIndex(3)]);
        }

        /**
         * Read unsigned, so the result lies between 0 and 65535.
         */
        public int TimeLeft() {
            return SerializeData.UshortDeSer(_rawData, GetBodyIndex(4));
        }
    }


    CtrlACK CreateACK(byte[] data) {
        return new CtrlACK(data);
    }

    /**
     * Blocks until MessageEnqueueAndWaitAnswer returns, then hands back whatever it placed in
     * target.V for the channel-list tag.
     */
    public CtrlAvailableChannelList SendAvailableChannelRequestAndWaitResult() {
        RefType<CtrlAvailableChannelList> target = new RefType<CtrlAvailableChannelList>();
        MessageEnqueueAndWaitAnswer(new ComTax6Message<CtrlAvailableChannelRequest>(new CtrlAvailableChannelRequest()), _packsplit, CtrlAvailableChannelList_TAG, target);
        return target.V;
    }

    /**
     * Sleeps startTimeout first, then makes tryCount + 1 attempts; e.g. tryCount 2 gives three
     * attempts with a cycleTimeout sleep between them. Returns the first non-null list, or null
     * after the last attempt.
     */
    public CtrlAvailableChannelList SendAvailableChannelRequestAndWaitResult(int tryCount, int startTimeout, int cycleTimeout) {
        CtrlAvailableChannelList ret = null;
        UtilitiesAndroid.ThreadSleep(startTimeout);
        Log.i(TAG,"SendAvailableChannelRequestAndWaitResult: start asking");
        for (int i = 0; i < tryCount + 1; i++) {
            ret = SendAvailableChannelRequestAndWaitResult();
            Log.i(TAG,"SendAvailableChannelRequestAndWaitResult: "+(ret != null)+" retry: "+i);
            if (ret != null) {
                return ret;
            } else {
                // No sleep follows the final attempt, so a failed run does not wait a needless
                // extra cycle.
                if (i < tryCount)
                    UtilitiesAndroid.ThreadSleep(cycleTimeout);
            }
        }
        return null;
    }

    /**
     * Fire-and-forget: any channel list that comes back reaches the listeners only, since no tag
     * is waiting for it.
     */
    public void SendAvailableChannelRequest() {
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlAvailableChannelRequest>(new CtrlAvailableChannelRequest()), null, null));
    }

    /**
     * Generic open request.
     *
     * @param chToOpen channel to open
     */
    public void SendChannelOpen(ComTax6ChannelEnum chToOpen) {
        SendChannelOpen(chToOpen, null, null);
    }

    /**
     * Generic open request.
     *
     * @param chToOpen        channel to open
     * @param sentCallback    callback invoked when the message is sent
     * @param sentCallbackObj object passed to the callback
     */
    public void SendChannelOpen(ComTax6ChannelEnum chToOpen, IComTax6MessageSentCallback<CtrlChannelOpen> sentCallback, Object sentCallbackObj) {
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlChannelOpen>(new CtrlChannelOpen(chToOpen)), sentCallback, sentCallbackObj));
    }

    public SendDataResult SendChannelOpenAndWaitAck(ComTax6ChannelEnum chToOpen) {
        return MessageEnqueueAndWaitAck(new ComTax6Message<CtrlChannelOpen>(new CtrlChannelOpen(chToOpen)));
    }

    /**
     * Delegates with no sent callback, mirroring SendChannelOpen.
     */
    public void SendChannelCLose(ComTax6ChannelEnum chToOpen) {
        SendChannelCLose(chToOpen, null, null);
    }

    public void SendChannelCLose(ComTax6ChannelEnum chToClose, IComTax6MessageSentCallback<CtrlChannelClose> sentCallback, Object sentCallbackObj) {
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlChannelClose>(new CtrlChannelClose(chToClose.Value())), sentCallback, sentCallbackObj));
    }

    public SendDataResult SendChannelCLoseAndWaitAck(ComTax6ChannelEnum chToOpen) {
        return MessageEnqueueAndWaitAck(new ComTax6Message<CtrlChannelClose>(new CtrlChannelClose(chToOpen.Value())));
    }

    public void SendChannelCLoseAll() {
        SendChannelCLoseAll(null, null);
    }

    /**
     * Close down all channels
     *
     * @param sentCallback    callback invoked when the message is sent
     * @param sentCallbackObj object passed to the callback
     */
    public void SendChannelCLoseAll(IComTax6MessageSentCallback<CtrlChannelClose> sentCallback, Object sentCallbackObj) {
        // The channel byte 0xFF is shared with SendChannelCLoseAllAndWaitAck.
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlChannelClose>(new CtrlChannelClose((byte) 0xFF)), sentCallback, sentCallbackObj));
    }

    public SendDataResult SendChannelCLoseAllAndWaitAck() {
        return MessageEnqueueAndWaitAck(new ComTax6Message<CtrlChannelClose>(new CtrlChannelClose((byte) 0xFF)));
    }

    public void SendKeepAlive(int pingSequenceNumber, int channelMask) {
        // The int sequence number is converted with Utilities.ToUnsigned to the short the
        // keep-alive body stores.
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlKeepAlive>(new CtrlKeepAlive(Utilities.ToUnsigned(pingSequenceNumber), channelMask)), null, null));
    }

    public void SendKeepAlive(int pingSequenceNumber, KeepAliveFlags keepAliveFlags) {
        SendKeepAlive(pingSequenceNumber, keepAliveFlags.MaskGet());
    }

    public void SendChannelReservationSet(byte channel, int timeout) {
        // Always sends the set flag 1; the timeout is narrowed with Utilities.ToUnsigned to the
        // short stored at body offsets 4 and 5.
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlChannelReservationSet>(new CtrlChannelReservationSet(channel, (byte) 1, Utilities.ToUnsigned(timeout))), null, null));
    }

    public CtrlChannelReservationStatus SendChannelReservationSetAndWaitResult(byte channel, int timeout) {
        RefType<CtrlChannelReservationStatus> target = new RefType<CtrlChannelReservationStatus>();
        MessageEnqueueAndWaitAnswer(new ComTax6Message<CtrlChannelReservationSet>(new CtrlChannelReservationSet(channel, (byte) 1, Utilities.ToUnsigned(timeout))), _packsplit, CtrlChannelReservationStatus_TAG, target);
        return target.V;
    }

    /**
     * Release is the same message with flag 0 and a zero timeout.
     */
    public void SendChannelReservationRelease(byte channel) {
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlChannelReservationSet>(new CtrlChannelReservationSet(channel, (byte) 0, (short) 0)), null, null));
    }

    public void SendChannelReservationAskStatus(byte channel) {
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlChannelReservationAsk>(new CtrlChannelReservationAsk(channel)), null, null));
    }

    /**
     * The answer is matched by the reservation-status tag alone, so a status for any channel
     * arriving while this waits may satisfy it.
     */
    public CtrlChannelReservationStatus SendChannelReservationAskStatusAndWaitResult(byte channel) {
        RefType<CtrlChannelReservationStatus> target = new RefType<CtrlChannelReservationStatus>();
        MessageEnqueueAndWaitAnswer(new ComTax6Message<CtrlChannelReservationAsk>(new CtrlChannelReservationAsk(channel)), _packsplit, CtrlChannelReservationStatus_TAG, target);
        return target.V;
    }

    /**
     * Dispatches on raw byte 7, the command code; any other code, such as an ACK, is ignored here.
     */
    @Override
    protected void OnMessageReceived(ComTax6MessageBase data) {
        switch (data._rawData[7]) {
            // The answer is stored under its tag before listeners run, so a waiting request and
            // the listeners receive the same decoded object.
            case CMD_AVAILABLECHLIST:
                CtrlAvailableChannelList x = new CtrlAvailableChannelList(data._rawData);
                AnswerReceived(CtrlAvailableChannelList_TAG, x);
                OnChannelsStatusReceivedFire(this, x);
                break;
            case CMD_RESERVATION_STATUS:
                CtrlChannelReservationStatus y = new CtrlChannelReservationStatus(data._rawData);
                AnswerReceived(CtrlChannelReservationStatus_TAG, y);
                OnChannelReservationStatusReceivedFire(this, y);
                break;
            // Rejections and aborts are not sent to listeners or waiters; they go only to _ct6m.
            case CMD_ABORT:
                CtrlABORT ca = new CtrlABORT(data._rawData);
                _ct6m.RxAbort(ca);
                break;
            case CMD_NACK:
                CtrlNACK cn = new CtrlNACK(data._rawData);
                _ct6m.RxNack(cn);
                break;

        }
    }

    /**
     * The control channel does nothing for these generic channel operations, and its reservation
     * methods return null.
     */
    @Override
    public void ChannelClose() {

    }

    @Override
    public CtrlChannelReservationStatus ChannelReservationSet(int timeout) {
        return null;
    }

    @Override
    public void ChannelReservationRelease() {

    }

    @Override
    public CtrlChannelReservationStatus ChannelReservationStatusAsk() {
        return null;
    }

    /**
     * Sent as the bare CtrlACK, since it is itself a ComTax6MessageBase and needs no
     * ComTax6Message wrapper.
     */
    void SendAck(ComTax6MessageBase referedMessage) {
        MessageEnqueue(new ComTax6MessageSentHandler(new CtrlACK(referedMessage), null, null), false);
    }

    /**
     * rawDataHeader must hold at least three bytes, since the NACK reads bytes 1 and 2 from it.
     */
    void SendNack(byte[] rawDataHeader, byte reason) {
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlNACK>(new CtrlNACK(rawDataHeader, reason)), null, null), false);
    }

    /**
     * The channel has bit 7 cleared inside the CtrlABORT constructor before it is sent.
     */
    void SendAbort(byte channel, byte progbyte, byte reason) {
        MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<CtrlABORT>(new CtrlABORT(channel, progbyte, reason)), null, null), false);
    }
}
