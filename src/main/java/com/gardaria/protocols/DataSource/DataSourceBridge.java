/*
 * Relays bytes both ways between two data sources: each source gets a handler that sends every
 * received chunk on the other, so the bridge is active as soon as it is built.
 */
package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;

/**
 * Joins two data sources: what one receives is sent on the other, both ways.
 */
public class DataSourceBridge {
    IProtocolData _ds1;
    IProtocolData _ds2;

    /**
     * ds1 and ds2 must not be null, since handlers are added to both at once.
     */
    public DataSourceBridge(final IProtocolData ds1, final IProtocolData ds2) {
        _ds1 = ds1;
        _ds2 = ds2;
        _ds1.NewBytesReceivedHandlerAdd(new IProtocolDataBytesReceivedHandler() {
            @Override
            public void NewBytesReceived(byte[] data) {
                _ds2.SendData(data);
            }
        });
        _ds2.NewBytesReceivedHandlerAdd(new IProtocolDataBytesReceivedHandler() {
            @Override
            public void NewBytesReceived(byte[] data) {
                _ds1.SendData(data);
            }
        });
    }
}
