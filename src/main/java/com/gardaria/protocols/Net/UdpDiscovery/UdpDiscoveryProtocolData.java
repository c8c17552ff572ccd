package com.gardaria.protocols.Net.UdpDiscovery;

import com.gardaria.protocols.Net.UtilitiesNet;
import com.gardaria.protocols.Utils.Utilities;

/**
 UDP discovery generic protocol data
*/
public class UdpDiscoveryProtocolData {

    /**
     * The type is written in decimal including the UDP bit, e.g. Comtax2 over UDP on port 5000
     * with 4 connections serializes as "32769|5000|4".
     */
    private static final int PARAM_PROTOCOL_TYPE = 0;
    private static final int PARAM_PORT = 1;
    private static final int PARAM_MAXCON = 2;

    int _pt; /// protocol type, bit 0x8000 marks an UDP based protocol
    int _port; /// exposed port
    int _maxCon; /// max number of connections

    public UdpDiscoveryProtocolData() {
        _pt = ProtocolType.Unknown._value;
        _port = 0;
        _maxCon = 0;
    }

    public UdpDiscoveryProtocolData(final String data) {
        String[] subData = Utilities.StringSplit(data, new char[]{'|'});
        // At least three fields are required, and any extra fields are ignored.
        if (subData == null || subData.length <= PARAM_MAXCON)
            throw new RuntimeException("Input string has too few fields");
        // Unparsable fields fall back: the type to Unknown, and the port and maxCon to 0. The port
        // is not range checked here, unlike in the other constructors.
        _pt = Utilities.TryParseInt(subData[PARAM_PROTOCOL_TYPE], ProtocolType.Unknown._value);
        _port = Utilities.TryParseInt(subData[PARAM_PORT], 0);
        _maxCon = Utilities.TryParseInt(subData[PARAM_MAXCON], 0);
    }


    /**
     set data for a TCP based protocol
     @param pt Discovery protocol
     @param port port exposed in host device
     @param maxCon max number of connections*/
    public UdpDiscoveryProtocolData(ProtocolType pt, int port, int maxCon) {
        _pt = (pt)._value;
        UtilitiesNet.PortIsValidOrThrow(port);
        _port = port;
        _maxCon = maxCon;
    }
/**
 set data for a TCP or UDP based protocol
 @param pt Discovery protocol
 @param port port exposed in host device
 @param maxCon max number of connections
 @param isUdp true if is a UDP protocol, false for tcp protocol*/
    public UdpDiscoveryProtocolData(ProtocolType pt, int port, int maxCon, boolean isUdp) {
        _pt = pt._value;
        if (isUdp) {
            // Sets bit 15 and keeps the low 15 bits as the type, e.g. Comtax2 (1) becomes 0x8001 =
            // 32769.
            _pt |= (0x8000);
        }
        UtilitiesNet.PortIsValidOrThrow(port);
        _port = port;
        _maxCon = maxCon;
    }

    /**
     get protocol type. If protocol is tcp or udp based it doesn't matter*/
    public ProtocolType ProtocolTypeGet() {
            return ProtocolType.Value(_pt);
      }
    /**
     set protocol type for TCP. If is an UDP it'll be overwritten
     @param pt value to set*/
    public void ProtocolTypeSet(final ProtocolType pt) {
            _pt = (pt)._value;
      }
    /**
     set protocol type
     @param pt value to set
     @param isUdp true if is a UDP protocol*/
    public void ProtocolTypeSet(final ProtocolType pt, boolean isUdp ){
            _pt = (pt)._value;
            if (isUdp){
                _pt|=(0x8000);
          }
      }
    /**
     check if a protocol is UDP based
     @return true if protocol is udp*/
    public boolean ProtocolIsUdp() {
        return (_pt & 0x8000) == 0x8000;
      }
    /**
     get wrapped exposed port
     @return wrapped exposed port*/
    public int PortGet()
      {
            return _port;
      }
    /**
     set wrapped exposed port
     @param port remote host must connect here*/
    public void PortSet(int port) {
            UtilitiesNet.PortIsValidOrThrow(port);
            _port = port;
      }
    /**
     get wrapped max connection
     @return max connections*/
    public int MaxConnectionsGet(){
            return _maxCon;
        }
    /**
    set wrapped max connection
    @param maxCon maximum connections*/
    public void MaxConnectionsSet(int maxCon) {
            // Zero is accepted. Only negative counts throw.
            if (maxCon < 0) throw new RuntimeException("invalid connection value, it must be positive");
            _maxCon = maxCon;
        }
    /**
     serialized as type|port|maxCon*/
    public String toString() {
            return _pt+ "|"+_port+ "|"+_maxCon;
        }

      /**
       protocols enum*/
    public enum ProtocolType {


        UdpDiscovery(0)
        , Comtax2(1)
        , Comtax5(2)
        , Comtax6(3)
        , NmeaGPS(4)
        , Binary(5)
        , Unknown(0x7fff)
        ;

        private int _value;

        ProtocolType(int Value) {
            this._value = Value;
        }

        public int Value() {
            return _value;
        }

        public static ProtocolType Value(int value) {
            //ignore the UDP flag
            value = value & 0x7fff;
            // Because the value is masked first, a UDP-flagged type resolves to the same constant
            // as its TCP form. Values without a constant map to Unknown.
            for (ProtocolType e : values()) if (e.Value() == value) return e;
            return Unknown;
        }
    }

}
