package com.gardaria.protocols.ComTax5;

import android.os.SystemClock;

import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.Utilities;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Generic class to deal with ComTax5 packets
 */
public class ComTax5Manager implements IDisposable, IDataSourceContainer {

    /**
     * Set only by Init; the protected no-arg constructor leaves it null, so a subclass using that
     * constructor must call Init before any send or listener call.
     */
    IProtocolData _ds;

    public ComTax5Parser CT5Parser() {
        return _ct5p;
    }
    protected ComTax5Parser _ct5p;

    private ILoggerHandler _logh;

    /**
     * reference to object sending this message
     */
    private Object _sender;

    public Object InnerRef() {
        return _ct5p;
    }

    public static String CommandToString(short Command) {
        switch (Command) {
            case 0:
                return "None";
            case 1:
                return "Ack";
            default:
                return "Unknown";
        }
    }

    @Override
    public IProtocolData DataSourceGet() {
        return _ds;
    }

    public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler handler) {
        _ds.ConnectionStatusChangedListenerAdd(handler);
    }

    public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler handler) {
        _ds.ConnectionStatusChangedListenerRemove(handler);
    }

    /**
     * calls logger handler to raise event only if it is not null
     *
     * @param LogLevel Log level
     * @param msg      text message
     */
    protected void Log(int LogLevel, String msg) {
        // The final flag passed to LogRaise is true only for level 6, the level used for listener
        // and handler errors.
        Utilities.LogRaise(_logh, LogLevel, "CT5MNG", msg, LogLevel == 6);
    }

    /**
     * set sender reference. Use this, if providing a reference to a child class
     *
     * @param sender object to cast
     */
    public void SenderSet(Object sender) {
        _sender = sender;
    }

    public Object SenderGet() {
        return _sender;
    }

    /**
     * Constructor used to save sub-class
     */
    protected ComTax5Manager() {
    }

    /**
     * Constructor: build a ComTax5Manager using a DirectData input
     * Use longer parser timeout
     *
     * @param logh logger handler
     * @param ds   data source to be used
     */
    public ComTax5Manager(ILoggerHandler logh, IProtocolData ds) {
        // Passes the buffer size and a 3000 ms parser timeout to Init, which also hooks the parser
        // to the data source.
        Init(196607, 3000, logh, ds);
    }

    /**
     * add a new listener to the list of receivers of data received events
     *
     * @param e the listener
     */
    public void MessageReceivedListenerAdd(IComTax5MessageListener e) {
        // Duplicates are not filtered, so a listener added twice is called twice; remove drops
        // only the first occurrence.
        _ct5MsgList.add(e);
    }

    /**
     * remove a listener to the list of receivers of data received events
     *
     * @param e the listener
     */
    public void MessageReceivedListenerRemove(IComTax5MessageListener e) {
        _ct5MsgList.remove(e);
    }

    /**
     * list of OnDataReceived event listeners attached to this object
     */
    protected List<IComTax5MessageListener> _ct5MsgList = new CopyOnWriteArrayList<IComTax5MessageListener>();

    /**
     * raise event for the given message
     *
     * @param msg to process
     */
    protected void Ct5MessageReceivedRaise(ComTax5MessageBase msg, boolean NotManaged) {
        // A throwing listener is logged at level 6 and does not stop the remaining listeners.
        for (IComTax5MessageListener e : _ct5MsgList) {
            try {
                e.OnCt5MessageReceived(this.SenderGet(), msg, NotManaged);
            } catch (Exception exc) {
                this.Log(6, "Error handling OnCt5AckReceived: " + exc.getMessage());
            }
        }
        // Unmanaged messages are logged at level 4, managed ones at level 3.
        if (NotManaged)
            this.Log(4, "MSG UK Rx" + msg.toString());
        else
            this.Log(3, "MSG Rx" + msg.toString());
    }

    /**
     * raise even for the given ACK
     *
     * @param msg
     */
    protected void Ct5AckReceivedRaise(ComTax5Message<ComTax5Body_Ack> msg) {
        for (IComTax5MessageListener e : _ct5MsgList) {
            try {
                e.OnCt5AckReceived(this.SenderGet(), msg);
            } catch (Exception exc) {
                this.Log(6, "Error handling OnCt5AckReceived: " + exc.getMessage());
            }
        }
        this.Log(3, "ACK Rx" + msg.BodyGet().AckCommandGet() + " | " + msg.BodyGet().AckMsgIDGet());
    }

    /**
     * raise event for a sent message
     *
     * @param msg
     */
    protected void Ct5MessageRaise(ComTax5MessageBase msg, SendDataResult res) {
        for (IComTax5MessageListener e : _ct5MsgList) {
            try {
                e.OnCt5MessageSent(this.SenderGet(), msg, res);
            } catch (Exception exc) {
                this.Log(6, "Error handling OnCt5MessageSent: " + exc.getMessage());
            }
        }
        // Failed sends log at level 4, successful ones at level 3.
        this.Log((res == SendDataResult.OK) ? 3 : 4, "Ct5 Msg Sent: " + res.toString() + " -> " + msg.toString());
    }

    /**
     * Handler that registers and process asynchronous receives using DirectHeader packets
     */
    protected Ct5RxHandler _ct5rx;

    /**
     * Class implementing a RxDirectHandler on ComTax5
     */
    protected class Ct5RxHandler implements IComTax5DataReceivedHandler {

        /**
         * reference to parent object
         */
        ComTax5Manager _mng;

        Ct5RxHandler(ComTax5Manager m) {
            _mng = m;
        }

        /**
         * pass received messages to listeners
         *
         * @param sender content of message
         * @param msg    the received comtax5 message
         */
        @Override
        public void ComTax5MessageReceived(Object sender, ComTax5MessageBase msg) {
            // The auto-ack goes out before the message is handled or passed to listeners.
            _mng.ManageAutoAck(msg);
            boolean NotManaged;
            try {
                // A throwing handler counts as not managed, so listeners still receive the
                // message, flagged that way.
                NotManaged = _mng.OnCt5MessageReceived(msg);
            } catch (Exception e) {
                Log(6, "Error handling  OnCt5MessageReceived: " + e.getMessage());
                NotManaged = true;
            }
            _mng.Ct5MessageReceivedRaise(msg, NotManaged);
        }

        /**
         * raise event of a received ack. Wake up thread waiting for an ack
         *
         * @param sender
         * @param msg
         */
        @Override
        public void ComTax5AckReceived(Object sender, ComTax5Message<ComTax5Body_Ack> msg) {
            // Listeners hear of the ack before any waiting sender is woken.
            _mng.Ct5AckReceivedRaise(msg);
            // Locks the ack list, then the matched message; WaitAck never holds both at once.
            synchronized (_ackList) {
                _mng._ackList.AddAck(msg);
                for (ComTax5MessageBase m : _mng._ackList.AckToWait) {
                    // A waiter matches only if both the acked message ID and the acked command
                    // equal its header. The loop stops at the first match, so one ack wakes one
                    // waiter.
                    if (msg.BodyGet().AckMsgIDGet() == m.Header_MessageIdGet() &&
                            msg.BodyGet().AckCommandGet() == m.Header_CommandGet()) {
                        synchronized (m) {
                            m.AckReceivedSet(true);
                            m.notify();//assuming we don't have two ACK for the same frame
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Initialize local variables performing basic setup
     *
     * @param bufferSize bytes of internal buffer
     * @param timeOutMS  internal timeout
     * @param logh       logger handler
     * @param dataSource source of data
     */
    protected void Init(int bufferSize, int timeOutMS, ILoggerHandler logh, IProtocolData dataSource) {
        // Order matters: the receive handler must exist before the parser that calls it, and the
        // parser is registered with the data source last, once fully built.
        _ds = dataSource;
        _logh = logh;
        // Listeners receive the manager itself as sender until SenderSet replaces it.
        _sender = this;
        _ct5rx = new Ct5RxHandler(this);
        _ct5p = new ComTax5Parser(bufferSize, timeOutMS, _logh, _ct5rx);
        _ds.NewByteReceivedHandlerAdd(_ct5p);
    }

    @Override
    public void Dispose() {
        // Stops the data source; any exception is printed and swallowed, so Dispose does not throw
        // from here.
        try {
            if (_ds != null)
                _ds.ProtocolStop(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method called when a message (not an ACK) is received
     * returns true as base implementation (we don't know how to deal)
     *
     * @param msg received message
     * @return true if the message was not managed
     */
    protected boolean OnCt5MessageReceived(ComTax5MessageBase msg) {
        // Only command 1 counts as managed in this base class; subclasses override this to claim
        // their own commands.
        return msg.Header_CommandGet() != 1;
    }

    /**
     * automatically send ack for received messages
     */
    protected boolean _autoAck = false;

    public boolean AutoAckGet() {
        return _autoAck;
    }

    public void AutoAckSet(boolean bAutoAck) {
        _autoAck = bAutoAck;
    }

    /**
     * send an ack to the received comtax5 message
     *
     * @param msg the message to be acked
     */
    protected void ManageAutoAck(ComTax5MessageBase msg) {
        // Auto-ack applies only when enabled and only to messages with command 1; the ack echoes
        // that command and the message's ID.
        if (AutoAckGet()) {
            if (msg.Header_CommandGet() == 1) {
                SendAck(msg.Header_CommandGet(), msg.Header_MessageIdGet());
            }
        }
    }

    /**
     * struct to save ticks of received Acks
     */
    class AckTime {
        /**
         * Ticks come from SystemClock.elapsedRealtime, so they keep counting through deep sleep
         * and do not jump with wall-clock changes.
         */
        long ticks;
        ComTax5Message<ComTax5Body_Ack> Ack;
    }

    /**
     * class with last Acks received and Msgs thag wants an ack
     */
    class AcklList {

        /**
         * list of received ack within the last 2000 ms
         */
        java.util.LinkedList<AckTime> Acks = new LinkedList<AckTime>();
        /**
         * Messages whose senders are blocked in WaitAck; the ack handler scans this list to wake
         * them. Guarded by _ackList.
         */
        java.util.LinkedList<ComTax5MessageBase> AckToWait = new LinkedList<ComTax5MessageBase>();

        /**
         * add new ACK to Acks
         *
         * @param msg
         */
        public void AddAck(ComTax5Message<ComTax5Body_Ack> msg) {
            AckTime t = new AckTime();
            t.Ack = msg;
            t.ticks = SystemClock.elapsedRealtime();
            synchronized (_ackList) {
                try {
                    // Acks are appended in arrival order, so pruning from the head stops at the
                    // first entry younger than 2000 ms. Example: an ack added at tick 10000 drops
                    // every entry older than 8000.
                    while (!Acks.isEmpty() && Acks.getFirst().ticks < t.ticks - 2000L) {
                        Acks.removeFirst();
                    }
                } catch (Throwable t1) {
                    throw new IllegalMonitorStateException();
                }
                Acks.addLast(t);
            }
        }
    }

    /**
     * class that contains lists for managing ACKs
     */
    AcklList _ackList = new AcklList();

    /**
     * method to wait for ack. The ComTax5 message must have set the requested ack bit
     *
     * @param msg
     */
    public boolean WaitAck(ComTax5MessageBase msg, long timeoutMS) {
        // Waits up to timeoutMS for an ack of msg. A matching ack already stored within the last
        // 1000 ms is accepted at once, matched by message ID only. Otherwise msg joins AckToWait
        // before the list lock is released, and the sender then waits on msg itself.
        boolean ackReceived = false;
        final long now = SystemClock.elapsedRealtime();
        synchronized (_ackList) {
            for (AckTime ack : _ackList.Acks) {//ensure from this:
                //1)if ack is overdue
                if (ack.ticks > now - 1000) {
                    //2)if ack is for this message
                    if (ack.Ack.BodyGet().AckMsgIDGet() == msg.Header_MessageIdGet()) {
                        ackReceived = true;
                        msg.AckReceivedSet(true);
                        break;
                    }
                }
            }
            if (!ackReceived) _ackList.AckToWait.add(msg);
        }

        if (!ackReceived) {
            try {
                synchronized (msg) {
                    // A timeout, an interrupt or a wake-up all fall through to reading the flag,
                    // which alone decides the result.
                    if (!msg.AckReceivedGet())
                        msg.wait(timeoutMS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            ackReceived = msg.AckReceivedGet();
        }

        synchronized (_ackList) {
            // Always deregistered, whether the ack arrived, the wait timed out or the ack was
            // found in the stored list.
            _ackList.AckToWait.remove(msg);
        }
        return ackReceived;
    }

    /**
     * send a complete Message
     *
     * @param msg
     * @return result of the send operation
     */
    public SendDataResult SendMessage(ComTax5MessageBase msg) {
        SendDataResult res = SendDataResult.MESSAGE_FAILED;
        // Listeners are told of every send, failed or not, before the result is returned.
        res = _ds.SendData(msg.ArrayGet());
        Ct5MessageRaise(msg, res);
        return res;
    }

    /**
     * method to send a message requesting ack and waiting for ack arrival
     *
     * @param msg  the message
     * @param TOus timeout
     * @return OK if the ack was received within given timeout
     */
    public SendDataResult SendMessageAndWaitAck(ComTax5MessageBase msg, int TOus) {
        // Rejected before sending when the header does not request an ack.
        if (!msg.Header_AckRequired())
            return SendDataResult.PARAMETER_ERROR;
        SendDataResult res = SendMessage(msg);
        if (res != SendDataResult.OK) return res;

        // TOus is passed on as the millisecond timeout of WaitAck.
        if (WaitAck(msg, TOus))
            return SendDataResult.OK;
        else
            return SendDataResult.ACK_NOT_RECEIVED;
    }

    /**
     * send an ACK to the given command with the given ID
     *
     * @param command command to be acked
     * @param MsgID   Message ID to be acked
     * @return result of the send operation (not receipt)
     */
    public SendDataResult SendAck(short command, short MsgID) {
        ComTax5Body_Ack body = new ComTax5Body_Ack(command, MsgID);
        // The ack gets a fresh message ID from the parser and does not request an ack itself. It
        // bypasses SendMessage, so listeners get no OnCt5MessageSent for it.
        ComTax5Message<ComTax5Body_Ack> msg = new ComTax5Message(body, _ct5p.NewMsgId(), false);
        return this._ds.SendData(msg.ArrayGet());
    }

    /**
     * interface for manipulating several comtax5 callBack
     */
    public interface IComTax5MessageListener {

        /**
         * Event called to receive a new raw comtax5 message
         *
         * @param sender reference to the object sending this data (in many case it will be the calling instance itself)
         * @param hMsg   Header Message received
         * @param NotManaged    if true the message has not been managed
         */
        void OnCt5MessageReceived(Object sender, ComTax5MessageBase hMsg, boolean NotManaged);

        /**
         * Event called to receive a new ack on a specific command sent
         *
         * @param sender reference to the object sending this data (in many case it will be the calling instance itself)
         * @param msg    Header Message received
         */
        void OnCt5AckReceived(Object sender, ComTax5Message<ComTax5Body_Ack> msg);

        /**
         * Event called when a message is sent using SendMessage() method.
         * SendingResult tells if message was transmitted successfully or not.
         *
         * @param sender    reference to the object sending this data (in many case it will be the calling instance itself)
         * @param hMsg      Header Message sent
         * @param SendingResult result of the send operation
         */
        void OnCt5MessageSent(Object sender, ComTax5MessageBase hMsg, SendDataResult SendingResult);}

    /**
     * override to verbose class name
     *
     * @return class name
     */
    protected String ToStringHeader() {
        return "CT5M";
    }

    /**
     * string representation of the object for debugging purpose
     *
     * @return string representation
     */
    @Override
    public String toString() {
        return this.ToStringHeader() + " " + (_ds == null ? "null" : _ds.toString());
    }


}
