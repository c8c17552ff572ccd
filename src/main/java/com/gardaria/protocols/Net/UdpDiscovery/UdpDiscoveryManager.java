package com.gardaria.protocols.Net.UdpDiscovery;

import android.util.Log;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Net.UdpListener;
import com.gardaria.protocols.Net.UtilitiesNet;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers discovery requests and runs broadcast scans over one UDP listener bound to the receive
 * port. A scan request carries that receive port, so replies come back to the same socket.
 */
public class UdpDiscoveryManager implements IDisposable {


    public static final int SCAN_TIMEOUT_DEFAULT = 1000;

    public static final int DEFAULT_PORT = 60000;

    static final String TAG = "UDPDSC";

    private List<UdpDiscoveryManagerListener> _evList = new ArrayList<>();

    private UdpDiscoveryResult _lastScan = new UdpDiscoveryResult();

    /**
     * Limited broadcast, which routers do not forward. BroadcastAddressSet can substitute a
     * directed broadcast for another subnet.
     */
    InetAddress _addrBrc = UtilitiesNet.InetAddressGet("255.255.255.255");
    String _hwID;
    UdpDiscoveryData.DeviceType _dt;
    UdpListener _listReq;
    UdpListener _listAns;
    TimerEx _tmr;
    UdpDiscoveryData _ans;

    private int _portRx = DEFAULT_PORT;
    private int _portTx = DEFAULT_PORT;

    public UdpDiscoveryManager(String HwID, UdpDiscoveryData.DeviceType dt) {
        this(HwID, dt, DEFAULT_PORT, DEFAULT_PORT);
    }
    public UdpDiscoveryManager(String HwID, UdpDiscoveryData.DeviceType dt, int portRx) {
        this(HwID, dt, portRx, DEFAULT_PORT);
    }
    public UdpDiscoveryManager(String HwID, UdpDiscoveryData.DeviceType dt, int portRx, int portTx) {
        Init(HwID, dt, portRx, portTx);
    }

    public interface UdpDiscoveryManagerListener {
        void OnScanCompleted(Object sender, UdpDiscoveryResult ar);
        /**
         discovery request message from remote point to us has been received
         @param ud data received
         @return return true to send a reply, false to do nothing
         */
        boolean OnDiscoveryRequestReceived(Object sender, UdpDiscoveryData ud);
    }

    public void UdpDiscoveryManagerListenerAdd(final UdpDiscoveryManagerListener listener) {
        _evList.add(listener);
    }
    public void UdpDiscoveryManagerListenerRemove(final UdpDiscoveryManagerListener listener) {
        _evList.remove(listener);
    }

