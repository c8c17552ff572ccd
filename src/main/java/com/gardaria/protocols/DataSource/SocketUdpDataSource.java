/*
 * Combines a UDP receiver and sender into one data source. Each constructor creates a UdpListener
 * on the receive port and attaches a listener that forwards each received datagram, whole, to the
 * base class. Starting and stopping are delegated to the UdpListener, and SendData sends through
 * it to the destination given at construction or through DestinationSet.
 */
package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.Net.UdpListener;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

import java.net.InetAddress;

public class SocketUdpDataSource extends DataSourceBase {

    UdpListener _udp;
    InetAddress _destAddr;
    int _destPort;

    public UdpListener UdpClient() {
        return _udp;
    }

    public SocketUdpDataSource(int rxPort) {
        _udp = new UdpListener(rxPort);
        _udp.UdpDataReceivedListenerAdd(_rxList);
    }

    /**
     * As with the rxPort-only constructor, the receive listener is attached here.
     */
    public SocketUdpDataSource(int rxPort, int maxRxSize) {
        _udp = new UdpListener(rxPort, maxRxSize);
        _udp.UdpDataReceivedListenerAdd(_rxList);
    }

    public SocketUdpDataSource(int rxPort, InetAddress dstAddr, int dstPort) {
        _udp = new UdpListener(rxPort);
        _destAddr = dstAddr;
        _destPort = dstPort;
        _udp.UdpDataReceivedListenerAdd(_rxList);
    }

    public SocketUdpDataSource(int rxPort, InetAddress dstAddr, int dstPort, int maxRxSize) {
        _udp = new UdpListener(rxPort, maxRxSize);
        _destAddr = dstAddr;
        _destPort = dstPort;
        _udp.UdpDataReceivedListenerAdd(_rxList);
    }

    /**
     * SendData reads the destination on every call, so it can be changed while the listener is
     * running.
     */
    public void DestinationSet(InetAddress address, int port) {
        _destAddr = address;
        _destPort = port;
    }



    /**
     * Field initializers run before any constructor body, so this listener is already set when the
     * constructors above register it, even though it is declared after them.
     */
    UdpListener.IUdpDataReceivedListener _rxList = new UdpListener.IUdpDataReceivedListener() {
        @Override
        public void OnUdpDataReceived(Object sender, UdpListener.UdpRxData e) {
            // The whole datagram payload is raised as one chunk.
            NewByteReceivedHandlerRaise(e.Data());
        }
    };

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
        return _udp.Start();
    }

    @Override
    public boolean ProtocolStop(boolean forceExit) {
        _udp.Stop();
        return true;
    }

    @Override
    public boolean ProtocolComChannelIsOpen() {
        // Open and started are the same state here: the listener's started flag.
        return _udp.Started();
    }

    @Override
    public boolean ProtocolStartedGet() {
        return _udp.Started();
    }

    @Override
    public SendDataResult SendData(byte[] buff) {
        // Checks run in order. A stopped listener gives PROTOCOL_NOT_RUNNING; with no destination,
        // as after the rxPort-only constructor without DestinationSet, the result is
        // INTERNAL_EXCEPTION; otherwise the UdpListener's result maps to OK or MESSAGE_FAILED.
        if (!_udp.Started()) return SendDataResult.PROTOCOL_NOT_RUNNING;
        if (_destAddr == null) return SendDataResult.INTERNAL_EXCEPTION;
        if (_udp.SendData(_destAddr, _destPort, buff)) return SendDataResult.OK;
        return SendDataResult.MESSAGE_FAILED;
    }

    @Override
    public int EventThreadIDGet() {
        return 0;
    }
}
