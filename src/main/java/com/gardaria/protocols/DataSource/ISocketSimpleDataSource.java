package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.IProtocolData;

/**
 * A data source on a socket that is already connected.
 */
public interface ISocketSimpleDataSource extends IProtocolData {

    /**
     * Received bytes are gathered up to maxBuffSize, or until millisTimeOut passes, before the
     * handlers get them.
     */
    void BufferedOutSet(int maxBuffSize, int millisTimeOut);

    void Disconnect();

    java.net.Socket SocketGetBase();

    String SocketInetAddress();
}
