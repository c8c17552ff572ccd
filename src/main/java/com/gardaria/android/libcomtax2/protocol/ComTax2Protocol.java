/*
 * Abstract base that joins a ComTax2Parser to a transport the subclass supplies. Outgoing bytes go
 * from the parser into the in-memory IProtocolData in _ds, whose SendData passes them to
 * onNewComTax2RawData. Incoming bytes must be pushed by the subclass through
 * processRawComTax2Data, which feeds the parser one byte at a time. Parser events come back
 * through the handler registered in the constructor and become calls on the overridable on* hooks.
 * Synchronous sends share _synchronousWaitingMessages with that handler, which completes a waiting
 * send when its delivery result arrives.
 */
package com.gardaria.android.libcomtax2.protocol;

import android.util.Log;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.serialization.ComTax2Serializer;
import com.gardaria.protocols.ComTax2.ComTax2ManagerBase;
import com.gardaria.protocols.ComTax2.ComTax2Parser;
import com.gardaria.protocols.ComTax2.IComTax2Protocol;
import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;
import com.gardaria.protocols.ComTax2.TxRxPacketEventArgs;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IParserEnabler;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.LogEventArgs;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ComTax2Protocol extends ComTax2ManagerBase implements IDisposable, ComTax2MessageSender, IParserEnabler {
    /**
     * Defaults used only by the no-argument constructor.
     */
    private static final int TIMEOUT_TX = 700;	// ms
    private static final int TIMEOUT_RX = 1000;	// ms
    /**
     * The transmit packet size is handed to the parser as a fixed value; unlike the timeouts and
     * retry count, no constructor can change it.
     */
    private static final int PACKET_SIZE_TX = 200; // Bytes
    private static final int MAX_RETRIES = 4;

    private static final String TAG = "ComTax2Protocol";
    /**
     * Gates processRawComTax2Data: while false, incoming bytes are dropped before they reach the
     * parser. Starts as true.
     */
    private boolean _parserEn = true;

    /**
     * Data sender given to the parser. It is built in the constructor as an in-memory object that
     * reports an open serial channel and routes every send to onNewComTax2RawData.
     */
    private IProtocolData _ds;
    private ComTax2Serializer _serializer = new ComTax2Serializer();
    /**
     * Handles of sends blocked in sendComTax2MessageAndWaitResult, kept in insertion order. Every
     * access synchronizes on the list itself, and onComTax2TransmissionResult searches it from the
     * front.
     */
    private final List<Ct2MessageTransmissionHandle>
            _synchronousWaitingMessages = new ArrayList<>();

    /**
     * Pairs a message with a one-shot latch and the result that releases it; result stays null
     * until a delivery event or a timeout sets it.
     */
    private class Ct2MessageTransmissionHandle {
        public ComTax2Message message;
        public CountDownLatch sendWaitHandle;
        public MessageTransmissionResult result;

        public Ct2MessageTransmissionHandle(ComTax2Message message) {
            this.message = message;
            this.sendWaitHandle = new CountDownLatch(1);
            this.result = null;
        }
    }

    public ComTax2Protocol() {
        this(TIMEOUT_TX, TIMEOUT_RX, MAX_RETRIES);
    }

    /**
     * Builds everything in a fixed order. The log handler comes first because the parser takes it,
     * then _ds and the event handler, then the parser, and only after _ct2p is assigned the base
     * initialisation and the link from the parser to _ds.
     */
    public ComTax2Protocol(int timeoutTx, int timeoutRx, int maxRetries) {
        super();
        // Maps the library log levels to android.util.Log, checked from most to least severe; an
        // entry that matches none of the five levels is logged with Log.wtf.
        _hndLog = new ILoggerHandler() {
            @Override
            public void Log(LogEventArgs args) {
                if (args.IsERR())
                    android.util.Log.e(args.Tag, args.Data, args.ExceptionData);
                else if (args.IsWRN())
                    android.util.Log.w(args.Tag, args.Data, args.ExceptionData);
                else if (args.IsINF())
                    android.util.Log.i(args.Tag, args.Data, args.ExceptionData);
                else if (args.IsDBG())
                    android.util.Log.d(args.Tag, args.Data, args.ExceptionData);
                else if (args.IsVRB())
                    android.util.Log.v(args.Tag, args.Data, args.ExceptionData);
                else
                    android.util.Log.wtf(args.Tag, args.Data, args.ExceptionData);
            }
        };
        _ds = new IProtocolData() {
            // The status queries return fixed values: thread id 0, always started and open, a
            // serial-port channel, and start and stop that always succeed.
            @Override
            public int EventThreadIDGet() {
                return 0;
            }
            @Override
            public boolean ProtocolStart() {
                return true;
            }
            @Override
            public boolean ProtocolStop(boolean force) {
                return true;
            }
            @Override
            public boolean ProtocolStartedGet() {
                return true;
            }
            @Override
            public boolean ProtocolComChannelIsOpen() {
                return true;
            }
            @Override
            public ProtocolChannelType ProtocolChannelGet() {
                return ProtocolChannelType.SerialPort;
            }
            @Override
            public SendDataResult SendData(byte[] data) {
                // A false return from the subclass is reported to the parser as PROTOCOL_BUSY.
                if (onNewComTax2RawData(data)) {
                    return SendDataResult.OK;
                }
                return SendDataResult.PROTOCOL_BUSY;
            }
            @Override
            public SendDataResult SendData(byte[] array, int offset, int count) {
                // A null array counts as nothing to send and succeeds.
                if (array == null)
                    return SendDataResult.OK;
                // The range end is offset + count, not count: with offset 2 and count 3, the copy
                // holds array[2..4].
                return SendData(Arrays.copyOfRange(array, offset, count + offset));
            }
            // Listener registration does nothing here, so the NewByteReceivedHandlerAdd call in
            // the constructor has no effect; bytes reach the parser only through
            // processRawComTax2Data.
            @Override
            public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler handler) {}
            @Override
            public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler handler) {}
            @Override
            public void NewBytesReceivedHandlerAdd(IProtocolDataBytesReceivedHandler handler) {}
            @Override
            public void NewBytesReceivedHandlerRemove(IProtocolDataBytesReceivedHandler handler) {}
            @Override
            public void NewBytesReceivedHandlerRemoveAll() {}
            @Override
            public void NewByteReceivedHandlerAdd(IProtocolDataNewByteReceivedHandler handler) {}
            @Override
            public void NewByteReceivedHandlerRemove(IProtocolDataNewByteReceivedHandler handler) {}
            @Override
            public void NewByteReceivedHandlerRemoveAll() {}
        };

        ComTax2ManagerHandlerAdd(new IComTax2ManagerHandler() {
            @Override
            public void OnPacketRx(Object sender, TxRxPacketEventArgs ev) {
                // PackNum is zero-based, hence the +1, and the total is raised to at least 1;
                // packet 0 with a total of 0 is logged as 1/1.
                Log.i(TAG, String.format("CT2 msg '%s' RX packet %d/%d %s",
                        new String(ev.Command),
                        ev.PackNum + 1, Math.max(1, ev.MsgTotalPacket),
                        (ev.IsOk ? "OK" : "FAIL")));
            }

            @Override
            public void OnPacketTx(Object sender, TxRxPacketEventArgs ev) {
                Log.i(TAG, String.format("CT2 msg '%s' TX packet %d/%d %s",
                        new String(ev.Command),
                        ev.PackNum + 1,
                        Math.max(1, ev.MsgTotalPacket),
                        (ev.IsOk ? "OK" : "FAIL")));
            }

            @Override
            public void OnMessageDelivered(Object sender, MessageTransmissionEventArgs ev) {
                // Both outcomes go to onComTax2TransmissionResult with the command bytes, which
                // either completes a waiting synchronous send or calls the sent or send-failed
                // hook.
                if (ev.TransmitOk) {
                    Log.i(TAG, "CT2 msg '" + ev.Message.Ct2CommandStringGet() + "' TX msg OK");
                    onComTax2TransmissionResult(ev.Message.Ct2CommandArrayGet(), true);
                } else {
                    Log.i(TAG, "CT2 msg '" + ev.Message.Ct2CommandStringGet() + "' TX msg FAIL");
                    onComTax2TransmissionResult(ev.Message.Ct2CommandArrayGet(), false);
                }
            }

            @Override
            public void OnMessageReceived(Object sender, MessageTransmissionEventArgs ev) {
                if (ev.TransmitOk) {
                    Log.i(TAG, "CT2 msg '" + ev.Message.Ct2CommandStringGet() + "' RX msg OK");
                    // Converts the library message into this package's ComTax2Message and maps the
                    // raw source and destination ids through DestinationDevices.getValue.
                    com.gardaria.android.libcomtax2.messages.ComTax2Message message =
                            new ComTax2Message(ev.Message.Ct2CommandArrayGet(),
                                    ev.Message.Ct2BodyGet(),
                                    DestinationDevices.getValue(ev.Message.SourceIDGet()),
                                    DestinationDevices.getValue(ev.Message.DestinationIDGet()));
                    onNewComTax2MessageReceived(message);
                } else {
                    Log.i(TAG, "CT2 msg '" + ev.Message.Ct2CommandStringGet() + "' RX msg FAIL");
                    // A failed receive still reports the source device, the command and whatever
                    // body the library message holds.
                    onComTax2MessageReceiveFailed(
                            DestinationDevices.getValue(ev.Message.SourceIDGet()),
                            ev.Message.Ct2CommandArrayGet(),
                            ev.Message.Ct2BodyGet());
                }
            }

            @Override
            public void OnUnknownMessageReceived(Object sender) {
                Log.i(TAG, "CT2 msg 'UK' RX msg OK");
            }
        });

        // The retry count sits between the transmit and receive timeouts here, which differs from
        // the order of the constructor's parameters.
        _ct2p = new ComTax2Parser(_hndLog,
                IComTax2Protocol.SubProtocols.Ct2Binary, timeoutTx, maxRetries,
                timeoutRx, PACKET_SIZE_TX, DestinationDevices.PC);

        InitComTax2Protocol();
        _ds.NewByteReceivedHandlerAdd(_ct2p);
        _ct2p.DateSenderSet(_ds);
    }

    /**
     * Null input or a disabled parser discards the data without any error.
     */
    public void processRawComTax2Data(byte[] data) {
        if (data == null || !_parserEn) return;
        for (int i = 0; i < data.length; i++) {
            _ct2p.NewByteReceived(data[i]);
        }
    }

    public void processRawComTax2Data(byte[] array, int offset, int count) {
        // Copies the slice first, so the rules of Arrays.copyOfRange apply: offset 0 with count 5
        // passes bytes 0..4, and a range that runs past the array end is padded with zeros.
        processRawComTax2Data(Arrays.copyOfRange(array, offset, count + offset));
    }

    /**
     * Must write the encoded bytes to the real transport and return true, or return false so the
     * send is reported as PROTOCOL_BUSY.
     */
    protected abstract boolean onNewComTax2RawData(byte[] data);

    /**
     * Optional hooks, empty by default. The sent and send-failed hooks fire only for deliveries
     * that no synchronous send claimed.
     */
    protected void onNewComTax2MessageReceived(ComTax2Message msg) {}
    protected void onComTax2MessageReceiveFailed(DestinationDevices source,
                                                 byte[] command, byte[] body) {}
    protected void onComTax2MessageSent(byte[] command) {}
    protected void onComTax2MessageSendFailed(byte[] command) {}

    @Override
    public void sendComTax2Message(ComTax2Message msg) {
        // The serializer's output replaces the body before sending, so any body already set on msg
        // is overwritten.
        msg.setBody(_serializer.serialize(msg));
        SendGenericMessage(msg);
    }

    @Override
    public MessageTransmissionResult sendComTax2MessageAndWaitResult(
            ComTax2Message message, int msTimeout) {
        Ct2MessageTransmissionHandle handle =
                new Ct2MessageTransmissionHandle(message);
        synchronized (_synchronousWaitingMessages) {
            _synchronousWaitingMessages.add(handle);
        }
        // Sent only after the handle is listed, so a result that comes back at once is claimed.
        SendGenericMessage(message);
        // If the wait is interrupted before any delivery event, the method returns null.
        try {
            if (!handle.sendWaitHandle.await(
                    msTimeout, TimeUnit.MILLISECONDS)) {
                // Timeout
                handle.result = MessageTransmissionResult.TIMEOUT;
            }
        } catch (InterruptedException exc) {
            // Interrupted while waiting: the result is left as it is
        }
        // The handle is removed whichever way the wait ended, so a later delivery event for the
        // same command no longer finds it and falls through to the hooks.
        synchronized (_synchronousWaitingMessages) {
            if (_synchronousWaitingMessages.contains(handle)) {
                _synchronousWaitingMessages.remove(handle);
            }
        }
        return handle.result;
    }

    /**
     * Matches on command and sub-command only and takes the first waiting handle in list order.
     * With two pending sends of the same command, the earlier one gets the result, and a matched
     * event never reaches the hooks.
     */
    private void onComTax2TransmissionResult(byte[] command, boolean ok) {
        synchronized (_synchronousWaitingMessages) {
            for (Ct2MessageTransmissionHandle handle :
                    _synchronousWaitingMessages) {
                if (handle.message.getCommand() == command[0] &&
                        handle.message.getSubCommand() == command[1]) {
                    // A handle that already has a result, such as TIMEOUT set just after its wait
                    // expired, keeps it, and this event is dropped.
                    if (handle.result != null) {
                        return;
                    }
                    handle.result = ok ? MessageTransmissionResult.SUCCESS
                            : MessageTransmissionResult.FAILURE;
                    handle.sendWaitHandle.countDown();
                    return;
                }
            }
        }
        // Runs outside the lock, so a hook does not hold the waiting list while it executes.
        if (ok) {
            onComTax2MessageSent(command);
        } else {
            onComTax2MessageSendFailed(command);
        }

    }

    @Override
    public void Dispose() {
        // Stop errors are printed and swallowed so that super.Dispose always runs.
        try {
            if (_ds != null) _ds.ProtocolStop(true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        super.Dispose();
    }

    @Override
    public boolean ParserEnabledGet() {
        return _parserEn;
    }

    @Override
    public void ParserEnabledSet(boolean enabled) {
        // Takes effect from the next processRawComTax2Data call; bytes already handed to the
        // parser are not affected.
        this._parserEn = enabled;
    }
}
