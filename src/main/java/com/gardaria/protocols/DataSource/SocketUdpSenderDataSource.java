/*
 * A send-only UDP data source: every send goes through a UdpSender to one endpoint, which
 * DestinationSet can change. It has no receive path, so the start, stop and status methods do no
 * work and always report success.
 */
package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.Net.UdpSender;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

import java.net.InetAddress;

public class SocketUdpSenderDataSource extends DataSourceBase {

    UdpSender _udp;
    public UdpSender Udp() {
        return _udp;
    }

    public SocketUdpSenderDataSource(InetAddress dstAddr, int dstPort) {
        super();
        _udp= new UdpSender(dstAddr, dstPort);
    }

    public void DestinationSet(InetAddress address, int port) {
        // The new endpoint is passed to the sender and applies to later sends.
        _udp.EndpointSet(address, port);
    }

    @Override
    public String TAG() {
        return "UDPDS";
    }

    @Override
    public ProtocolChannelType ProtocolChannelGet() {
        return ProtocolChannelType.Udp;
    }

    @Override
    public boolean ProtocolStart() {
        // Nothing needs starting, because nothing is received.
        return true;
    }

    @Override
    public boolean ProtocolStop(boolean forceExit) {
        return true;
    }

    @Override
    public boolean ProtocolComChannelIsOpen() {
        return true;
    }

    @Override
    public boolean ProtocolStartedGet() {
        return true;
    }

    @Override
    public SendDataResult SendData(byte[] buff) {
        // The sender's boolean result maps to OK or MESSAGE_FAILED.
        if(_udp.SendData(buff)) return SendDataResult.OK;
        return SendDataResult.MESSAGE_FAILED;
    }

    @Override
    public int EventThreadIDGet() {
        return 0;
    }
}
