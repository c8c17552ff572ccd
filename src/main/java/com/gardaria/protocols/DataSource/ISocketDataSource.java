package com.gardaria.protocols.DataSource;

/**
 * A data source on a socket that connects itself to an end point.
 */
public interface ISocketDataSource extends ISocketSimpleDataSource {

    void EndPointSet(String hostName, int port);

    void ConnectStart(int millisTimeOut);

    boolean Connect(int millisTimeOut);
}
