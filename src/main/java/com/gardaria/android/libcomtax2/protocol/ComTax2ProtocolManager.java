/*
 * Concrete protocol over an IProtocolChannel. Construction opens the channel if needed and starts
 * a reader thread that reads blocks and passes them to the parser through processRawComTax2Data.
 * Outgoing bytes from the parser arrive in onNewComTax2RawData and are written to the channel
 * unless the manager is closed or in sniffer mode. Successfully received messages are handed to
 * the registered listeners. The _open and _closing flags are shared between stop and the reader
 * thread, and they are volatile so the thread sees changes made by stop.
 */
package com.gardaria.android.libcomtax2.protocol;

import android.util.Log;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.serialization.SerializationException;
import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ComTax2ProtocolManager extends ComTax2Protocol implements IComTax2ProtocolManager {
    /**
     * Size of both the read buffer and the copy array, so one read passes at most 2048 bytes to
     * the parser.
     */
    private static final int READ_BUFFER_SIZE = 2048;
    private static final int TIMEOUT_TX = 1000;	// ms
    private static final int TIMEOUT_RX = 1000;	// ms
    private static final int MAX_RETRIES = 4;

    private IProtocolChannel _protocolChannel;
    private Thread _readerThread;
    private volatile boolean _open = false;
    private volatile boolean _closing = false;
    /**
     * In sniffer mode onNewComTax2RawData writes nothing, so the manager only receives.
     */
    private boolean _snifferMode = false;
    private static final String TAG =
            ComTax2ProtocolManager.class.getSimpleName();
    private final List<NewComTax2MessageListener>
            _listeners = new ArrayList<>();

    private List<IComTax2MessageDeliveredHandler> _evList = new ArrayList<>();

    public ComTax2ProtocolManager(IProtocolChannel protocolChannel)
            throws ChannelException {
        this(protocolChannel, TIMEOUT_TX, TIMEOUT_RX, MAX_RETRIES);
    }

    public ComTax2ProtocolManager(IProtocolChannel protocolChannel,
                                  int timeoutTx, int timeoutRx, int maxRetries)
            throws ChannelException {
        this(protocolChannel, timeoutTx, timeoutRx, maxRetries, false);
    }

    public ComTax2ProtocolManager(IProtocolChannel protocolChannel,
                                  int timeoutTx, int timeoutRx,
                                  int maxRetries, boolean snifferMode)
            throws ChannelException {
        // The base constructor builds the parser before the channel is stored; any send made
        // before _open becomes true is refused by onNewComTax2RawData.
        super(timeoutTx, timeoutRx, maxRetries);
        _snifferMode = snifferMode;
        _protocolChannel = protocolChannel;
        if (!protocolChannel.isOpen())
            _protocolChannel.open();
        // _open must be true before the thread starts, otherwise its loop would exit at once.
        _open = true;

        _readerThread = new Thread(new Runnable(){
            @Override
            public void run(){
                ComTax2ReaderThreadMain();
            }});
        _readerThread.setName("ComTax2ManagerReaderThread");
        _readerThread.start();
    }

    @Override
    public void close() {
        stop();
    }

    /**
     * Does nothing unless the manager is open. _closing is raised first so the reader discards
     * data and leaves its loop. An 'L','G' message is then sent to AITP while _open is still true
     * and the channel can still be written. Only after that is the channel closed and the thread
     * interrupted and stopped, with any failure there ignored.
     */
    public void stop() {
        if (_open) {
            _closing = true;
            try {
                sendComTax2Message(new ComTax2Message((byte)'L', (byte)'G',
                        null, DestinationDevices.PC, DestinationDevices.AITP));
            } catch (SerializationException e) {
                // Ignored while closing.
            }
            _protocolChannel.close();
            _open = false;
            _closing = false;
            try {
                _readerThread.interrupt();
                _readerThread.stop();
            } catch (Exception exc) {
                // Thread possibly already closed, this is not an error
                // in this context.
            }
        }
    }

    @Override
    public boolean onNewComTax2RawData(byte[] data) {
        try {
            // Writes the whole array in one call. Returns false when the manager is closed, in
            // sniffer mode or when the write throws, and the base reports that as PROTOCOL_BUSY.
            if (_open && !_snifferMode) {
                _protocolChannel.write(ByteBuffer.wrap(data), data.length);
                return true;
            }
        } catch (ChannelException e) {
            Log.e(TAG, "Error during write operation from the communication" +
                    " channel.", e);
        }
        return false;
    }

    private void ComTax2ReaderThreadMain() {
        try {
            ByteBuffer buffer = ByteBuffer.allocate(READ_BUFFER_SIZE);
            byte[] rawData = new byte[READ_BUFFER_SIZE];
            // One buffer and one array are reused on every pass: clear before each read, flip
            // after it, then copy out exactly bytesRead bytes.
            while (_open && !_closing) {
                try {
                    // Read raw data from the serial port.
                    ((Buffer) buffer).clear();
                    int bytesRead = _protocolChannel.read(buffer);
                    // A read can return while stop is running; its data is discarded and the loop
                    // condition then ends the thread.
                    if (!_open || _closing)
                        continue;   // Channel is being closed
                    ((Buffer) buffer).flip();

                    // Process data into the communication protocol.
                    buffer.get(rawData, 0, bytesRead);
                    processRawComTax2Data(rawData, 0, bytesRead);
                } catch (ChannelException e) {
                    Log.e(TAG, "Error during read operation from the communication" +
                            " channel.", e);
                    // A failed channel does not recover, so reading again would only spin.
                    break;
                }
            }
            Log.i(TAG, "Reader thread terminated correctly.");
        } catch (Exception e) {
            // Any other exception ends the thread with this log, and _open stays true, so the
            // manager still counts as open.
            Log.e(TAG, "Reader thread encountered an error and was " +
                    "terminated.", e);
        }
    }

    @Override
    public void onNewComTax2MessageReceived(ComTax2Message msg) {
        // Listeners run while the list lock is held, so register or unregister calls from other
        // threads wait until dispatch ends. A listener that changes the list from inside
        // onNewMessage disturbs this iteration.
        synchronized (_listeners) {
            for (NewComTax2MessageListener listener : _listeners) {
                listener.onNewMessage(msg);
            }
        }
    }

    /**
     * Registers a new message listener which will receive asynchronous
     * notifications when a new message is received.
     *
     * @param listener The listener which will be registered.
     */
    @Override
    public void registerOnNewMessageListener(NewComTax2MessageListener listener) {
        synchronized (_listeners) {
            // A duplicate registration is ignored, so each listener is notified once per message.
            if (!_listeners.contains(listener)) {
                _listeners.add(listener);
            }
        }
    }

    /**
     * Unregisters an existing message listener
     *
     * @param listener The listener which will be unregistered.
     */
    @Override
    public void unregisterOnNewMessageListener(NewComTax2MessageListener listener) {
        synchronized (_listeners) {
            if (_listeners.contains(listener)) {
                _listeners.remove(listener);
            }
        }
    }

    @Override
    public boolean ParserEnabledGet() {
        // Parsing is always enabled
        return true;
    }

    /**
     * Because this setter ignores its argument, the base flag keeps its initial true, and
     * processRawComTax2Data always parses incoming bytes.
     */
    @Override
    public void ParserEnabledSet(boolean enabled) {
        // Always parse, make no care about false passed
    }

    private void ComTax2MessageDeliveredFire(Object sender,
                                             MessageTransmissionEventArgs ev) {
        // Calls the handlers in registration order; an exception from one is printed and the rest
        // still run.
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
        // Duplicates are not filtered, so a handler added twice is called twice, and each
        // unregister call removes one occurrence.
        _evList.add(handler);
    }

    @Override
    public void unregisterOnMessageSentListener(IComTax2MessageDeliveredHandler handler) {
        _evList.remove(handler);
    }
}
