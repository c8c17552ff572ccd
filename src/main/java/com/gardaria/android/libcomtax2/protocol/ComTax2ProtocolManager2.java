/*
 * Alternative manager built directly on the library ComTax2Manager, using a data source and parser
 * supplied by the caller instead of a channel and a reader thread. The constructor registers one
 * handler that forwards delivery events to the sent listeners and successfully received messages
 * to the new-message listeners. Failed receives, packet events and unknown messages are ignored.
 * Synchronous sends use the base class's acknowledgement wait and translate its SendDataResult.
 */
package com.gardaria.android.libcomtax2.protocol;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.protocols.ComTax2.ComTax2Manager;
import com.gardaria.protocols.ComTax2.ComTax2Parser;
import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;
import com.gardaria.protocols.ComTax2.TxRxPacketEventArgs;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComTax2ProtocolManager2 extends ComTax2Manager implements IComTax2ProtocolManager {

    public ComTax2ProtocolManager2(ILoggerHandler hndLog, IProtocolData ds) {
        // When no parser is given, one is built from the log handler alone.
        this(hndLog, ds, new ComTax2Parser(hndLog));
    }

    public ComTax2ProtocolManager2(ILoggerHandler hndLog, IProtocolData ds, ComTax2Parser ct2p) {
        super(hndLog, ds, ct2p);
        // Field initializers such as _listNewMsg and _evList run right after super returns, so
        // both lists exist before this handler is added.
        ComTax2ManagerHandlerAdd(new IComTax2ManagerHandler() {
            @Override
            public void OnMessageDelivered(Object sender, MessageTransmissionEventArgs ev) {
                ComTax2MessageDeliveredFire(sender, ev);
            }

            @Override
            public void OnMessageReceived(Object sender, MessageTransmissionEventArgs ev) {
                if (ev.TransmitOk) {
                    ComTax2Message message =
                            new ComTax2Message(ev.Message);
                    // Each listener is isolated: an exception is logged through RaiseLogError with
                    // the command string, and the remaining listeners are still called.
                    for (NewComTax2MessageListener listener : _listNewMsg) {
                        try {
                            listener.onNewMessage(message);
                        } catch (Exception exc) {
                            RaiseLogError(exc, "exception managing onNewMessage "+ev.Message.Ct2CommandStringGet());
                        }
                    }
                }
            }

            @Override
            public void OnPacketRx(Object sender, TxRxPacketEventArgs ev) {}
            @Override
            public void OnPacketTx(Object sender, TxRxPacketEventArgs ev) {}
            @Override
            public void OnUnknownMessageReceived(Object sender) {}
        });
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice per message.
     */
    protected List<NewComTax2MessageListener> _listNewMsg = new ArrayList<>();

    @Override
    public void sendComTax2Message(ComTax2Message msg) {
        // Sends msg as given; no serializer step runs here.
        SendGenericMessage(msg);
    }

    @Override
    public MessageTransmissionResult sendComTax2MessageAndWaitResult(ComTax2Message msg, int msTimeout) {
        // OK maps to SUCCESS and TIMEOUT maps to TIMEOUT; every other value, for example
        // PROTOCOL_BUSY, becomes FAILURE.
        SendDataResult result=SendGenericMessageAndWaitAck(msg, msTimeout);
        if (result==SendDataResult.OK)
            return MessageTransmissionResult.SUCCESS;
        if (result==SendDataResult.TIMEOUT)
            return MessageTransmissionResult.TIMEOUT;
        return MessageTransmissionResult.FAILURE;
    }

    @Override
    public void registerOnNewMessageListener(NewComTax2MessageListener listener) {
        _listNewMsg.add(listener);
    }

    @Override
    public void unregisterOnNewMessageListener(NewComTax2MessageListener listener) {
        _listNewMsg.remove(listener);
    }

    @Override
    public void close() throws IOException {
        // Closing disposes the base manager.
        Dispose();
    }

    /**
     * A copy-on-write list, so handlers can register or unregister while an event is being fired
     * without disturbing the iteration.
     */
    private List<IComTax2MessageDeliveredHandler> _evList = new CopyOnWriteArrayList<>();

    private void ComTax2MessageDeliveredFire(Object sender,
                                             MessageTransmissionEventArgs ev) {
        // An exception from one handler is printed, and the remaining handlers still run.
        for (IComTax2MessageDeliveredHandler handler : _evList) {
            try {
                handler.OnMessageDelivered(sender, ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerOnMessageSentListener(IComTax2MessageDeliveredHandler handler) {
        _evList.add(handler);
    }

    @Override
    public void unregisterOnMessageSentListener(IComTax2MessageDeliveredHandler handler) {
        _evList.remove(handler);
    }
}
