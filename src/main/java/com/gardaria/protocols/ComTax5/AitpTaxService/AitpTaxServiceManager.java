/*
 * Runs the AitpTaxService protocol over ComTax5 frames, carrying ComTax2 commands, raw data, login
 * exchanges, long buffer downloads, passenger tablet commands and device track info to and from a
 * remote device. Outgoing traffic is built as typed ComTax5Body subclasses, wrapped in
 * ComTax5Message and handed to the base class send methods. The blocking senders then wait on
 * _mreSend, and for raw acks also on _mreAck, for a MessageResult whose ID matches _msgID.V.
 * Incoming frames arrive through OnCt5MessageReceived, which rebuilds the typed body by command
 * number, calls the registered listener lists, and stores the matching MessageResult in _mrd
 * before releasing the waiting sender. Each blocking sender holds the _msgID lock for its whole
 * send and wait, so only one correlated exchange is in flight at a time, and a Login is sent
 * automatically after each connect.
 */
package com.gardaria.protocols.ComTax5.AitpTaxService;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.IComTax2MessageDeliveredHandler;
import com.gardaria.android.libcomtax2.protocol.IComTax2ProtocolManager;
import com.gardaria.android.libcomtax2.protocol.MessageTransmissionResult;
import com.gardaria.android.libcomtax2.protocol.NewComTax2MessageListener;
import com.gardaria.protocols.ComTax2.IComTax2Message;
import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;
import com.gardaria.protocols.ComTax5.ComTax5Body;
import com.gardaria.protocols.ComTax5.ComTax5Header;
import com.gardaria.protocols.ComTax5.ComTax5ManagerEx;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ComTax5.ComTax5MessageBase;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.Printer.IRawDataReceivedListener;
import com.gardaria.protocols.Printer.IRawProtocol;
import com.gardaria.protocols.Printer.IRawProtocolMessage;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.RefShort;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Also implements the ComTax2 protocol manager interface, so library code can send and receive
 * ComTax2 messages through it. It implements the raw protocol interface as well, so raw byte
 * messages travel as RawMessage bodies. Command numbers 1 to 9 are the core commands, and the
 * 0xF0xx values further down are the dispatch and tablet commands. Both sets are matched in
 * OnCt5MessageReceived and named in CommandToString.
 */
