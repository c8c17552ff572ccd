/*
 * Sends UDP datagrams to one remote endpoint, which EndpointSet can change, through a socket bound
 * to an automatic or a given local port.
 */
package com.gardaria.protocols.Net;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UdpSender {
    DatagramSocket _ds;
    int _port;
    InetAddress _ip;

    public UdpSender(InetAddress address, int port) {
        _ds = null;
        _ip = null;
        _port = -1;
        // An invalid port throws here, before the endpoint is stored or a socket opened.
        UtilitiesNet.PortIsValidOrThrow(port);
        _port = port;
        _ip = address;

        try {
            // If creating the socket fails, _ds stays null, and each SendData catches the
            // resulting exception and returns false.
            _ds = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public UdpSender(InetAddress address, int remoteport, int localPort)
    {
        _ds = null;
        _ip = null;
        _port = -1;
        UtilitiesNet.PortIsValidOrThrow(remoteport);
        _port = remoteport;
        _ip = address;

        try
        {
            _ds = new DatagramSocket(localPort);
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }

    }

    public boolean SendData(byte[] data) {
        try {
            DatagramPacket dp = new DatagramPacket(data, data.length, _ip, _port);
            _ds.send(dp);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void EndpointSet(InetAddress ip, int port)
    {
        // Validated first, so an invalid port leaves the old endpoint in place.
        UtilitiesNet.PortIsValidOrThrow(port);
        _port = port;
        _ip = ip;
    }
}
