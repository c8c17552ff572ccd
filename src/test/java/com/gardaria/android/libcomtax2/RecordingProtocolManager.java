/*
 * Tests read sent in send order and inject replies through receive; delivery handlers are dropped,
 * so only reply listeners ever react to traffic.
 */
package com.gardaria.android.libcomtax2;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.protocol.IComTax2MessageDeliveredHandler;
import com.gardaria.android.libcomtax2.protocol.IComTax2ProtocolManager;
import com.gardaria.android.libcomtax2.protocol.MessageTransmissionResult;
import com.gardaria.android.libcomtax2.protocol.NewComTax2MessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the transport under a manager: keeps the messages sent and hands received ones
 * to the registered listeners.
 */
public class RecordingProtocolManager implements IComTax2ProtocolManager {
    /**
     * Public so tests can read what was sent, in send order; both send methods add to it.
     */
    public final List<ComTax2Message> sent = new ArrayList<>();
    private final List<NewComTax2MessageListener> _listeners = new ArrayList<>();

    /**
     * Runs on the caller's thread in registration order before returning; listeners must not
     * register or unregister during it, as the list is iterated directly.
     */
    public void receive(ComTax2Message message) {
        for (NewComTax2MessageListener l : _listeners)
            l.onNewMessage(message);
    }

    @Override
    public void sendComTax2Message(ComTax2Message message) {
        sent.add(message);
    }

    @Override
    public MessageTransmissionResult sendComTax2MessageAndWaitResult(ComTax2Message message, int timeout) {
        // The message is recorded and SUCCESS reported at once; the timeout is ignored.
        sent.add(message);
        return MessageTransmissionResult.SUCCESS;
    }

    /**
     * Delivery handlers are not kept, so nothing is ever told a message was delivered.
     */
    @Override
    public void registerOnMessageSentListener(IComTax2MessageDeliveredHandler handler) {
    }

    @Override
    public void unregisterOnMessageSentListener(IComTax2MessageDeliveredHandler handler) {
    }

    @Override
    public void registerOnNewMessageListener(NewComTax2MessageListener listener) {
        _listeners.add(listener);
    }

    @Override
    public void unregisterOnNewMessageListener(NewComTax2MessageListener listener) {
        _listeners.remove(listener);
    }

    @Override
    public boolean ParserEnabledGet() {
        // The parser always reads as enabled, and setting it has no effect.
        return true;
    }

    @Override
    public void ParserEnabledSet(boolean enabled) {
    }

    @Override
    public void close() {
    }
}
