/*
 * No-op IProtocolData. Handler registrations are dropped, so no data or status events ever fire,
 * and every send reports OK without sending anything. Its only state is a started flag, set by
 * ProtocolStart and cleared by ProtocolStop, which both ProtocolComChannelIsOpen and
 * ProtocolStartedGet return.
 */
package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

public class DummyDataSource implements IProtocolData {


    @Override
    public void NewByteReceivedHandlerAdd(IProtocolDataNewByteReceivedHandler evHandler) {

    }

    @Override
    public void NewByteReceivedHandlerRemove(IProtocolDataNewByteReceivedHandler evHandler) {

    }

    @Override
    public void NewByteReceivedHandlerRemoveAll() {

    }

    @Override
    public void NewBytesReceivedHandlerAdd(IProtocolDataBytesReceivedHandler evHandler) {

    }

    @Override
    public void NewBytesReceivedHandlerRemove(IProtocolDataBytesReceivedHandler evHandler) {

    }

    @Override
    public void NewBytesReceivedHandlerRemoveAll() {

    }

    @Override
    public SendDataResult SendData(byte[] frame) {
        // OK is returned even for a null frame, because the argument is never read.
        return SendDataResult.OK;
    }

    @Override
    public SendDataResult SendData(byte[] frame, int startIndex, int len) {
        return SendDataResult.OK;
    }

    @Override
    public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler evHandler) {

    }

    @Override
    public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler evHandler) {

    }

    @Override
    public int EventThreadIDGet() {
        return 0;
    }

    /**
     * Starts false, so the channel reads as closed and not started until ProtocolStart is called.
     */
    boolean _started = false;

    @Override
    public ProtocolChannelType ProtocolChannelGet() {
        return ProtocolChannelType.Unknown;
    }

    @Override
    public boolean ProtocolStart() {
        _started = true;
        return true;
    }

    @Override
    public boolean ProtocolStop(boolean shutdown) {
        _started = false;
        // Unlike ProtocolStart, this returns false even though the flag is cleared, so a false
        // result here does not mean the stop failed.
        return false;
    }

    @Override
    public boolean ProtocolComChannelIsOpen() {
        return _started;
    }

    @Override
    public boolean ProtocolStartedGet() {
        return _started;
    }
}
