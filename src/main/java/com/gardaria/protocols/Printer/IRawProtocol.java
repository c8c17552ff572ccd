package com.gardaria.protocols.Printer;

import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.IParserEnabler;
import com.gardaria.protocols.SendDataResult;

/**
 * Sends raw messages on a data source, optionally waiting for an ack byte, and passes received
 * bytes to its listeners.
 */
public interface IRawProtocol extends IParserEnabler, IDataSourceContainer
{
    void RawDataReceivedListenerAdd(IRawDataReceivedListener listener);

    void AckDefinitionSet(byte ackSymbol);

    byte AckDefinitionGet();

    boolean AckWaiting();

    SendDataResult SendData(IRawProtocolMessage message);
}