    private void OnScanCompletedFire(Object sender, UdpDiscoveryResult ar){
        for(UdpDiscoveryManagerListener list:_evList) {
            try {
                list.OnScanCompleted(sender, ar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Starts true, so with no listeners registered every request is answered. All listeners are
     * called even after one returns false, and any false suppresses the reply. A listener that
     * throws leaves the result unchanged.
     */
    private boolean OnDiscoveryRequestReceivedFire(Object sender, UdpDiscoveryData ud) {
        boolean res = true;
        for (UdpDiscoveryManagerListener list : _evList) {
            try {
                res &= list.OnDiscoveryRequestReceived(sender, ud);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }


    /**
     initialization
     @param RxPort local port to receive data
     @param TxPort remote port where scan requests are sent*/
    private void Init(String HwID, UdpDiscoveryData.DeviceType dt, int RxPort, int TxPort) {
        UtilitiesNet.PortIsValidOrThrow(RxPort);
        _portRx = RxPort;

        UtilitiesNet.PortIsValidOrThrow(TxPort);
        _portTx = TxPort;

        // Null becomes empty so the serialized id is an empty field, not the text "null".
        _hwID = HwID == null ? "" : HwID;
        _dt = dt;

        _listAns = new UdpListener(_portRx);
        // Both handlers receive every datagram on the receive port. Each parses it, and they split
        // the work on IsDiscoveryMessage.
        _listAns.UdpDataReceivedListenerAdd(this::OnUdpDataReceivedAns);
        _listAns.UdpDataReceivedListenerAdd(this::OnUdpDataReceivedReq);
        _tmr = new TimerEx();
        _tmr.TickListenerAdd(this::TmrTick);
    }

    /**
     if you want to use a custom broadcast to find out where your device is located, you can change the broadcast address
     @param addr address to send broadcast*/
    public void BroadcastAddressSet(InetAddress addr) {
        if (addr != null) {
            _addrBrc = addr;
            Log.i(TAG, "BroadcastAddressSet: " + addr);
        } else
            Log.w(TAG, "BroadcastAddressSet: null, so address won't be updated");
    }


    /**
     reply received from remote point
     @param sender the manager
     @param ud data received*/

    private void OnUdpDataReceivedAns(Object sender, UdpListener.UdpRxData ud) {
        UdpDiscoveryData udd;
        try {
            udd = new UdpDiscoveryData(ud.Address(), SerializeData.ToString(ud.Data()));
        } catch (RuntimeException e) {
            Log.w(TAG, "ANS: malformed data from " + ud.Address());
            return;
        }
        // Requests are left to OnUdpDataReceivedReq.
        if (!udd.IsDiscoveryMessage()) {
            com.gardaria.android.libutility.logging.Log.i(TAG, "ANS: " + udd);
            // Replies are kept only while the scan timer is enabled. Unsolicited or late ones are
            // logged and dropped.
            if (_tmr.IsEnabled()) _lastScan._data.add(udd);
        }
    }
    /**
     timeout elapsed after scan message, results are passed to listeners
     @param sender the manager*/
    void TmrTick(Object sender){
            // Passes the shared result object. The next scan clears it, so listeners must copy
            // anything they want to keep.
            OnScanCompletedFire(this, _lastScan);
      }

    /** discovery request message from remote point
        @param sender the manager
        @param ud data received*/

    private void OnUdpDataReceivedReq(Object sender, UdpListener.UdpRxData ud) {
        final UdpDiscoveryData udd;
        try {
            udd = new UdpDiscoveryData(ud.Address(), SerializeData.ToString(ud.Data()));
        } catch (RuntimeException e) {
            Log.w(TAG, "REQ: malformed data from " + ud.Address());
            return;
        }
        if (udd.IsDiscoveryMessage() && OnDiscoveryRequestReceivedFire(this, udd)) {
            // The requester's first protocol entry carries the port it listens on for replies,
            // e.g. 60000 from a default scan.
            int replyPort = udd._prot[0].PortGet();
            if (udd._addr == null || replyPort <= 0 || replyPort > 65535) {
                Log.w(TAG, "REQ: invalid reply address or port from " + udd._addr);
                return;
            }
            // Nothing is sent until StartListening has set reply data with at least one protocol.
            // The send runs on its own thread so the receive callback returns at once.
            if (_ans != null && Utilities.ArrayHasValue((_ans._prot),0))
                UtilitiesAndroid.ThreadRun(()->_listAns.SendData(udd._addr, udd._prot[0].PortGet(), _ans.serilize()));
        }
    }
    /**
     define data to send in reply to discovery requests and start listening
     @param protocols list of protocols supported. You can add more than one protocol
*/
    public void StartListening(UdpDiscoveryProtocolData... protocols) {
        // Replaces the reply data on every call, but the listener is started only if it is not
        // running yet.
        _ans = new UdpDiscoveryData(_hwID, _dt, protocols);
        if (_listAns != null && !_listAns.Started()) _listAns.Start();
        if (_listReq != null && !_listReq.Started()) _listReq.Start();
    }


    /**
     broadcast a discovery request; replies are collected until the timeout elapses
*/
    public void ScanStart(){
            ScanStart(SCAN_TIMEOUT_DEFAULT);
      }
    public void ScanStart(int timeout){
            // Only one scan at a time. A call while the timer is enabled is ignored.
            if (_tmr.IsEnabled() || _listAns == null) return;
            // The timeout is clamped to 500..10000 ms, e.g. 200 becomes 500 and 20000 becomes
            // 10000.
            timeout = Utilities.Limit(timeout, 500, 10000);
            _lastScan._data.clear();
            // The port field is our receive port, telling peers where to send replies. maxCon is
            // 0.
            UdpDiscoveryData ud = new UdpDiscoveryData(_hwID, _dt, new UdpDiscoveryProtocolData(UdpDiscoveryProtocolData.ProtocolType.UdpDiscovery,  _portRx,  0));
            Log.i(TAG, "ScanStart: "+_listAns.Socket().getLocalAddress()+"->"+_addrBrc+":"+_portTx);
            // The timer is enabled before the send so a reply arriving immediately is still
            // collected.
            _tmr.Enable(null, timeout);
            _listAns.SendData(_addrBrc, _portTx, ud.serilize());
      }
      
    /**
     synchronous version for Scan
     @warning returns null if another scan is running
*/
    public UdpDiscoveryResult Scan(){
        return Scan(SCAN_TIMEOUT_DEFAULT);
      }
    public UdpDiscoveryResult Scan(int timeout){
            // Returns null if a scan is already running or no listener exists.
            if (_tmr.IsEnabled() || _listAns == null) return null;
            timeout = Utilities.Limit(timeout, 500,  10000);
            ScanStart(timeout);
            // Blocks the calling thread 100 ms past the clamped timeout, e.g. 1000 ms gives a 1100
            // ms sleep. The returned object is the same shared instance handed to OnScanCompleted.
            UtilitiesAndroid.ThreadSleep(timeout+100);
        return _lastScan;
      }

    /**
     contains discovery data
*/

    public class UdpDiscoveryResult {
        List<UdpDiscoveryData> _data = new ArrayList<>();

        /**
         list result requested
         @return list result
*/
        public List<UdpDiscoveryData> Result() {
                return _data;
          }
        /**
         get a list of results chosen by given protocols list
         @param pt protocols filter, a result matches if it has any of them
         @return list result
*/
        public List<UdpDiscoveryData> Result(UdpDiscoveryProtocolData.ProtocolType ...pt) {
                // A result is added once even if it matches several filters. With no filters the
                // list is empty.
                List<UdpDiscoveryData> res = new ArrayList<>();
                for (int i = 0; i < _data.size(); i++) {
                        for(int cnt = 0 ;cnt< pt.length;cnt++) {
                                if ((_data.get(i) != null)) {
                                        if (_data.get(i).Protocols(pt[cnt]).length != 0)  {
                                                res.add(_data.get(i));
                                                break;
                                        }
                                }
                        }
                  }
                return res;
          }
        /**
         get a list of results chosen by given DeviceTypes list
         @param device filter, a result matches if it is any of them
         @return list result
*/
        public List<UdpDiscoveryData> Result(UdpDiscoveryData.DeviceType ...device) {
                // A result is added once even if it matches several device types. With no types
                // the list is empty.
                List<UdpDiscoveryData> res = new ArrayList<>();
                for (int i = 0; i < _data.size(); i++) {
                    for(int cnt = 0 ;cnt< device.length;cnt++) {
                        if ((_data.get(i) != null)) {
                            if (_data.get(i).DeviceTypeGet() == device[cnt])
                                    {
                                    res.add(_data.get(i));
                                        break;
                                    }
                            }
                        }
                  }
                return res;
          }
        /**
         get first result for requested Protocol
         @warning i got "first result", not "first device"
         @param pt protocol to first result
         @return null if not found, else first element
*/
        public UdpDiscoveryData ResultFirst(UdpDiscoveryProtocolData.ProtocolType  pt) {
                for (int i = 0; i < _data.size(); i++) {
                        if ((_data.get(i) != null)) {
                                if (_data.get(i).Protocols(pt).length != 0) {
                                    return _data.get(i);
                                }
                        }
                  }
                return null;
          }
        /**
         get first result for requested device
         @param device device type to first result
         @return null if not found, else first element
*/
        public UdpDiscoveryData ResultFirst( UdpDiscoveryData.DeviceType device  ) {
                for (int i = 0; i < _data.size(); i++) {
                        if ((_data.get(i) != null)) {
                                if (_data.get(i).DeviceTypeGet() ==device) {
                                    return _data.get(i);
                                }
                        }
                  }
                return null;
          }
      
        ///initialize data
        UdpDiscoveryResult() {
      }
        
        public String toString(){
            return "Discovery Result:\r\n"+Utilities.ArrayPrint("\r\n", _data);
          }
    }

    public void Dispose() {
            if (_listReq != null) _listReq.Dispose();
            if (_listAns != null) _listAns.Dispose();
            _tmr.Dispose();
      }
}
