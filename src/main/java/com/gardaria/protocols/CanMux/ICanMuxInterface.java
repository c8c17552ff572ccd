package com.gardaria.protocols.CanMux;

import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.SendDataResult;

/**
 * Sends CanMux commands on a data source and passes received CanMux messages to listeners.
 */
interface ICanMuxInterface extends IDataSourceContainer {

	boolean ProgManaged();

	void CanMuxListenerAdd(CanMuxParser.ICanMuxListener list);

	void CanMuxListenerRemove(CanMuxParser.ICanMuxListener list);

	SendDataResult CanMuxSendCommand(byte cmdByte, byte progByte, byte[] cmd);

	SendDataResult CanMuxSendCommand(CanMuxParser.CanMuxMessageType cmdByte, byte progByte, byte[] cmd);
}
