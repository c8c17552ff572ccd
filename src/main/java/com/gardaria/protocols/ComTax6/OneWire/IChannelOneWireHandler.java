package com.gardaria.protocols.ComTax6.OneWire;

import com.gardaria.protocols.ComTax6.ComTax6ChannelOneWire;

/**
 * Told of the answers received on the ComTax6 one-wire channel.
 */
public interface IChannelOneWireHandler {
    void OnDeviceConnectedListReceived(Object sender, ComTax6ChannelOneWire.OneWireDeviceConnectedList data);

    void OnReadResultReceived(Object sender, ComTax6ChannelOneWire.OneWireDeviceReadResult data);

    void OnWriteResultReceived(Object sender, ComTax6ChannelOneWire.OneWireDeviceWriteResult data);
}
