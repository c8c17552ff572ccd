/*
 * Sends raw messages through an IProtocolData and can block until the printer answers with an
 * acknowledgment byte. The constructor registers a byte handler on the data source. While the
 * parser is enabled, that handler either treats an incoming byte as the awaited ack or forwards it
 * to every registered listener as a one-byte event. SendData and the handler share _ackWaiting and
 * _mreAck: SendData raises the flag and waits on the event, and the handler signals the event and
 * clears the flag. Only one ack-awaiting message can be in flight; other sends get PROTOCOL_BUSY.
 */
package com.gardaria.protocols.Printer;

import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw(unparsed) protocol that allows to send
 * direct messages on the specified protocol.
 */
public class RawProtocol implements IRawProtocol, IDataSourceContainer
{
    /**
     * The handler signals this when the ack arrives, and SendData waits on it for up to the
     * message timeout.
     */
    ManualResetEvent _mreAck = new ManualResetEvent(false);
    /**
     * Marked volatile because the receive handler writes it and the sending thread reads it.
     */
    volatile boolean _ackWaiting = false;
    protected List<IRawDataReceivedListener> _listRx = new ArrayList<>();
    /**
     * Read only when the channel is not LocalManager.
     */
    private boolean _parserEn = true;
    IProtocolData _ds;
    private byte _ackSymbol;

    // ---------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------
    public RawProtocol(IProtocolData dataSource)
    {
        // 0x06 is the ASCII ACK control character, used here as the default acknowledgment byte.
        this(dataSource, (byte) 0x06);
    }

    public RawProtocol(IProtocolData dataSource, byte ackSymbol)
    {
        this._ds = dataSource;
        this._ackSymbol = ackSymbol;
        _ackWaiting = false;

        this._ds.NewByteReceivedHandlerAdd(new IProtocolDataNewByteReceivedHandler()
        {
            @Override
            public void NewByteReceived(byte b)
            {
                // When the parser is disabled, incoming bytes are dropped: they are neither
                // treated as an ack nor passed to listeners.
                if (ParserEnabledGet())
                {
                    // The ack byte is consumed only while a send is waiting; at any other time the
                    // same value is delivered to listeners like ordinary data.
                    if ((b == _ackSymbol)
                            && (_ackWaiting == true))
                    {
                        _mreAck.set();
                        _ackWaiting = false;
                        return;
                    }

                    if (_listRx != null)
                    {
                        for (IRawDataReceivedListener lRx : _listRx)
                        {
                            lRx.OnRawDataReceived(new RawProtocolDataReceivedEventArgs(new byte[]{b}));

                        }
                    }
                }
            }
        });
    }

    public void RawDataReceivedListenerRemove(PrinterManager.IPrinterManagerListener listener)
    {
        _listRx.remove(listener);
    }

    @Override
    public void RawDataReceivedListenerAdd(IRawDataReceivedListener listener)
    {
        _listRx.add(listener);
    }

    @Override
    public void AckDefinitionSet(byte ackSymbol)
    {
        _ackSymbol = ackSymbol;
    }

    @Override
    public byte AckDefinitionGet()
    {
        return _ackSymbol;
    }

    @Override
    public boolean AckWaiting()
    {
        return _ackWaiting;
    }


    @Override
    public SendDataResult SendData(IRawProtocolMessage rawMessage)
    {
        if (!_ds.ProtocolStartedGet())
            return SendDataResult.PROTOCOL_NOT_RUNNING;

        // This unsynchronized check fails fast; the check inside the synchronized block decides
        // which of two racing senders claims the ack wait.
        if (_ackWaiting)
            return SendDataResult.PROTOCOL_BUSY;

        if (rawMessage.AckRequiredGet())
        {
            synchronized (this)
            {
                if (_ackWaiting)
                    return SendDataResult.PROTOCOL_BUSY;

                _mreAck.reset();
                // The flag is raised before any data goes out, so an ack arriving during
                // transmission is already recognized by the handler.
                _ackWaiting = true;
            }

            byte[] data = rawMessage.DataGet();
            SendDataResult result = SendDataResult.MESSAGE_FAILED;

            // On a serial port, data longer than 250 bytes goes out in slices with a 100 ms pause
            // after each slice. For example, 600 bytes are sent as 250, 250 and 100, with three
            // pauses.
            if (data.length > 250 && _ds.ProtocolChannelGet() == ProtocolChannelType.SerialPort)
            {
                // Large data sequence is sent in chunks of 250 bytes
                for (int idx = 0; idx < data.length; idx += 250)
                {
                    // Output to Ds
                    if (_ds.SendData(data, idx, Math.min(250, (data.length - idx))) != SendDataResult.OK)
                    {
                        // Sending failed
                        _ackWaiting = false;
                        return SendDataResult.INTERNAL_EXCEPTION;
                    }

                    // Pause between chunks
                    UtilitiesAndroid.ThreadSleep(100);
                }
            } else
            {
                // Send the data in one piece
                if (_ds.SendData(data) != SendDataResult.OK)
                {
                    // Sending failed
                    _ackWaiting = false;
                    return SendDataResult.INTERNAL_EXCEPTION;
                }
            }

            // On success the handler has already cleared _ackWaiting. On a timeout it is cleared
            // here so that later sends are not rejected as busy.
            if (!_mreAck.waitOne(rawMessage.TimeOutGet()))
            {
                // No ack received within the timeout
                _ackWaiting = false;
                return SendDataResult.TIMEOUT;
            }
        } else
        {
            // Output to Ds
            if (_ds.SendData(rawMessage.DataGet()) != SendDataResult.OK)
            {
                // Sending failed
                return SendDataResult.INTERNAL_EXCEPTION;
            }
        }

        return SendDataResult.OK;
    }

    @Override
    public IProtocolData DataSourceGet()
    {
        return this._ds;
    }

    @Override
    public boolean ParserEnabledGet()
    {
        // On a LocalManager channel the stored flag is ignored and the parser counts as enabled
        // exactly while the communication channel is open.
        if (_ds.ProtocolChannelGet() == ProtocolChannelType.LocalManager)
        {
            // On the local manager the parser state follows the channel state
            return _ds.ProtocolComChannelIsOpen();
        }

        return _parserEn;
    }

    @Override
    public void ParserEnabledSet(boolean value)
    {
        // On LocalManager, enabling or disabling the parser also starts or stops the protocol on
        // the data source.
        if (_ds.ProtocolChannelGet() == ProtocolChannelType.LocalManager)
        {
            // On the local manager the protocol itself is started or stopped
            if (value)
                _ds.ProtocolStart();
            else
                _ds.ProtocolStop(true);
        }

        // The flag is stored on every channel, even though LocalManager reads ignore it.
        _parserEn = value;
    }
}