public class AitpTaxServiceManager extends ComTax5ManagerEx implements IComTax2ProtocolManager,
        IRawProtocol {
    //ProtocolManager definition
    public static final short ProtocolVersion = 0;

    //Default messages definition
    public static final short AitpTaxServiceCmd_None = 0; //Default one
    /**
     * These numbers are what each body's CommandGet writes into the frame and what
     * OnCt5MessageReceived switches on, so changing one changes what goes on the wire.
     */
    public static final short AitpTaxServiceCmd_Ack = 1;
    public static final short AitpTaxServiceCmd_Login = 2;
    public static final short AitpTaxServiceCmd_LoginAnswer = 3;
    public static final short AitpTaxServiceCmd_ComTax2Message = 4;
    public static final short AitpTaxServiceCmd_MessageResult = 5;
    public static final short AitpTaxServiceCmd_LongBufferDownload = 6;
    public static final short AitpTaxServiceCmd_RawMessage = 7;
    public static final short AitpTaxServiceCmd_ComTax2MessageBroadcast = 8;
    public static final short AitpTaxServiceCmd_CanMux = 9;
    /**
     * Shared zero-length array that CustomDataGet returns as its fallback, so callers may get this
     * same instance back more than once.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Holds the ID of the message whose MessageResult is being awaited, and is also the lock for
     * every blocking send. OnCt5MessageReceived compares incoming result IDs against V without
     * taking this lock, because the sender keeps holding it while it waits.
     */
    private RefShort _msgID = new RefShort();
    /**
     * A blocking sender resets this before sending, and OnCt5MessageReceived sets it when a
     * MessageResult with the awaited ID arrives. A timed-out wait therefore means no matching
     * result came back.
     */
    private ManualResetEvent _mreSend = new ManualResetEvent(false);
    /**
     * Limit for the first wait in sendComTax2Message2, SendData and SendLongBufferDownload. No
     * code in this class changes it from 1000.
     */
    private int _ct2TxTimeOut = 1000;
    //Message Listeners
    protected List<NewComTax2MessageListener> _listCt2 = new CopyOnWriteArrayList<NewComTax2MessageListener>();
    /**
     * Handlers told through ComTax2MessageDeliveredFire about the outcome of each
     * sendComTax2Message call.
     */
    private List<IComTax2MessageDeliveredHandler> _evList = new ArrayList();
    /**
     * Set to true only while SendData is in its acknowledged branch. A concurrent SendData call
     * sees it and returns PROTOCOL_BUSY instead of queuing on the lock.
     */
    private boolean _ackWaiting = false;
    /**
     * Set only when the matching MessageResult carries MessageResult_RawMessageAckReceived.
     * SendData waits on it after _mreSend, which separates a raw message that was merely sent from
     * one whose ack came back.
     */
    private ManualResetEvent _mreAck = new ManualResetEvent(false);

    //Events
    protected List<IAitpTaxServiceListener> _atsList = new ArrayList();
    /**
     * Receivers of the two track info commands and the passenger tablet command, while _atsList
     * above receives the core commands.
     */
    protected List<IDispatchListener> _dispList = new ArrayList();
    //Dispatch commands defined
    public static final short AitpTaxServiceCmd_DeviceTrackInfoUpdateRequest = (short) 0xF005;
    public static final short AitpTaxServiceCmd_DeviceTrackInfoUpdate = (short) 0xF006;
    //Passenger tablet
    public static final short AitpTaxServiceCmd_PassengerTabletCommand = (short) 0xF001;

    /**
     * Last MessageResult body whose ID matched _msgID.V, and waiters read its ResultGet after
     * _mreSend fires. It stays null until the first match and keeps the old result until a new
     * match replaces it.
     */
    ComTax5Body_MessageResult _mrd;

    /**
     * Label returned to the base class for this manager.
     */
    @Override
    protected String ToStringHeader() {
        return "ATS";
    }

    /**
     * Passes fixed values, together with the caller's logger and protocol data, to the base Init.
     */
    public AitpTaxServiceManager(ILoggerHandler logger, IProtocolData protocolData) {
        this.Init(3000, 327679, logger, protocolData);
    }

    /**
     * Names a command number for log text. Any value not listed, for example (short) 0xF002, gives
     * Unknown.
     */
    public static String CommandToString(short command) {
        switch (command) {
            case AitpTaxServiceCmd_None:
                return "None";
            case AitpTaxServiceCmd_Ack:
                return "Ack";
            case AitpTaxServiceCmd_Login:
                return "Login";
            case AitpTaxServiceCmd_LoginAnswer:
                return "LoginAnswer";
            case AitpTaxServiceCmd_ComTax2Message:
                return "ComTax2Message";
            case AitpTaxServiceCmd_ComTax2MessageBroadcast:
                return "ComTax2MessageBroadcast";
            case AitpTaxServiceCmd_MessageResult:
                return "MessageResult";
            case AitpTaxServiceCmd_RawMessage:
                return "RawMessage";
            case AitpTaxServiceCmd_DeviceTrackInfoUpdateRequest:
                return "DeviceTrackInfoUpdateRequest";
            case AitpTaxServiceCmd_DeviceTrackInfoUpdate:
                return "DeviceTrackInfoUpdate";
            case AitpTaxServiceCmd_PassengerTabletCommand:
                return "PassengerTabletCommand";
            case AitpTaxServiceCmd_LongBufferDownload:
                return "LongBufferDownload";
            case AitpTaxServiceCmd_CanMux:
                return "CanMux";
        }
        return "Unknown";
    }

    /**
     * Limit used by each blocking send for its wait on the matching MessageResult.
     */
    public int Ct2TxTimeOutGet() {
        return _ct2TxTimeOut;
    }

    ///
    ///Sends a IComTax2 message
    ///
    @Override
    public void sendComTax2Message(ComTax2Message message) {
        // The SendDataResult is dropped here, so the outcome reaches callers only through the
        // delivered handlers that sendComTax2Message2 fires.
        sendComTax2Message2(message);
    }

    /**
     * Sends one ComTax2 message and waits for its MessageResult while holding the _msgID lock. A
     * successful base send plus a matching MessageSent result within Ct2TxTimeOutGet gives OK, and
     * a matching result with any other code gives MESSAGE_FAILED. A failed base send or no result
     * in time gives DEVICE_ERROR, and an exception gives INTERNAL_EXCEPTION. The delivered
     * handlers are then told the outcome, with success only for OK.
     */
    private SendDataResult sendComTax2Message2(ComTax2Message message) {
        synchronized (_msgID) {
            SendDataResult res = SendDataResult.MESSAGE_FAILED;

            try {
                // Reset before the ID is taken and the frame sent, so a signal left over from an
                // earlier exchange cannot end this wait at once.
                _mreSend.reset();
                // The ID is stored before sending so that even a very fast MessageResult for it is
                // recognized by OnCt5MessageReceived.
                _msgID.V = _ct5p.NewMsgId();
                res = SendComTax2Command(message.getSource().getValue(), message.getDestination().getValue(),
                                         message.getCommand(), message.getSubCommand(),
                                         message.getBody(), _msgID.V);
                // The wait is only attempted when the base send succeeded; a failed send and a
                // timed-out wait both fall to the DEVICE_ERROR branch.
                if (res == SendDataResult.OK && _mreSend.waitOne(Ct2TxTimeOutGet())) {
                    // _mrd is the result that OnCt5MessageReceived stored just before setting
                    // _mreSend, and null means no matching result has ever been recorded.
                    if (null == _mrd || _mrd.ResultGet() != ComTax5Body_MessageResult.MessageResult_MessageSent) {
                        res = SendDataResult.MESSAGE_FAILED;
                    }
                    else {
                        res = SendDataResult.OK;
                    }
                }
                else {
                    res = SendDataResult.DEVICE_ERROR;
                }
            }
            catch (Exception ex) {
                // Logs the command, the body as hex and the destination. The null checks keep this
                // log call itself from throwing inside the catch.
                Log(6, String.format("cmd: %s body: %s dest: %s",
                                     message.Ct2CommandArrayGet() == null ? "null" : message.Ct2CommandStringGet(),
                                     message.Ct2BodyGet() == null ? "null" : SerializeData
                                             .ByteArray2Hex(message.getBody()),
                                     message.DestinationIDGet()));
                res = SendDataResult.INTERNAL_EXCEPTION;
            }

            // This call sits outside the try, so handlers are also told about sends that ended in
            // an exception, as failed transmissions.
            ComTax2MessageDeliveredFire(this,
                                        new MessageTransmissionEventArgs(res == SendDataResult.OK, message));

            return res;
        }
    }

    ///
    ///Sends a IComTax2 message and waits for message result
    /// Returns MessageTransmissionResult.FAILURE if fails
    /// Returns MessageTransmissionResult.SUCCESS if success
    /// Returns MessageTransmissionResult.TIMEOUT if timeout
    ///
    @Override
    public MessageTransmissionResult sendComTax2MessageAndWaitResult(ComTax2Message message, int timeout) {

        // Performs the same correlated send as sendComTax2Message2 but with the caller's timeout,
        // and maps the outcome to MessageTransmissionResult. A base send returning TIMEOUT gives
        // TIMEOUT, and one returning DEVICE_ERROR gives FAILURE. A base send returning OK followed
        // by a matching result with code MessageResult_TimeOut also gives FAILURE, because only
        // MessageSent counts as SUCCESS.
        synchronized (_msgID) {
            _mreSend.reset();
            _msgID.V = _ct5p.NewMsgId();
            SendDataResult res = SendComTax2Command(message.getSource().getValue(), message.getDestination().getValue(),
                                                    message.getCommand(), message.getSubCommand(), message.getBody(),
                                                    _msgID.V);
            // Waits up to timeout for the MessageResult. The delivered listeners are not fired.
            if (res == SendDataResult.OK) {
                if (!_mreSend.waitOne(timeout)) {
                    return MessageTransmissionResult.TIMEOUT;
                }
                // A wait that ended without a MessageSent result, including a null _mrd, falls
                // through to FAILURE below.
                if (null != _mrd && _mrd.ResultGet() == ComTax5Body_MessageResult.MessageResult_MessageSent) {
                    return MessageTransmissionResult.SUCCESS;
                }
            }
            else if (res == SendDataResult.TIMEOUT || res == SendDataResult.ACK_NOT_RECEIVED) {
                return MessageTransmissionResult.TIMEOUT;
            }

            return MessageTransmissionResult.FAILURE;
        }
    }

    ///
    ///Registers a listener to get incoming IComTax2 messages.
    ///To stop listening to the messages the listener should be unregistered.
    ///
    @Override
    public void registerOnNewMessageListener(NewComTax2MessageListener listener) {
        // Listeners added here receive a ComTax2Message built from each incoming point-to-point
        // ComTax2Message command, but not from broadcasts.
        _listCt2.add(listener);
    }

    ///
    ///Unregisters the listener, to stop listening to incoming IComTax2 messages.
    ///
    @Override
    public void unregisterOnNewMessageListener(NewComTax2MessageListener listener) {
        // Removal goes through List.remove, which matches by equals, so the registered listener
        // itself must be passed.
        _listCt2.remove(listener);
    }

    @Override
    public void close() throws IOException {
        // Closing delegates to the base Dispose.
        this.Dispose();
    }

    /**
     * Calls each delivered handler in turn. An exception from one handler is printed, and the
     * remaining handlers are still called.
     */
    private void ComTax2MessageDeliveredFire(Object sender, MessageTransmissionEventArgs details) {
        for (IComTax2MessageDeliveredHandler msl : _evList) {
            try {
                msl.OnMessageDelivered(sender, details);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    ///
    ///Registers a listener to get messages delivered event
    ///
    @Override
    public void registerOnMessageSentListener(IComTax2MessageDeliveredHandler listener) {
        // Handlers registered here are notified only for sends made through sendComTax2Message.
        _evList.add(listener);
    }

    ///
    ///Unregisters the listener
    ///
    @Override
    public void unregisterOnMessageSentListener(IComTax2MessageDeliveredHandler listener) {
        _evList.remove(listener);
    }

    /**
     * Parsing cannot be switched off: this getter returns true and the setter below ignores its
     * argument.
     */
    @Override
    public boolean ParserEnabledGet() {
        return true;
    }

    @Override
    public void ParserEnabledSet(boolean value) {
    }

    /**
     * True only while SendData is inside its acknowledged send branch.
     */
    @Override
    public boolean AckWaiting() {
        return _ackWaiting;
    }

    /**
     * The ack definition is fixed: this setter ignores its value and the getter below always
     * returns 0.
     */
    @Override
    public void AckDefinitionSet(byte value) {
    }

    @Override
    public byte AckDefinitionGet() {
        return (byte) 0;
    }

    /**
     * Listeners passed here are not stored. Incoming raw messages reach callers only through
     * IAitpTaxServiceListener.OnRawMessageReceived.
     */
    @Override
    public void RawDataReceivedListenerAdd(IRawDataReceivedListener listener) {
    }

    /**
     * Sends the raw message as a RawMessage body. Without an ack it waits for the matching
     * MessageResult and gives OK or TIMEOUT. With an ack it first waits up to Ct2TxTimeOutGet for
     * the matching result, then up to the message's own TimeOutGet for a RawMessageAckReceived
     * result, giving OK, ACK_NOT_RECEIVED or TIMEOUT. In both branches a failed base send gives
     * DEVICE_ERROR.
     */
    @Override
    public SendDataResult SendData(IRawProtocolMessage message) {
        if (!this.DataSourceGet().ProtocolStartedGet()) {
            return SendDataResult.PROTOCOL_NOT_RUNNING;
        }
        // Checked before taking the lock, so a caller arriving during an acknowledged send gets
        // PROTOCOL_BUSY instead of blocking behind it.
        if (_ackWaiting) {
            return SendDataResult.PROTOCOL_BUSY;
        }

        SendDataResult rc = SendDataResult.PARAMETER_ERROR;
        try {
            if (message.AckRequiredGet()) {
                synchronized (_msgID) {
                    // Set inside the lock before anything is sent, and cleared by the finally
                    // block however the method leaves.
                    _ackWaiting = true;
                    // Both events are reset so that signals from an earlier exchange cannot
                    // satisfy either wait.
                    _mreAck.reset();
                    _mreSend.reset();
                    boolean b = (SendRawMessage(message.DataGet(), message.AckRequiredGet(), message
                            .TimeOutGet(), _msgID) == SendDataResult.OK);
                    //First Wait for ct5 timeout
                    if (b) {
                        // This wait ends on any matching MessageResult, whatever its code, so an
                        // answer of RawMessageAckTimeOut still moves on to the ack wait.
                        boolean b1 = _mreSend.waitOne(Ct2TxTimeOutGet());
                        if (b1) {
                            //Now wait for real ack timeout
                            boolean b2 = _mreAck.waitOne(message.TimeOutGet());
                            if (b2) {
                                rc = SendDataResult.OK;
                            }
                            else {
                                rc = SendDataResult.ACK_NOT_RECEIVED;
                            }
                        }
                        else {
                            // TIMEOUT here means no MessageResult at all arrived for this raw
                            // message, as opposed to ACK_NOT_RECEIVED above.
                            rc = SendDataResult.TIMEOUT;
                        }
                    }
                    else {
                        rc = SendDataResult.DEVICE_ERROR;
                    }
                }
            }
            else {
                synchronized (_msgID) {
                    _mreSend.reset();
                    if (SendRawMessage(message.DataGet(), message.AckRequiredGet(), message
                            .TimeOutGet(), _msgID) == SendDataResult.OK) {
                        // Only the MessageResult for this ID is awaited; no ack is expected in
                        // this branch.
                        boolean succes = _mreSend.waitOne(Ct2TxTimeOutGet());
                        rc = (succes == false) ? SendDataResult.TIMEOUT : SendDataResult.OK;
                    }
                    else {
                        rc = SendDataResult.DEVICE_ERROR;
                    }
                }
            }
        }
        catch (Exception ex) {
            Log(6, "Error: SendData ");

            return SendDataResult.INTERNAL_EXCEPTION;
        }
        finally {
            // Runs on every exit from the try, including the unacknowledged branch and exceptions.
            _ackWaiting = false;
        }

        return rc;
    }

    ///
    ///Sends a Login request to remote device
    ///
    public SendDataResult SendLogin() {
        // Sends a protocol version of 0 and does not wait for any result.
        // OnConnectionStatusChanged calls this after each connect.
        return this.SendMessage(new ComTax5Message(new ComTax5Body_Login((short) 0), _ct5p
                .NewMsgId(), false));
    }

    ///
    ///Sends a Login request answer to remote device
    ///
    public SendDataResult SendLoginAnswer(short protocolVersion, byte result, int ct2TimeOut,
                                          String description) {
        // Sent without waiting for a MessageResult. The ct2TimeOut value goes into parameter 9 of
        // the LoginAnswer body.
        return this.SendMessage(new ComTax5Message(new ComTax5Body_LoginAnswer(protocolVersion,
                                                                               result, ct2TimeOut, description), _ct5p.NewMsgId(), false));
    }

    ///
    ///Sends a ComTax2 command request answer to remote device - does not wait for message result
    ///
    //Method 1
    public SendDataResult SendComTax2Command(DestinationDevices sourceID,
                                             DestinationDevices destinationID, String command, byte[] body) {
        // The String forms use the first two characters as the command and subcommand bytes, so
        // "AB" becomes 0x41 and 0x42. A string shorter than two characters throws
        // StringIndexOutOfBoundsException, and characters above 0xFF keep only their low byte.
        return this.SendComTax2Command(sourceID.getValue(), destinationID.getValue(), (byte) command
                .charAt(0), (byte) command.charAt(1), body);
    }

    //Method 2
    public SendDataResult SendComTax2Command(short sourceID, short destinationID, String command,
                                             byte[] body) {
        return this.SendComTax2Command(sourceID, destinationID, (byte) command.charAt(0), (byte)
                command.charAt(1), body);
    }

    //Method 3
    public SendDataResult SendComTax2Command(DestinationDevices sourceID,
                                             DestinationDevices destinationID, byte rMsgComm, byte rMsgSubCom, byte[] body) {
        // DestinationDevices values are unwrapped to their short IDs before sending.
        return this.SendComTax2Command(sourceID.getValue(), destinationID.getValue(), rMsgComm,
                                       rMsgSubCom, body);
    }

    //Method 4
    public SendDataResult SendComTax2Command(short sourceID, short destinationID, byte rMsgComm,
                                             byte rMsgSubCom, byte[] body) {
        // Draws a fresh message ID without storing it in _msgID, so no waiting sender is
        // correlated with this send.
        return this.SendComTax2Command(sourceID, destinationID, rMsgComm, rMsgSubCom, body, _ct5p
                .NewMsgId());
    }

    /**
     * Package-level form that takes the message ID, letting the blocking senders use the ID they
     * stored in _msgID. The frame goes out through the base class's separate-thread send.
     */
    SendDataResult SendComTax2Command(short sourceID, short destinationID, byte rMsgComm, byte
            rMsgSubCom, byte[] body, short messageId) {
        return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_ComTax2Message
                (sourceID, destinationID, rMsgComm, rMsgSubCom, body, false), messageId, false));
    }

    ///
    ///Sends a ComTax5 broadcast command
    ///
    //Method 1
    public SendDataResult SendComTax2CommandBroadcast(short sourceID, short destinationID, String
            command, byte[] body) {
        // Broadcast forms build the same body with the broadcast flag set, so CommandGet reports
        // ComTax2MessageBroadcast. The two-character string rule is the same as for
        // SendComTax2Command.
        return this.SendComTax2CommandBroadcast(sourceID, destinationID, (byte) command.charAt(0),
                                                (byte) command.charAt(1), body);
    }

    //Method 2
    public SendDataResult SendComTax2CommandBroadcast(DestinationDevices sourceID,
                                                      DestinationDevices destinationID, String command, byte[] body) {
        return this.SendComTax2CommandBroadcast(sourceID.getValue(), destinationID.getValue(), (byte)
                command.charAt(0), (byte) command.charAt(1), body);
    }

    //Method 3
    public SendDataResult SendComTax2CommandBroadcast(DestinationDevices sourceID,
                                                      DestinationDevices destinationID, byte rMsgComm, byte rMsgSubCom, byte[] body) {
        return this.SendComTax2CommandBroadcast(sourceID.getValue(), destinationID.getValue(),
                                                rMsgComm, rMsgSubCom, body);
    }

    //Method 4
    public SendDataResult SendComTax2CommandBroadcast(short sourceID, short destinationID, byte
            rMsgComm, byte rMsgSubCom, byte[] body) {
        // Nothing waits for a MessageResult on broadcasts.
        return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_ComTax2Message
                (sourceID, destinationID, rMsgComm, rMsgSubCom, body, true), _ct5p.NewMsgId(),
                                                                   false));

    }

    ///
    ///Sends a ComTax5 message result
    ///
    public SendDataResult SendMessageResult(int result, int messageID, String description) {
        // Answers another device's message. messageID is the ID of the message being answered,
        // while this frame itself gets a new ID.
        return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_MessageResult
                (result, messageID, description), _ct5p.NewMsgId(), false));
    }

    ///
    ///Sends a ComTax5 raw message
    ///
    SendDataResult SendRawMessage(byte[] rawMessage, boolean ackRequired, int ackTimeOut) {
        // Uncorrelated form: the fresh ID is not stored anywhere, so no waiter can match its
        // result.
        return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_RawMessage
                (rawMessage, ackRequired, ackTimeOut), _ct5p.NewMsgId(), false));
    }

    ///
    ///Sends a ComTax5 raw message
    ///
    SendDataResult SendRawMessage(byte[] rawMessage, boolean ackRequired, int ackTimeOut,
                                  RefShort messageID) {
        // Writes the new ID into the caller's holder before sending. SendData passes _msgID, which
        // lets OnCt5MessageReceived match the MessageResult for this raw message.
        messageID.V = _ct5p.NewMsgId();
        return this.SendMessageOnSeparateThread(new ComTax5Message(new ComTax5Body_RawMessage
                (rawMessage, ackRequired, ackTimeOut), messageID.V, false));
    }

    /**
     * Requests a long buffer download under the _msgID lock. A matching result of MessageSent or
     * LongBufferDownloaded gives OK, and any other matching result gives DEVICE_ERROR. A failed
     * send or no result within Ct2TxTimeOutGet gives MESSAGE_FAILED.
     */
    public SendDataResult SendLongBufferDownload(byte downloadMode, String filePath) {
        synchronized (_msgID) {
            _msgID.V = _ct5p.NewMsgId();
            _mreSend.reset();
            SendDataResult res = this.SendMessageOnSeparateThread(new ComTax5Message(new
                    ComTax5Body_LongBufferDownload(downloadMode, filePath), _msgID.V, false));
            if (res == SendDataResult.OK) {
                boolean b = _mreSend.waitOne(Ct2TxTimeOutGet());
                if (b) {
                    if (null != _mrd && (_mrd.ResultGet() == ComTax5Body_MessageResult
                            .MessageResult_MessageSent || _mrd.ResultGet() ==
                                                 ComTax5Body_MessageResult
                                                         .MessageResult_LongBufferDownloaded)) {
                        return SendDataResult.OK;
                    }

                    return SendDataResult.DEVICE_ERROR;
                }

                return SendDataResult.MESSAGE_FAILED;
            }
            return SendDataResult.MESSAGE_FAILED;
        }
    }

    ///
    ///Adds a event listener
    ///
    public void AitpTaxServiceListenerAdd(IAitpTaxServiceListener listener) {
        // Receives the core commands: login, login answer, ComTax2 and broadcast, message results,
        // raw messages and long buffer downloads.
        _atsList.add(listener);
    }

    ///
    ///Removes a event listener
    ///
    public void AitpTaxServiceListenerRemove(IAitpTaxServiceListener listener) {
        _atsList.remove(listener);
    }

    ///
    ///Sends a passenger tablet command request to remote device
    ///
    public SendDataResult SendPassengerTabletCommand(int command) {
        // The two-argument forms replace a null customData with an empty array.
        return SendPassengerTabletCommand(command, null);
    }

    public SendDataResult SendPassengerTabletCommand(PassengerTabletCommand command) {
        return SendPassengerTabletCommand(command.Value(), null);
    }

    public SendDataResult SendPassengerTabletCommand(int command, byte[] customData) {
        // The body constructor reads customData.length to size the frame, so null is replaced
        // before it is called.
        if (customData == null) {
            customData = new byte[0];
        }
        return this.SendMessageOnSeparateThread(new ComTax5Message(new
                ComTax5Body_PassengerTabletCommand(command, customData), _ct5p.NewMsgId(), false));
    }

    /**
     * Same as the int form, but sends the enum's wire value.
     */
    public SendDataResult SendPassengerTabletCommand(PassengerTabletCommand command, byte[]
            customData) {
        if (customData == null) {
            customData = new byte[0];
        }
        return this.SendMessageOnSeparateThread(new ComTax5Message(new
                ComTax5Body_PassengerTabletCommand(command.Value(), customData), _ct5p.NewMsgId(),
                                                                   false));
    }

    ///
    ///Sends a device track info update request to remote device
    ///
    public SendDataResult SendDeviceTrackInfoUpdateRequest(DeviceTrackInfoUpdateFlagContainer
                                                                   updateRequest) {
        // Only the mask is sent. Its bits are defined by DeviceTrackInfoUpdateFlagContainer.
        return this.SendMessageOnSeparateThread(new ComTax5Message(new
                ComTax5Body_DeviceTrackInfoUpdateRequest(updateRequest.MaskGet()), _ct5p
                .NewMsgId(), false));
    }

    ///
    ///Sends a DeviceTrackInfoUpdate message to remote device
    ///
    public SendDataResult SendDeviceTrackInfoUpdate(DeviceTrackInfoUpdateDataObject info) {
        // info and its UpdateFlags must be non-null, because the body constructor reads both
        // directly.
        return this.SendMessageOnSeparateThread(new ComTax5Message(new
                ComTax5Body_DeviceTrackInfoUpdate(info), _ct5p.NewMsgId(), false));
    }

    /**
     * Receives the dispatch and tablet commands.
     */
    public void DispatchListenerAdd(IDispatchListener listener) {
        _dispList.add(listener);
    }

    public void DispatchListenerRemove(IDispatchListener listener) {
        _dispList.remove(listener);
    }

    ///
    ///Calls the events on the object
    ///
    @Override
    protected boolean OnCt5MessageReceived(ComTax5MessageBase message) {
        // Turns each received frame into a typed ComTax5Message by command number, then calls the
        // listeners for that command. Each listener call has its own try, so one failing listener
        // does not stop the rest. Every listed command, including None and Ack, which need no
        // action, returns false; only the default case returns true.
        ComTax5Message mess2;
        switch (message.Header_CommandGet()) {
            case AitpTaxServiceCmd_None:
                break;
            case AitpTaxServiceCmd_Ack:
                break;
            case AitpTaxServiceCmd_Login:
                // The received parameters and array are paired with an empty body of the matching
                // class, and that class's typed getters then read from them.
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_Login());
                for (IAitpTaxServiceListener ls : _atsList) {
                    try {
                        ls.OnLoginReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnLoginReceived + " + ex.getMessage
                                ());
                    }
                }
                break;
            case AitpTaxServiceCmd_LongBufferDownload:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_LongBufferDownload());
                for (IAitpTaxServiceListener ls : _atsList) {
                    try {
                        ls.OnLongBufferDownloadReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnLongBufferDownloadReceived + " + ex
                                .getMessage());
                    }
                }
                break;
            case AitpTaxServiceCmd_LoginAnswer:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_LoginAnswer());
                for (IAitpTaxServiceListener ls : _atsList) {
                    try {
                        ls.OnLoginAnswerReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnLoginAnswerReceived + " + ex
                                .getMessage());
                    }
                }
                break;
            case AitpTaxServiceCmd_ComTax2Message:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_ComTax2Message(false));
                for (IAitpTaxServiceListener ls : _atsList) {
                    try {
                        ls.OnComTax2MessageReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnComTax2MessageReceived + " + ex
                                .getMessage());
                    }
                }
                //Call also the onnewCommaxTax2Message
                if (!_listCt2.isEmpty()) {
                    ComTax2Message m = new ComTax2Message(
                            ((ComTax5Body_ComTax2Message) mess2.BodyGet()).Ct2CommandGet(),
                            ((ComTax5Body_ComTax2Message) mess2.BodyGet()).Ct2SubCommandGet(),
                            ((ComTax5Body_ComTax2Message) mess2.BodyGet()).Ct2BodyGet(),
                            ((ComTax5Body_ComTax2Message) mess2.BodyGet()).Ct2BodyGet().length,
                            DestinationDevices.getValue(((ComTax5Body_ComTax2Message) mess2
                                    .BodyGet()).SourceIDGet()),
                            DestinationDevices.getValue(((ComTax5Body_ComTax2Message) mess2
                                    .BodyGet()).DestinationIDGet()));
                    // Iterates a snapshot of the CopyOnWriteArrayList, so listeners added or
                    // removed during dispatch take effect from the next message.
                    for (NewComTax2MessageListener lt : _listCt2) {
                        try {

                            lt.onNewMessage(m);
                        }
                        catch (Exception ex) {
                            Log(6, "Error handling NewComTax2MessageListener.onNewMessage + " + ex
                                    .getMessage());
                        }
                    }

                }

                break;
            case AitpTaxServiceCmd_ComTax2MessageBroadcast:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_ComTax2Message(true));
                for (IAitpTaxServiceListener ls : _atsList) {
                    try {
                        ls.OnComTax2MessageBroadcastReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnComTax2MessageBroadcastReceived + " + ex.getMessage());
                    }
                }
                break;
            case AitpTaxServiceCmd_MessageResult:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_MessageResult());
                try {
                    // Only a result for the currently awaited ID updates _mrd and wakes the
                    // sender. Results for other IDs, such as late answers to an exchange that
                    // already timed out, still go to listeners but change no state.
                    if (((ComTax5Body_MessageResult) mess2.BodyGet()).MessageIDGet() == _msgID.V) {
                        _mrd = (ComTax5Body_MessageResult) mess2.BodyGet();
                        // _mreAck is set before _mreSend, so SendData, once released from its
                        // first wait, finds the ack already signalled.
                        if (_mrd.ResultGet() == ComTax5Body_MessageResult.MessageResult_RawMessageAckReceived) {
                            _mreAck.set();
                        }
                        _mreSend.set();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Listeners see every MessageResult, whether or not it matched the awaited ID.
                for (IAitpTaxServiceListener a : _atsList) {
                    try {
                        a.OnMessageResultReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnMessageResultReceived + " + ex
                                .getMessage());
                    }
                }
                break;
            case AitpTaxServiceCmd_RawMessage:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_RawMessage());
                for (IAitpTaxServiceListener ls : _atsList) {
                    try {
                        ls.OnRawMessageReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnRawMessageReceived + " + ex.getMessage());
                    }
                }
                break;
            case AitpTaxServiceCmd_DeviceTrackInfoUpdateRequest:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_DeviceTrackInfoUpdateRequest());
                // Dispatch commands go to _dispList rather than _atsList.
                for (IDispatchListener dl : _dispList) {
                    try {
                        dl.OnDeviceTrackInfoUpdateRequestReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnDeviceTrackInfoUpdateRequestReceived + " + ex.getMessage());
                    }
                }
                break;
            case AitpTaxServiceCmd_DeviceTrackInfoUpdate:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_DeviceTrackInfoUpdate());
                for (IDispatchListener dl : _dispList) {
                    try {
                        dl.OnDeviceTrackInfoUpdateReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnDeviceTrackInfoUpdateReceived + " + ex.getMessage());
                    }
                }
                break;
            //Passenger tablet
            case AitpTaxServiceCmd_PassengerTabletCommand:
                mess2 = new ComTax5Message(message.ParametersGet(), message.ArrayGet(), new
                        ComTax5Body_PassengerTabletCommand());
                for (IDispatchListener dl : _dispList) {
                    try {
                        dl.OnPassengerTabletCommandReceived(SenderGet(), mess2);
                    }
                    catch (Exception ex) {
                        Log(6, "Error handling OnPassengerTabletCommandReceived + " + ex.getMessage());
                    }
                }
                break;
            default:
                //Unhandled commands are passed to the higher layer by returning true.
                return true;
        }

        return false;
    }

    ///
    ///Called when connection status changes
    ///
    @Override
    protected void OnConnectionStatusChanged(boolean bConnected) {
        // Only the connected case does anything. The login runs on a new thread after
        // ThreadSleep(300), so this callback returns without sleeping.
        if (bConnected) {
            UtilitiesAndroid.ThreadRun(() -> {
                UtilitiesAndroid.ThreadSleep(300);
                SendLogin();
            });
        }
    }

    /**
     * Tablet command codes, carried as the integer in parameter 7 of
     * ComTax5Body_PassengerTabletCommand. The codes are not contiguous: 0x08, 0x0A to 0x0F, 0x12
     * to 0x18 and others have no member.
     */
    public enum PassengerTabletCommand {
        NONE(0x00),
        PAYMENT_CC(0x01),
        PAYMENT_CASH(0x02),
        PAYMENT_CC_NOTIFICATION(0x03), //payment notification from tablet meaning passenger chose
        // cc method
        PAYMENT_CASH_NOTIFICATION(0x04),//payment notification from tablet meaning passenger
        // chose cash method
        PAYMENT_ASK_ACTIVE_METHOD(0x05),
        PAYMENT_DC(0x06), //payment with debit card
        PAYMENT_DC_NOTIFICATION(0x07),//payment with debit card notification
        PAYMENT_CANCEL(0x09),
        POS_STATUS_CONNECTED(0x10),
        POS_STATUS_DISCONNECTED(0x11),
        POS_STATUS_ASK(0x19),
        PASSENGER_CUSTOMER_ALARM(0x20),
        ACCIDENT_DISABLE(0x21),
        ACCIDENT_HAPPENED(0x22),
        DRIVER_NAME_ASK(0x24),
        POWER_DISCONNECTED(0x25),
        POWER_CONNECTED(0x26),
        REMOTE_CUSTOMER_RATING_0(0x30),
        REMOTE_CUSTOMER_RATING_1(0x31),
        REMOTE_CUSTOMER_RATING_2(0x32),
        REMOTE_CUSTOMER_RATING_3(0x33),
        REMOTE_CUSTOMER_RATING_4(0x34),
        REMOTE_CUSTOMER_RATING_5(0x35);

        /**
         * Wire code for the member, returned by Value().
         */
        int _value = 0;

        PassengerTabletCommand(int value) {
            _value = value;
        }

        public int Value() {
            return _value;
        }

        /**
         * Linear search over values(). A code without a member, for example 0x08, maps to NONE,
         * the same as code 0, so the two cannot be told apart afterwards.
         */
        public static PassengerTabletCommand Value(int value) {
            for (PassengerTabletCommand em : values()) {
                if (em.Value() == value) {
                    return em;
                }
            }

            return NONE;
        }
    }

    /**
     * Callbacks for the core commands. sender is SenderGet() from the base class, and each message
     * wraps the received frame with the typed body named in its generic parameter.
     */
    public interface IAitpTaxServiceListener {
        ///
        ///OnLogin is registered of an incoming Login event
        ///
        void OnLoginReceived(Object sender, ComTax5Message<ComTax5Body_Login> message);

        ///
        ///OnLoginAnswer is registered of an incoming LoginAnswer event
        ///
        void OnLoginAnswerReceived(Object sender,
                                   ComTax5Message<ComTax5Body_LoginAnswer> message);

        ///
        ///OnComTax2Message is registered of an incoming ComTax2Message event
        ///
        void OnComTax2MessageReceived(Object sender,
                                      ComTax5Message<ComTax5Body_ComTax2Message> message);

        ///
        ///OnMessageResult is registered of an incoming MessageResult event
        ///
        void OnMessageResultReceived(Object sender,
                                     ComTax5Message<ComTax5Body_MessageResult> message);

        ///
        ///OnRawMessage is registered of an incoming RawMessage event
        ///
        void OnRawMessageReceived(Object sender, ComTax5Message<ComTax5Body_RawMessage> message);

        /**
         * Called when the remote side sends a LongBufferDownload command.
         */
        void OnLongBufferDownloadReceived(Object sender,
                                          ComTax5Message<ComTax5Body_LongBufferDownload> message);

        /**
         * Called for ComTax2MessageBroadcast frames. Unlike the point-to-point form, no
         * NewComTax2MessageListener is called alongside it.
         */
        void OnComTax2MessageBroadcastReceived(Object sender, ComTax5Message<ComTax5Body_ComTax2Message> message);
    }

    ///Dispatch message listener
    public interface IDispatchListener {
        ///<summary>
        ///OnDeviceTrackInfoUpdateRequestReceived is registered of an incoming
        // DeviceTrackInfoUpdateRequest event
        ///</summary>
        void OnDeviceTrackInfoUpdateRequestReceived(Object sender, ComTax5Message<ComTax5Body_DeviceTrackInfoUpdateRequest> message);

        ///<summary>
        ///OnDeviceTrackInfoUpdateReceived is registered of an incoming
        // DeviceTrackInfoUpdate event
        ///</summary>
        void OnDeviceTrackInfoUpdateReceived(Object sender, ComTax5Message<ComTax5Body_DeviceTrackInfoUpdate> message);

        //Passenger tablet command
        void OnPassengerTabletCommandReceived(Object sender, ComTax5Message<ComTax5Body_PassengerTabletCommand> message);
    }


    /**
     * The body classes are non-static inner classes, so each instance belongs to a manager. The
     * manager's send methods and receive switch create them. This body holds the protocol version
     * as an unsigned short in parameter 7. The sending constructor allocates 26 bytes (36 - 10)
     * and a 9-entry parameter list, while the empty constructor serves received frames.
     */
    public class ComTax5Body_Login extends ComTax5Body {
        ///<summary>
        ///Returns the protocol version
        ///</summary>
        public short ProtocolVersionGet() {
            // 0x0000 is passed as the fallback value for a missing parameter.
            return _params[7].Read_Short((short) 0x0000);
        }

        ComTax5Body_Login() {
        }

        ComTax5Body_Login(short protocolVersion) {
            _array = new byte[36 - 10];
            _params = ComTax5Header.CreateParameterList(9, _array);
            InitParameter(7).Write_UShort(protocolVersion);
        }

        @Override
        public short CommandGet() {
            return AitpTaxServiceCmd_Login;
        }
    }

    /**
     * Codes 0 to 7 report send outcomes. The negative codes report a finished long buffer download
     * and a received raw ack, and MessageResult_RawMessageAckTimeOut uses 8.
     */
    public class ComTax5Body_MessageResult extends ComTax5Body {
        ///
        // Return codes for ack messages
        ///

        public static final int MessageResult_MessageSent = 0x00000000; //OK, Message sent
        public static final int MessageResult_TimeOut = 0x00000001; //sending timed out
        public static final int MessageResult_ProtocolBusy = 0x00000002; //protocol busy
        public static final int MessageResult_Exception = 0x00000003;
        public static final int MessageResult_WrongState = 0x00000004; //Service or device in wrong state
        public static final int MessageResult_ProtocolNotStarted = 0x00000005; //Protocol not started
        public static final int MessageResult_NotImplemented = 0x00000006;
        public static final int MessageResult_LongBufferDownloadFailure = 0x00000007;

        //Special return codes - number < 0
        public static final int MessageResult_LongBufferDownloaded = -1;
        public static final int MessageResult_RawMessageAckReceived = -2; //Raw message ack received
        public static final int MessageResult_RawMessageAckTimeOut = 8; //Raw message ack timeout!

        ComTax5Body_MessageResult() {
        }

        /**
         * A null description is sent as empty. The array is 36 bytes plus the description length,
         * so "OK" gives 38, with 11 parameters holding the result, message ID and description at
         * indexes 7 to 9.
         */
        ComTax5Body_MessageResult(int result, int messageID, String description) {
            if (description == null) {
                description = "";
            }
            _array = new byte[36 + description.length()];
            _params = ComTax5Header.CreateParameterList(11, _array);
            InitParameter(7).Write_Int(result);
            InitParameter(8).Write_UInt(messageID);
            InitParameter(9).Write_String(description);
        }

        ///<summary>
        ///Returns the Result
        ///</summary>
        public int ResultGet() {
            // The fallback is 3, MessageResult_Exception, so a frame without a readable result
            // never counts as MessageSent.
            return _params[7].Read_Int(3);
        }

        ///
        ///Returns the MessageID
        ///
        public int MessageIDGet() {
            // OnCt5MessageReceived compares this with _msgID.V to correlate results with the
            // waiting sender.
            return _params[8].Read_Int(0);
        }

        ///
        ///Returns the ShortDescription
        ///
        public String DescriptionGet() {
            return _params[9].Read_String("");
        }

        @Override
        public short CommandGet() {
            return AitpTaxServiceCmd_MessageResult;
        }
    }

    ///
    /// Download a long buffer
    ///
    public class ComTax5Body_LongBufferDownload extends ComTax5Body {
        /**
         * Mode byte written to parameter 8. DownloadModeGet reads 0xFF when the parameter is
         * absent, which matches neither mode.
         */
        public static final byte DownloadMode_AllLongBufferData = 0x00;
        public static final byte DownloadMode_DataFromLastPointerReset = 0x01;

        ComTax5Body_LongBufferDownload() {
        }

        ComTax5Body_LongBufferDownload(byte downloadMode, String filePath) {
            if (filePath == null) {
                filePath = "";
            }
            // Sized as 28 bytes plus the file path length, with 10 parameters; a path of "/a.bin"
            // gives 34 bytes. The path goes at index 7 and the mode at index 8.
            _array = new byte[28 + filePath.length()];
            _params = ComTax5Header.CreateParameterList(10, _array);
            InitParameter(7).Write_String(filePath);
            InitParameter(8).Write_Byte(downloadMode);
        }

        public String FilePathGet() {
            return _params[7].Read_String("");
        }

        public byte DownloadModeGet() {
            return _params[8].Read_Byte((byte) 0xFF);
        }

        @Override
        public short CommandGet() {
            return AitpTaxServiceCmd_LongBufferDownload;
        }
    }

    ///
    ///ComTax5Body_ComTax2Message
    ///
    public class ComTax5Body_ComTax2Message extends ComTax5Body implements IComTax2Message {
        /**
         * Fixed at construction from the broadcast flag, so one body class serves both command
         * numbers and CommandGet reports the right one for sent and received frames.
         */
        private short _cmd;

        ComTax5Body_ComTax2Message(boolean isBroadast) {
            _cmd = isBroadast ? AitpTaxServiceCmd_ComTax2MessageBroadcast :
                    AitpTaxServiceCmd_ComTax2Message;
        }

        ComTax5Body_ComTax2Message(short sourceID, short destinationID, byte ct2Command, byte
                                           ct2SubCommand, byte[] ct2Body, boolean broadcast) {
            _cmd = broadcast ? AitpTaxServiceCmd_ComTax2MessageBroadcast :
                    AitpTaxServiceCmd_ComTax2Message;
            if (ct2Body == null) {
                ct2Body = new byte[0];
            }
            // The array is 36 bytes plus the ComTax2 body length, so a 4-byte body gives 40, and a
            // null body is sent as empty. Of the 13 parameters, source and destination go at 7 and
            // 8, command and subcommand at 9 and 10, and the body at 11.
            _array = new byte[36 + ct2Body.length];
            _params = ComTax5Header.CreateParameterList(13, _array);
            InitParameter(7).Write_UShort(sourceID);
            InitParameter(8).Write_UShort(destinationID);
            InitParameter(9).Write_Byte(ct2Command);
            InitParameter(10).Write_Byte(ct2SubCommand);
            InitParameter(11).Write_Array(ct2Body);
        }

        @Override
        public short CommandGet() {
            return _cmd;
        }

        ///
        ///The SourceID
        ///
        @Override
        public short SourceIDGet() {
            return _params[7].Read_Short((short) 0);
        }

        ///
        ///The DestinationID
        ///
        @Override
        public short DestinationIDGet() {
            return _params[8].Read_Short((short) 0);
        }

        ///
        ///The CT2 command
        ///
        @Override
        public byte Ct2CommandGet() {
            return _params[9].Read_Byte((byte) 0);
        }

        ///
        ///The CT2 subCommand
        ///
        @Override
        public byte Ct2SubCommandGet() {
            return _params[10].Read_Byte((byte) 0);
        }

        ///
        ///Returns a 2 long byte array containing both command and subcommand
        ///
        @Override
        public byte[] Ct2CommandArrayGet() {
            // Builds a fresh two-byte array on each call, so callers may modify it.
            byte[] cmd = new byte[2];
            cmd[0] = Ct2CommandGet();
            cmd[1] = Ct2SubCommandGet();
            return cmd;
        }

        ///
        ///Returns a string combining command and subcommand
        ///
        @Override
        public String Ct2CommandStringGet() {
            // Decodes the two bytes with the platform default charset; the bytes 0x41 and 0x42
            // give "AB".
            byte[] cmd = new byte[2];
            cmd[0] = Ct2CommandGet();
            cmd[1] = Ct2SubCommandGet();
            return new String(cmd);
        }

        ///
        ///The CT2 body
        ///
        @Override
        public byte[] Ct2BodyGet() {
            // Returns null when the parameter is absent, unlike the tablet getter, which falls
            // back to an empty array.
            return _params[11].Read_Array(null);
        }
    }

    ///
    ///Raw protocol message
    ///
    public class ComTax5Body_RawMessage extends ComTax5Body implements IRawProtocolMessage {

        ComTax5Body_RawMessage() {
        }

        /**
         * A null data array is sent as empty. The array is 36 bytes plus the data length, with 11
         * parameters: the ack flag at 7, the ack timeout at 8 and the data at 9.
         */
        ComTax5Body_RawMessage(byte[] data, boolean ackRequired, int ackTimeOut) {
            if (data == null) {
                data = new byte[0];
            }
            _array = new byte[36 + data.length];
            _params = ComTax5Header.CreateParameterList(11, _array);
            InitParameter(7).Write_Bool(ackRequired);
            InitParameter(8).Write_Int(ackTimeOut);
            InitParameter(9).Write_Array(data);
        }

        ///<summary>
        ///The body read from array
        ///</summary>
        @Override
        public byte[] DataGet() {
            return _params[9].Read_Array(null);
        }

        ///
        ///Returns if an Ack is required
        ///
        @Override
        public boolean AckRequiredGet() {
            return _params[7].Read_Bool(false);
        }

        ///
        ///Returns the Ack time out
        ///
        @Override
        public int TimeOutGet() {
            // Falls back to 0. SendData uses this value as the limit for its second, ack wait.
            return _params[8].Read_Int(0);
        }

        @Override
        public short CommandGet() {
            return AitpTaxServiceCmd_RawMessage;
        }
    }

    public class ComTax5Body_LoginAnswer extends ComTax5Body {
        public static final byte LoginAnswer_LoginOk = 0x00;
        public static final byte LoginAnswer_LoginFailed = 0x01;
        public static final byte LoginAnswer_Exception = 0x02;

        ComTax5Body_LoginAnswer() {
        }

        ComTax5Body_LoginAnswer(short protocolVersion, byte loginResult, int ct2SendTimeOut,
                                String description) {
            if (description == null) {
                description = "";
            }
            // A null description is sent as empty. The array is 36 bytes plus the description
            // length, with 12 parameters: version at 7, result at 8, timeout at 9 and description
            // at 10.
            _array = new byte[36 + description.length()];
            _params = ComTax5Header.CreateParameterList(12, _array);
            InitParameter(7).Write_UShort(protocolVersion);
            InitParameter(8).Write_Byte(loginResult);
            InitParameter(9).Write_UInt(ct2SendTimeOut);
            InitParameter(10).Write_String(description);
        }

        ///
        ///Returns the protocol version of the remote device
        ///
        public short ServerProtocolVersionGet() {
            return _params[7].Read_Short((short) 0x0000);
        }

        ///
        ///Returns the Login result
        ///
        public byte LoginResultGet() {
            // Falls back to LoginAnswer_Exception, so an answer without a result byte is never
            // reported as OK by LoginResultIsOk.
            return _params[8].Read_Byte(LoginAnswer_Exception);
        }

        ///
        ///Returns if the login result was ok
        ///
        public boolean LoginResultIsOk() {
            return LoginResultGet() == LoginAnswer_LoginOk;
        }

        ///
        ///Returns the Ct2 send time out
        ///
        public int Ct2SendTimeOutGet() {
            return _params[9].Read_Int(0);
        }

        ///
        ///Returns the login result description
        ///
        public String LoginResultDescription() {
            return _params[10].Read_String("");
        }

        @Override
        public short CommandGet() {
            return AitpTaxServiceCmd_LoginAnswer;
        }
    }

    ///
    /// Message containing a tablet command and custom data
    ///
    public class ComTax5Body_PassengerTabletCommand extends ComTax5Body {
        ///
        /// The custom data version
        ///
        @Override
        public byte BodyVersionGet() {
            // Fixed at 1 in this class; CustomDataGet reads custom data only when this value is
            // above 0.
            return (byte) 1;
        }

        ComTax5Body_PassengerTabletCommand() {
        }

        ComTax5Body_PassengerTabletCommand(int tabletCommand, byte[] customData) {
            // The array is 31 bytes plus the custom data length, with 10 parameters. customData
            // must be non-null, which both SendPassengerTabletCommand overloads ensure before
            // calling this.
            _array = new byte[31 + customData.length];
            _params = ComTax5Header.CreateParameterList(10, _array);
            InitParameter(7).Write_UInt(tabletCommand);
            InitParameter(8).Write_Array(customData);
        }

        ///
        ///The Tablet command
        ///
        public int TabletCommandGet() {
            return _params[7].Read_Int(0);
        }

        ///
        ///The Tablet command as enum value
        ///
        public PassengerTabletCommand TabletCommandGetEnum() {
            // Codes without an enum member come back as NONE through PassengerTabletCommand.Value.
            return PassengerTabletCommand.Value(_params[7].Read_Int(0));
        }

        ///
        ///The Custom data
        ///
        public byte[] CustomDataGet() {
            //If i have version 1 then i can read custom data
            if (BodyVersionGet() > 0) {
                // The shared EMPTY_BYTES array is the fallback when parameter 8 is absent.
                return _params[8].Read_Array(EMPTY_BYTES);
            }

            return EMPTY_BYTES;
        }

        @Override
        public short CommandGet() {
            return AitpTaxServiceCmd_PassengerTabletCommand;
        }
    }

    public class ComTax5Body_DeviceTrackInfoUpdateRequest extends ComTax5Body {
        /**
         * One container per body. UpdateRequestGet overwrites its mask and returns the same
         * instance on every call, so a container returned earlier changes as well.
         */
        private DeviceTrackInfoUpdateFlagContainer _cont = new DeviceTrackInfoUpdateFlagContainer();

        ComTax5Body_DeviceTrackInfoUpdateRequest() {
        }

        ComTax5Body_DeviceTrackInfoUpdateRequest(int updateRequest) {
            // Allocates 28 bytes (40 - 12) and 9 parameters; only the mask at index 7 is written.
            _array = new byte[40 - 12];
            _params = ComTax5Header.CreateParameterList(9, _array);
            _cont.MaskSet(updateRequest);
            InitParameter(7).Write_UInt(updateRequest);
        }

        ///<summary>
        ///Returns the device track info update requeste flag
        ///</summary>
        public DeviceTrackInfoUpdateFlagContainer UpdateRequestGet() {
            // Falls back to the None flag's mask when the parameter is absent.
            _cont.MaskSet(_params[7].Read_Int(DeviceTrackInfoUpdateFlagContainer.DeviceTrackInfoUpdateFlags.None.Value()));
            return _cont;
        }

        @Override
        public short CommandGet() {
            return AitpTaxServiceCmd_DeviceTrackInfoUpdateRequest;
        }
    }

    public class ComTax5Body_DeviceTrackInfoUpdate extends ComTax5Body {
        /**
         * Shared container, reused by UpdateFlagsGet in the same way as in the request body.
         */
        private DeviceTrackInfoUpdateFlagContainer _cont = new DeviceTrackInfoUpdateFlagContainer();

        ComTax5Body_DeviceTrackInfoUpdate() {
        }

        ComTax5Body_DeviceTrackInfoUpdate(DeviceTrackInfoUpdateDataObject info) {
            // Text fields are sent as UTF-8 byte arrays, so the sizes count bytes rather than
            // characters, and a null string becomes empty. An address of "Main St" with empty
            // names gives 63 + 7 = 70 bytes.
            byte[] currentAddress = info.CurrentAddress == null ? new byte[0] : info.CurrentAddress.getBytes(StandardCharsets.UTF_8);
            byte[] driverName = info.DriverName == null ? new byte[0] : info.DriverName.getBytes(StandardCharsets.UTF_8);
            byte[] driverSurname = info.DriverSurname == null ? new byte[0] : info.DriverSurname.getBytes(StandardCharsets.UTF_8);
            _array = new byte[63 + currentAddress.length + driverName.length + driverSurname.length];
            // Uses 16 parameters: mask at 7, latitude at 8, longitude at 9, the three texts at 10
            // to 12, alarm status at 13, trip ID at 14 and distance at 15.
            _params = ComTax5Header.CreateParameterList(16, _array);
            _cont.MaskSet(info.UpdateFlags.MaskGet());
            InitParameter(7).Write_UInt(info.UpdateFlags.MaskGet());
            InitParameter(8).Write_Int(info.DestinationLat);
            InitParameter(9).Write_Int(info.DestinationLon);
            InitParameter(10).Write_Array(currentAddress);
            InitParameter(11).Write_Array(driverName);
            InitParameter(12).Write_Array(driverSurname);
            InitParameter(13).Write_Byte(info.AlarmStatus);
            InitParameter(14).Write_ULong(info.TripID);
            InitParameter(15).Write_ULong((info.Distance));
        }

        ///<summary>
        ///Returns the device track info update flags
        ///</summary>
        public DeviceTrackInfoUpdateFlagContainer UpdateFlagsGet() {
            // Falls back to mask 0, and reuses _cont, so a container returned earlier changes too.
            _cont.MaskSet(_params[7].Read_Int(0));
            return _cont;
        }

        ///<summary>
        ///Returns the destination latitude
        ///</summary>
        public int DestinationLatGet() {
            return _params[8].Read_Int(0);
        }

        ///<summary>
        ///Returns the destination longitude
        ///</summary>
        public int DestinationLonGet() {
            return _params[9].Read_Int(0);
        }

        ///<summary>
        ///Returns the CurrentAddress
        ///</summary>
        public String CurrentAddressGet() {
            // The three text getters decode their arrays as UTF-8, matching the encoding in the
            // constructor, and return an empty string when the parameter is absent.
            return _params[10].Read_Array_UTF8("");
        }

        ///<summary>
        ///Returns the Driver name
        ///</summary>
        public String DriverNameGet() {
            return _params[11].Read_Array_UTF8("");
        }

        public String DriverSurnameGet() {
            return _params[12].Read_Array_UTF8("");
        }

        public byte AlarmStatusGet() {
            return _params[13].Read_Byte((byte) 0);
        }

        public long TripIDGet() {
            // Trip ID and distance both fall back to 0 when the parameter is absent.
            return _params[14].Read_Long(0);
        }

        public long Distance() {
            return _params[15].Read_Long(0);
        }

        @Override
        public short CommandGet() {
            return AitpTaxServiceCmd_DeviceTrackInfoUpdate;
        }
    }


}
