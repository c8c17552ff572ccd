/*
 * Abstract IProtocolData that forwards each method it implements to whatever DataSourceGet
 * returns, which subclasses supply. These methods cover lifecycle, state, sending, receive-handler
 * registration and status listeners. DataSourceGet is called afresh on every call, so returning a
 * different source redirects later calls. Handlers registered earlier stay on the old source. If
 * DataSourceGet returns null, each call throws. The remove-all methods are not implemented here,
 * so concrete subclasses must provide them.
 */
package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

public abstract class DataSourceWithContainer implements IProtocolData, IDataSourceContainer {

    @Override
    public ProtocolChannelType ProtocolChannelGet() {
        return DataSourceGet().ProtocolChannelGet();
    }

    @Override
    public boolean ProtocolStart() {
        return DataSourceGet().ProtocolStart();
    }

    @Override
    public boolean ProtocolStop(boolean shutdown) {
        return DataSourceGet().ProtocolStop(shutdown);
    }

    @Override
    public boolean ProtocolComChannelIsOpen() {
        return DataSourceGet().ProtocolComChannelIsOpen();
    }

    @Override
    public boolean ProtocolStartedGet() {
        return DataSourceGet().ProtocolStartedGet();
    }

    @Override
    public int EventThreadIDGet() {
        return DataSourceGet().EventThreadIDGet();
    }

    @Override
    public void NewByteReceivedHandlerAdd(IProtocolDataNewByteReceivedHandler evHandler) {
        // The handler is added to the inner source, so it is called from that source's raise
        // methods and stays there even if DataSourceGet later returns another source.
        DataSourceGet().NewByteReceivedHandlerAdd(evHandler);
    }

    @Override
    public void NewByteReceivedHandlerRemove(IProtocolDataNewByteReceivedHandler evHandler) {
        // Removal must reach the same inner source the handler was added to, or nothing is
        // removed.
        DataSourceGet().NewByteReceivedHandlerRemove(evHandler);
    }

    @Override
    public void NewBytesReceivedHandlerAdd(IProtocolDataBytesReceivedHandler evHandler) {
        DataSourceGet().NewBytesReceivedHandlerAdd(evHandler);
    }

    @Override
    public void NewBytesReceivedHandlerRemove(IProtocolDataBytesReceivedHandler evHandler) {
        DataSourceGet().NewBytesReceivedHandlerRemove(evHandler);
    }

    @Override
    public SendDataResult SendData(byte[] frame) {
        return DataSourceGet().SendData(frame);
    }

    /**
     * The slice is passed through unchanged, so the inner source decides how to handle it. An
     * inner DataSourceBase that does not override this method copies the slice into a new array.
     */
    @Override
    public SendDataResult SendData(byte[] frame, int startIndex, int len) {
        return DataSourceGet().SendData(frame, startIndex, len);
    }

    @Override
    public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler evHandler) {
        DataSourceGet().ConnectionStatusChangedListenerAdd(evHandler);
    }

    @Override
    public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler evHandler) {
        DataSourceGet().ConnectionStatusChangedListenerRemove(evHandler);
    }


    // Important note: Errors coming from internal object will NOT be visible to the consumer of this
    // class unless the consumer explicitely retrieves the internal object through DataSourceGet()
    // and subscribes to error events

}
