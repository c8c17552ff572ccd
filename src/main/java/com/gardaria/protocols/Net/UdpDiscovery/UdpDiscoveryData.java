/*
 * Holds one discovery message: hardware id, device type, a reserved field, protocol entries and
 * the sender's address. The parsing constructors read comma-separated text in the order hwID,
 * device type code, reserved, then one field per protocol, each parsed by
 * UdpDiscoveryProtocolData. serilize writes the same order without the address, so a parsed
 * message can be re-serialized and parsed again. DeviceType maps numeric codes to devices and
 * picks the running device's type.
 */
package com.gardaria.protocols.Net.UdpDiscovery;

import com.gardaria.android.libplatforms.Platforms;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class UdpDiscoveryData {

    private static final int PARAM_HWID = 0;
    private static final int PARAM_DEVICETYPE = 1;
    private static final int PARAM_RESERVED = 2;
    private static final int PARAM_PROTOCOLS = 3;

    String                        _hwID = "";
    DeviceType _dt   = DeviceType.Unknown;
    String                        _reserved = "";
    UdpDiscoveryProtocolData[] _prot;
    InetAddress _addr;
    public InetAddress Address(){return _addr;}

    public UdpDiscoveryProtocolData[] Protocols() {
            return _prot;
      }
    /**
     * Returns null only when the protocol array itself is null; otherwise it returns a new array,
     * possibly empty, of the non-null entries whose type matches. For example, entries of types
     * Comtax2, Binary and Comtax2 filtered by Comtax2 give two entries.
     */
    public UdpDiscoveryProtocolData[] Protocols(UdpDiscoveryProtocolData.ProtocolType pt){
        if (_prot == null) return null;
        List<UdpDiscoveryProtocolData> res = new ArrayList<>();
        for (int i = 0; i < _prot.length; i++) {
            if (_prot[i] != null && _prot[i].ProtocolTypeGet() == pt) {
                res.add(_prot[i]);
            }
        }
        return res.toArray(new UdpDiscoveryProtocolData[res.size()]);
    }

    /**
     create a class starting with subdata
     @param hwID the hw id: could be empty of undefined string
     @param dt device type
     @param prot list of protocols*/

    public UdpDiscoveryData(String hwID, DeviceType dt,UdpDiscoveryProtocolData... prot) {
                HwIDSet(hwID);
                DeviceTypeSet(dt);
                _prot = prot;
      }
      UdpDiscoveryData(InetAddress addr, String data) {
          if (Utilities.StringIsNullOrEmpty(data))
              throw new RuntimeException("Input string can't be null or empty");
          _addr = addr;
          String[] sub_data = Utilities.StringSplit(data, new char[]{','});
          // The first three fields (hwID, type, reserved) are mandatory. With exactly three fields
          // the protocol array is empty rather than null; with five it holds two entries.
          if (sub_data == null || sub_data.length < PARAM_PROTOCOLS)
              throw new RuntimeException("Input string has too few fields");
          HwIDSet(sub_data[PARAM_HWID]);
          // A type field that is not a number falls back to Unknown's code 0, and a number not
          // listed in the enum also resolves to Unknown through Value(int).
          DeviceTypeSet(DeviceType.Value(Utilities.TryParseInt(sub_data[PARAM_DEVICETYPE],
              DeviceType.Unknown._value)));
          _reserved = sub_data[PARAM_RESERVED];
          // Every field after the reserved one becomes a protocol entry, so a malformed protocol
          // field makes its constructor throw and aborts the whole parse.
          _prot = new UdpDiscoveryProtocolData[sub_data.length - PARAM_PROTOCOLS];
          for (int i = 0; i < _prot.length; i++) {
              _prot[i] = new UdpDiscoveryProtocolData(sub_data[i + PARAM_PROTOCOLS]);
          }
      }
      /**
     create a class starting with an input byte array, that's parsed into the subdata
     @param addr address from where the data came
     @param data udp received data*/

    UdpDiscoveryData(InetAddress addr, byte[] data) {
        this(addr, SerializeData.ToString(data));
      }

    byte[] serilize(){
        // Passes false so the address prefix is left out. The output is the exact field layout
        // that the parsing constructor expects.
        return SerializeData.ToByteArray(toString(false));
      }

    String toString(boolean WriteAddress)
      {
        StringBuilder res = new StringBuilder();
        if (WriteAddress){
                res.append(_addr == null?"no_address":_addr.getHostAddress());
                res.append(": ");
            }
        res.append(_hwID);
        res.append(",");
        res.append(_dt._value);
        res.append(",");
        res.append(_reserved);
        // When the protocols are null, no protocol part or trailing comma is written.
        if (_prot != null)
          {
            res.append(",");
            res.append(Utilities.ArrayPrint(",", _prot));
          }
        return res.toString();
      }
    @Override
    public String toString() {
            return  toString(true);
      }
    /// hardware id, it could be empty

    public String HwIDGet() {
            return _hwID;
      }
    public void HwIDSet(String value) {
            _hwID = value;
      }

    public DeviceType DeviceTypeGet() {
            return _dt;
      }
    public void DeviceTypeSet(final DeviceType dt) {
            _dt = dt;
      }

    /// a discovery request has UdpDiscovery as its first protocol

    public boolean IsDiscoveryMessage(){
        // Protocol type lookup masks off the UDP flag bit. An entry with code 0x8000 still counts
        // as UdpDiscovery here.
        return Utilities.ArrayHasValue(_prot, 0) && _prot[0].ProtocolTypeGet() == UdpDiscoveryProtocolData.ProtocolType.UdpDiscovery;
      }

    public enum DeviceType {

        Unknown(0)
        , SmartBox(1)
        , F2Plus(2)
        , M1StdXT(3)
        , TaximeterDongle(4)
        , F4(5)
        , XOneAndroid(64)
        , GenericAndroidDevice(65)
        , SmartBoxAndroid(66)
        , ATOMO10(67)
        , ATOMO5(68)
        , ATOMO7(69)
        ;

        private int _value;

        DeviceType(int Value) {
            this._value = Value;
        }

        public int Value() {
            return _value;
        }

        public static DeviceType Value(int value) {
            // Linear search over all constants. Any code without a match, such as 6 or 63, yields
            // Unknown instead of throwing.
            for (DeviceType e : values()) if (e.Value() == value) return e;
            return Unknown;
        }


        public static DeviceType Current() {
            // The DeviceIsGardaria check runs first and takes precedence over the hardware family.
            // Families not listed in the switch also end up as GenericAndroidDevice.
            if (UtilitiesAndroid.DeviceIsGardaria()) return GenericAndroidDevice;
            switch (Platforms.current().hw().deviceFamily) {
                case XONE:
                    return XOneAndroid;
                case SMARTBOX:
                    return SmartBoxAndroid;
                case ATOMO5:
                    return ATOMO5;
                case ATOMO7:
                    return ATOMO7;
                case ATOMO10:
                    return ATOMO10;
                default:
                    return DeviceType.GenericAndroidDevice;
            }
        }
    }
      
}
