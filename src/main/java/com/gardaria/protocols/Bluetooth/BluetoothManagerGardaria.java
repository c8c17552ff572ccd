/*
 * Wraps the default Bluetooth adapter to run classic discovery or BLE scans, pair and unpair
 * devices, advertise, and build the permission lists these need. Both discovery paths write into
 * one shared list, with at most one entry per address, and report to a single listener. _scanning
 * records which mode is running, and a timer can end a discovery through DiscoveryStop.
 * Synchronous pairing waits on ManualResetEvents that the broadcast receivers set when a PIN
 * request is answered or a final bond state arrives. The GATT helpers open a short-lived client to
 * read a device's services and use them to choose a device type or a protocol data source.
 */
package com.gardaria.protocols.Bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.gardaria.android.libcomtax2.protocol.ComTax2ProtocolManager2;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.protocols.ComTax5.AitpTaxService.AitpTaxServiceManager;
import com.gardaria.protocols.DataSource.BleDataSource;
import com.gardaria.protocols.DataSource.BleDataSourceBase;
import com.gardaria.protocols.DataSource.BleSmartHubDataSource;
import com.gardaria.protocols.DataSource.BleTaxDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.Permissions;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The constructor registers a broadcast receiver on the given Context, and Dispose unregisters it
 * and disables the discovery timer, so each instance is meant to be disposed once.
 */
public class BluetoothManagerGardaria implements IDisposable {

    private static final String TAG = "BTMDGTX";


    /**
     * Context that holds the discovery and bond receiver, also passed to the GATT clients and data
     * sources built here.
     */
    Context                 _ctx;

    /**
     * Request code that all three CheckPermissions overloads pass to
     * Permissions.CheckPermissionsAndRequest.
     */
    public static final int            BLE_PERMISSIONS_REQUEST_CODE = 1495537000;

    /**
     * Default adapter taken once in the constructor and shared by discovery, bonded-device
     * lookups, pairing and advertising.
     */
    BluetoothAdapter                _bta;

    ///<summary>
    /// 0 = idle, 1 = classic discovery, 2 = BLE scan
    ///</summary>
    int             _scanning = 0;
    /**
     * Devices from the current or last discovery, at most one entry per address. Both the receiver
     * and the scan callback change it while holding its monitor, and DiscoveryStart clears it.
     */
    List<BluetoothDeviceDiscovered> _lastScan;

    //Device Discovered Listener
    private IBluetoothDiscoveredListener _btdl = null;

    /// <summary>
    /// Stops the discovery when the timeout expires
    /// </summary>
    TimerEx                         _tmrDisc;


    /**
     * Receives classic discovery results and bond-state changes, the two actions the constructor
     * registers it for.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device;
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
// Discovery has found a device. Get the BluetoothDevice
                // object and its info from the Intent.
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.d("BTMNG", "Discovered: " + (device.getName() == null ? "null" : device.getName()) +
                " ["+device.getAddress()+"]");

                BluetoothDeviceDiscovered discovered = new BluetoothDeviceDiscovered();
                discovered.Device = device;
                // The RSSI extra is a short, and Short.MIN_VALUE (-32768) is stored when the
                // intent does not carry one.
                discovered.Rssi = (int) intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);

                // A linear search by address keeps duplicates out. A device that classic discovery
                // reports twice keeps its first RSSI, whereas the BLE path refreshes it.
                synchronized (_lastScan) {
                    boolean known = false;
                    for (BluetoothDeviceDiscovered dev : _lastScan)
                        if (discovered.Device.getAddress().equals(dev.Device.getAddress())) {
                            known = true;
                            break;
                        }
                    if (!known)
                        _lastScan.add(discovered);
                }

                // The listener hears about every ACTION_FOUND, repeats of a known address
                // included, and receives the new object rather than the stored one. Its exceptions
                // are logged so the receiver keeps working.
                if (_btdl != null)
                    try {
                        _btdl.OnDeviceDiscovered(discovered, null);
                    } catch (Exception ex) {
                        Log.e("BTMNG", "Error Handling OnDeviceDiscovered: " + ex.getMessage());
                        ex.printStackTrace();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // bondState is -1 when the extra is missing. The DevicePairSync(BluetoothDevice)
                // wait is released only when _mre is unset, its Tag has this device's address and
                // the state is BOND_NONE or BOND_BONDED, so BOND_BONDING broadcasts leave it
                // waiting.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

                /*
                p.s：
                    1. 配对结果仅两种：
                        失败：BOND_NONE
                        成功：BOND_BONDED
                    2. 若收到广播，后续处理：
                        若 bondState == BOND_BONDED，配对成功，链接设备
                        否则，配对失败，刷新 UI
                     */

                if (!_mre.get() && _mre.Tag != null && ((BluetoothDevice)_mre.Tag).getAddress().equals(device.getAddress()))
                    if (bondState == BluetoothDevice.BOND_NONE || bondState == BluetoothDevice.BOND_BONDED)
                        _mre.set();
                // Every bond-state change for any device reaches the listener, BOND_BONDING
                // included, whether or not a synchronous pairing is waiting.
                if (_btdl != null) {
                    try {
                        _btdl.OnPairingDeviceStatusChanged(device, bondState);
                    } catch (Exception ex) {
                        Log.e("BTMNG", "Error Handling OnDeviceDiscovered: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * BLE scan callback given to both startScan and stopScan. Unlike the classic receiver, it
     * merges repeat results into the existing entry, refreshing RSSI and adding new service UUIDs
     * and distinct raw scan records.
     */
    ScanCallback _cbkScanLe=new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            ScanRecord      sr = result.getScanRecord();

            // If building the log text fails, the error is printed and ignored.
            try {
                Log.d("BTMNG", " Discovered[" + callbackType + "]: " + (device.getName() == null ? "null" : device.getName()) +
                        " [" + device.getAddress() + "] Rssi: " + result.getRssi()+" Adv: "+ SerializeData.ToHexString( sr.getBytes()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            BluetoothDeviceDiscovered discovered = null;
            boolean newDevice=true;
            // Lookup and update run under the list monitor, so LastScansionResultGet(UUID), which
            // walks AdvUUids under the same lock, never sees that list change mid-iteration.
            synchronized (_lastScan) {
                for (BluetoothDeviceDiscovered dev : _lastScan)
                    if (device.getAddress().equals(dev.Device.getAddress())) {
                        discovered = dev;
                        newDevice = false;
                        break;
                    }
                if (newDevice) {
                    discovered = new BluetoothDeviceDiscovered();
                    discovered.Device = device;
                }

                // RSSI is overwritten on each result, so a known device shows its most recent
                // reading.
                discovered.Rssi = result.getRssi();

                // Each advertised UUID is added once. For example, a device that first advertises
                // A and later A and B ends with AdvUUids [A, B].
                if (sr.getServiceUuids() != null)
                    for (ParcelUuid pu : sr.getServiceUuids()) {
                        UUID uu = pu.getUuid();
                        boolean hasUUID = false;
                        for (int i = 0; i < discovered.AdvUUids.size(); i++)
                            if (discovered.AdvUUids.get(i).equals(uu)) {
                                hasUUID = true;
                                break;
                            }
                        if (!hasUUID)
                            discovered.AdvUUids.add(uu);
                    }
                // Utilities.Equal compares records by their raw bytes, so an identical repeated
                // advertisement is stored once while a changed payload adds another ScanRecord.
                boolean newRecord = true;
                for (int i = 0; i < discovered.AdvRecords.size(); i++) {
                    if (Utilities.Equal(discovered.AdvRecords.get(i).getBytes(), sr.getBytes())) {
                        newRecord = false;
                    }
                }
                if (newRecord) discovered.AdvRecords.add(sr);

                if (device.getName() != null)
                    if (device.getName().startsWith("DGTX_MDT")) {
                        sr.toString();
                    }

                // A new entry joins the list only after it is filled in, still inside the lock.
                if (newDevice)
                    _lastScan.add(discovered);
            }

            // The listener gets the entry together with this result's raw ScanRecord, whereas the
            // classic path passes null.
            if (_btdl != null)
                try {
                    _btdl.OnDeviceDiscovered(discovered,sr);
                }catch (Exception ex){
                    Log.e("BTMNG","Error Handling OnDeviceDiscovered: "+ex.getMessage());
                    ex.printStackTrace();
                }
        }
    };

    //Pairing Request List
    ManualResetEvent _mrePair = new ManualResetEvent(false);
    /**
     * Registered only while a PIN-based DevicePair or DevicePairSync is waiting, and unregistered
     * when that wait ends.
     */
    PairingRequest _paiRec = new PairingRequest();
    IntentFilter _pairFil = new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST");

    /**
     * Starts signaled, so bond broadcasts release nothing until DevicePairSync(BluetoothDevice)
     * resets it and stores its device in Tag.
     */
    ManualResetEvent    _mre = new ManualResetEvent(true);


    /// <summary>
    /// Answers pairing requests with the pin stored in _mrePair.Tag
    /// </summary>
    class PairingRequest extends BroadcastReceiver {

        public PairingRequest() {
            super();
        }

        /**
         * _mrePair.Tag carries the pin String in and the result out. It is replaced by the Boolean
         * from setPairingConfirmation, or by false on any exception, before the event is set.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                try {
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.d("Bonded", device.getName());


                    Log.i(TAG, "Paring broadcast received  " + device.getName()
                            + " pin: " + _mrePair.Tag);

                    // The pin is sent as the bytes of the Tag string. A second request during the
                    // same wait finds a Boolean in Tag, so the cast throws and the catch stores
                    // false.
                    device.setPin(((String) _mrePair.Tag).getBytes());
                    // 确认配对
                    boolean bld = device.setPairingConfirmation(true);
                    _mrePair.Tag = bld;
                    Log.i(TAG,"ParingConfirmation: " + bld);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    _mrePair.Tag = false;
                }
                // The event is set on failure too, which ends the waiting thread's 60000 ms wait
                // early.
                _mrePair.set();
            }
        }
    }

    /// <summary>
    ///
    /// </summary>
    /// <param name="rawData">if adv scan the rawdata is the scan record</param>
    public interface IBluetoothDiscoveredListener{
        /**
         * Called once per classic ACTION_FOUND or BLE result, so the same device can arrive many
         * times. Exceptions thrown here are logged and swallowed by the caller.
         */
        void OnDeviceDiscovered(BluetoothDeviceDiscovered device, ScanRecord rawData);
        /**
         * Receives the manager's own _lastScan list, not a copy, and the next DiscoveryStart
         * clears it.
         */
        void OnDiscoveryEnded(List<BluetoothDeviceDiscovered> deviceList);
        /**
         * pairingStatus is the raw BluetoothDevice bond-state constant, or -1 when the broadcast
         * lacks that extra.
         */
        void OnPairingDeviceStatusChanged(BluetoothDevice device, int pairingStatus);
    }

    /**
     * Each constant has an int code, and Value(int) maps a code back to its constant.
     */
    public enum BleGardariaDeviceType
    {
        Unknown(0),
        Taximeter(1),
        Comtax5AndroidTaxService(2),
        SmartHub(3);
        private int _value;
        BleGardariaDeviceType(int value) {
            _value = value;
        }
        public int Value(){return _value; }
        /**
         * A linear search over values(). Any code with no constant, such as 7, maps to Unknown
         * instead of throwing.
         */
        public static BleGardariaDeviceType Value(int val){
            for(BleGardariaDeviceType bddt : BleGardariaDeviceType.values())
                if(bddt.Value()==val)
                    return bddt;
            return Unknown;

        }
    }

    //Exposed Metods
    public BluetoothManagerGardaria(Context ctx) {
        // DiscoveryStart arms this timer when given a timeout, and its tick calls DiscoveryStop,
        // which also sends OnDiscoveryEnded.
        _tmrDisc = new TimerEx();
        _tmrDisc.TickListenerAdd(new TimerEx.ITimerExTick() {
            @Override
            public void OnTimerTick(Object state) {
                DiscoveryStop();
            }
        });
        _ctx=ctx;
        _bta = BluetoothAdapter.getDefaultAdapter();
        _lastScan =new ArrayList<>();
        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // 需要注册该广播
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Stays registered for the life of the instance, and Dispose is the only place that
        // unregisters it.
        ctx.registerReceiver(receiver, filter);


        new IntentFilter();
    }

    public BluetoothAdapter BluetoothAdapterGet() {
        return _bta;
    }

    /**
     * _scanning goes back to 0 only through DiscoveryStop, whether called directly or by the
     * timer. No handler here reacts when the system ends classic discovery on its own.
     */
    public boolean          IsScanning(){
        return _scanning!=0;
    }


    /**
     * Only the timer and the constructor's receiver are released here. A running scan or
     * advertisement continues until DiscoveryStop or AdvertisingStop is called.
     */
    public void Dispose(){
        //unregister the receiver registered in the constructor
        _tmrDisc.Disable();
        _ctx.unregisterReceiver(receiver);
    }

    /**
     * There is a single listener slot: setting a listener replaces the previous one, and null
     * turns notifications off.
     */
    public void BluetoothDiscoveredListenerSet(IBluetoothDiscoveredListener bdl){
        _btdl=bdl;
    }

    /**
     * Same as the boolean overload with false: a new list holding every device found.
     */
    public List<BluetoothDeviceDiscovered> LastScansionResultGet() {
        return LastScansionResultGet(false);
    }

    /// <summary>
    /// Devices of the last scan advertising the given service
    /// </summary>
    public List<BluetoothDeviceDiscovered> LastScansionResultGet(UUID serviceUUID) {
        // Returns a new list of devices whose advertised UUIDs include serviceUUID.
        // Classic-discovery entries never get UUIDs added in this class, so they match only if
        // their UUID list already held that value.
        List<BluetoothDeviceDiscovered> ret = new ArrayList<BluetoothDeviceDiscovered>();

        synchronized (_lastScan) {
            if (_lastScan != null && _lastScan.size() > 0) {
                for (BluetoothDeviceDiscovered bdd : _lastScan) {
                    if ( bdd.AdvUUids != null && bdd.AdvUUids.size() > 0) {
                        for (int i = 0; i < bdd.AdvUUids.size(); i++) {
                            if (bdd.AdvUUids.get(i).equals(serviceUUID)) {
                                ret.add(bdd);
                                break;
                            }
                        }
                    }
                }
            }
        } //ENDLOCK
        return ret;
    }

    /**
     * The copy is made under the lock so callers can walk it without holding the lock. With
     * digtaxOnly, only entries whose IsGardariaDevice is true are kept.
     */
    public List<BluetoothDeviceDiscovered>  LastScansionResultGet(boolean digtaxOnly){
        List<BluetoothDeviceDiscovered> ret = new ArrayList<BluetoothDeviceDiscovered>();

        synchronized (_lastScan) {
            if (_lastScan != null && _lastScan.size() > 0) {
                for (BluetoothDeviceDiscovered bdd : _lastScan) {
                    if (digtaxOnly && !bdd.IsGardariaDevice())
                        continue;
                    ret.add(bdd);
                }
            }
        } //ENDLOCK

        return ret;
    }

    //LastScansionResultGet for NAme
    public BluetoothDeviceDiscovered LastScansionResultGet(String devName){
        // Returns the first entry whose name equals devName exactly, case included. Unnamed
        // devices are skipped, and the result is null when nothing matches.
        BluetoothDeviceDiscovered bd = null;
        for (BluetoothDeviceDiscovered bdd : LastScansionResultGet(false)) {
            String name = bdd.Device.getName();
            if (Utilities.StringIsNullOrEmpty(name))
                continue;
            if (name.equals(devName)) {
                bd = bdd;
                break;
            }
        }
        return bd;
    }

    /// <summary>
    /// 
    /// </summary>
    /// <param name="ble">true for a BLE scan, false for classic discovery</param>
    public boolean DiscoveryStart(boolean ble){
        return DiscoveryStart(ble, 0);
    }

    /// <summary>
    ///
    /// </summary>
    /// <param name="ble">true for a BLE scan, false for classic discovery</param>
    public boolean DiscoveryStart(boolean ble, int timeout_sec){
        // A start while a scan is running returns false and leaves that scan and its list
        // untouched.
        if(_scanning>0)
            return false;

        // Results of the previous run are dropped on every start, whichever mode it used.
        _lastScan.clear();

        boolean ret = true;
        // startScan returns nothing, so the BLE branch always reports true. The classic branch
        // returns startDiscovery's result but sets _scanning to 1 even when that result is false.
        if(ble) {
            _scanning=2;
            _bta.getBluetoothLeScanner().startScan(_cbkScanLe);
        }else{
            _scanning = 1;
            ret = _bta.startDiscovery();
        }

        // A timeout_sec of zero or less arms no timer, so the scan runs until DiscoveryStop. A
        // value of 10 is passed to the timer, whose tick then stops the scan.
        if(timeout_sec>0)
            _tmrDisc.Enable(null, timeout_sec);
        return ret;
    }

    public void             DiscoveryStop(){
        // When idle, the call does nothing and sends no OnDiscoveryEnded.
        if(_scanning==0)
            return;
        _tmrDisc.Disable();
        if(_scanning==1)
            _bta.cancelDiscovery();
        else if(_scanning==2)
            _bta.getBluetoothLeScanner().stopScan(_cbkScanLe);

        // The state goes idle before the listener runs, so a DiscoveryStart made from
        // OnDiscoveryEnded is accepted rather than refused.
        _scanning=0;

        if(_btdl!=null)
            try {
                _btdl.OnDiscoveryEnded(_lastScan);
            }catch (Exception ex){
                Log.e("BTMNG","Error Handling OnDiscoveryEnded: "+ex.getMessage());
                ex.printStackTrace();
            }
    }

    /**
     * Wraps every bonded device, not only matching names, and an empty bonded set gives an empty
     * list.
     */
    public List<BluetoothDevicePaired>  PairedDevicesGet() {
        List<BluetoothDevicePaired> ret = new ArrayList<BluetoothDevicePaired>();
        Set<BluetoothDevice> pairedDevices = _bta.getBondedDevices();
        for(BluetoothDevice bd : pairedDevices)
            ret.add(new BluetoothDevicePaired(bd));
        return ret;
    }

    /// <summary>
    /// Get all gardaria paired devices
    /// </summary>
    public List<BluetoothDevicePaired>  PairedGardariaDevicesGet() {
        // Keeps the bonded devices whose names pass the prefix test in IsGardariaDevice.
        List<BluetoothDevicePaired> ret = new ArrayList<BluetoothDevicePaired>();
        Set<BluetoothDevice> pairedDevices = _bta.getBondedDevices();
        // If there are paired devices
        if (pairedDevices.size() > 0) {
            // Loop through paired devices
            for (BluetoothDevice bd : pairedDevices)  {
                if(IsGardariaDevice(bd))
                    ret.add(new BluetoothDevicePaired(bd));
            }
        }
        return ret;
    }

    /// <summary>
    /// PairedDeviceCheck
    /// </summary>
    /// <returns>return the pairedDevice if exists null otherwise</returns>
    public BluetoothDevicePaired PairedDeviceCheck(String pairedName){
        // The match is exact and case-sensitive, unlike the case-insensitive prefix test used to
        // build the candidate list.
        BluetoothDevicePaired ret = null;
        // Only Gardaria devices are searched, so getName is non-null here because IsGardariaDevice
        // rejects null names.
        for (BluetoothDevicePaired pd : PairedGardariaDevicesGet())
            if(pd.Device.getName().equals(pairedName)) {
                ret = pd;
                break;
            }
        return ret;
    }

    //region [ Pairing ]

    /// <summary>
    /// DevicePair
    /// </summary>
    public boolean DevicePair(BluetoothDevice dev){
        // Returns createBond's result at once. The outcome arrives later as
        // ACTION_BOND_STATE_CHANGED through the receiver and OnPairingDeviceStatusChanged.
        return dev.createBond();
    }

    /// <summary>
    /// DevicePair
    /// </summary>
    /// <param name="pin">pin answered to the pairing request</param>
    public boolean DevicePair(final Context ctx, final BluetoothDevice dev, String pin){
        // Only devices in BOND_NONE are paired. A device that is bonding or already bonded returns
        // false before any receiver is registered.
        if(dev==null || dev.getBondState()!=BluetoothDevice.BOND_NONE) return false;

        // The receiver is registered before createBond so the pairing request broadcast can be
        // answered with the pin.
        ctx.registerReceiver(_paiRec, _pairFil);

        _mrePair.Tag = pin;
        // A background thread waits up to 60000 ms for the request to be answered and then
        // unregisters the receiver. The method itself returns createBond's result without waiting.
        UtilitiesAndroid.ThreadRun(new Runnable() {
            @Override
            public void run() {
                _mrePair.reset();
                _mrePair.waitOne(60000);

                ctx.unregisterReceiver(_paiRec);
            }
        });

        return dev.createBond();
    }

    /// <summary>
    /// DevicePair
    /// </summary>
    /// <param name="pin">pin answered to the pairing request</param>
    public boolean DevicePairSync(final Context ctx, final BluetoothDevice dev, String pin){
        // Same precondition as DevicePair: null or an already bonding or bonded device returns
        // false at once.
        if(dev==null || dev.getBondState()!=BluetoothDevice.BOND_NONE) return false;

        ctx.registerReceiver(_paiRec, _pairFil);

        _mrePair.Tag = pin;
        // Resetting before createBond keeps a signal left from an earlier pairing from ending this
        // wait at once.
        _mrePair.reset();
        dev.createBond();
        //Wait for pairing
        boolean ret = false;
        // Blocks the caller for up to 60000 ms. The pairing receiver's onReceive runs on the main
        // thread by default, so calling this from the main thread would keep the event from being
        // set before the timeout. On timeout the result stays false.
        if(_mrePair.waitOne(60000))
            ret = (boolean)_mrePair.Tag;

        ctx.unregisterReceiver(_paiRec);

        return ret;
    }

    /// <summary>
    /// Pairs the device and waits for the bond state to change
    /// </summary>
    /// <returns>the bond state, -1 if the device can't be paired, -2 on timeout</returns>
    public int DevicePairSync(BluetoothDevice dev){
        // Returns -1 for null or for a device that is not in BOND_NONE.
        if(dev==null || dev.getBondState()!=BluetoothDevice.BOND_NONE) return -1;

        // Resetting and then storing the device makes the bond receiver, which fires only while
        // _mre is unset and the address matches, respond to this device alone.
        _mre.reset();
        _mre.Tag=dev;
        dev.createBond();
        // Waits (2*60)*1000 = 120000 ms. On release it returns the current bond state, normally
        // BOND_BONDED (12) or BOND_NONE (10), and -2 means no final state arrived in time. As with
        // the PIN variant, the receiver's thread must not be the one blocked here.
        if (_mre.waitOne((2*60)*1000))
            return dev.getBondState();
        return -2;
    }

    public void DeviceUnPair(BluetoothDevice dev){
        // Devices that are not bonded are ignored without any signal.
        if(dev==null || dev.getBondState()!=BluetoothDevice.BOND_BONDED) return;
        try {
            // removeBond is not public API, so it is called through reflection. Reflection errors
            // are printed and the method returns normally, so the caller cannot tell whether
            // unbonding was attempted.
            Method m = dev.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(dev, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback instance serves every AdvertisingStart, and AdvertisingStop needs that same
     * instance to stop the advertisement.
     */
    private AdvertiseCallback _advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            Log.i("BTMNG", "Peripheral Advertise Started.");
        }

        @Override
        public void onStartFailure(int errorCode) {
            Log.w("BTMNG", "Peripheral Advertise Failed: "+errorCode);
        }
    };

    public void AdvertisingStart(AdvertiseData ad){
        // Balanced mode, medium power and connectable. A timeout of 0 means no time limit, so
        // advertising runs until AdvertisingStop.
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                .build();
        AdvertisingStart(ad, settings);
    }

    public void AdvertisingStart(AdvertiseData ad, AdvertiseSettings settings) {
        // The outcome arrives asynchronously in _advertiseCallback, which only logs it, so callers
        // get no success or failure result.
        _bta.getBluetoothLeAdvertiser()
        .startAdvertising(settings, ad,        _advertiseCallback);
    }

    public void AdvertisingStop() {
        _bta.getBluetoothLeAdvertiser().stopAdvertising(_advertiseCallback);
    }

    /**
     * Case-insensitive prefix test: "dgtx_mdt1" becomes "DGTX_MDT1" and matches, while a null or
     * empty name returns false.
     */
    public static boolean IsGardariaDevice(BluetoothDevice dev){
        String devName= dev.getName();
        if (Utilities.StringIsNullOrEmpty(devName=dev.getName()))
            return false;
        devName = devName.toUpperCase();
        return devName.startsWith("DGTX") ||devName.startsWith("F4F");
    }

    /// <summary>
    /// Asks the user to enable Bluetooth when it is off
    /// </summary>
    public static void  CheckBluetoothIsOn(Activity act){
        // Only asks the user and does not wait. The answer comes back to act with request code 1,
        // and nothing happens if Bluetooth is already on.
        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        if(!BA.isEnabled()) {
            Intent EBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            act.startActivityForResult(EBT, 1);
        }
    }

    /**
     * Returns true only when CheckPermissionsAndRequest returns an empty list. Background location
     * is added from Q (API 29) and BLUETOOTH_CONNECT from S (API 31).
     */
    public static boolean CheckPermissions(Activity act){
        List<String> permissionList =new ArrayList<String>();
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);


        return Permissions.CheckPermissionsAndRequest(act, permissionList, BLE_PERMISSIONS_REQUEST_CODE).size()==0;
    }

    /**
     * Same list as the one-argument overload, plus BLUETOOTH_SCAN on S and later when includeScan
     * is true.
     */
    public static boolean CheckPermissions(Activity act, boolean includeScan){
        List<String> permissionList =new ArrayList<String>();
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            if(includeScan)
                permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
        }


        return Permissions.CheckPermissionsAndRequest(act, permissionList, BLE_PERMISSIONS_REQUEST_CODE).size()==0;
    }


    /**
     * Also adds BLUETOOTH_ADVERTISE on S and later when includeAdv is true, giving the same list
     * that PermissionsListGet builds with these flags.
     */
    public static boolean CheckPermissions(Activity act, boolean includeScan, boolean includeAdv){
        List<String> permissionList =new ArrayList<String>();
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            if(includeScan)
                permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            if(includeAdv)
                permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        }


        return Permissions.CheckPermissionsAndRequest(act, permissionList, BLE_PERMISSIONS_REQUEST_CODE).size()==0;
    }

    /// <summary>
    /// Adds the permissions needed for Bluetooth to the list
    /// </summary>
    public static void PermissionsListGet(List<String> permissionList, boolean includeScan, boolean includeAdv){

        // Appends to the caller's list without checking for duplicates, so calling it twice on one
        // list doubles every entry.
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            if(includeScan)
                permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            if(includeAdv)
                permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        }
    }


    public static void BluetoothNameSet(String name){
        // setName is skipped when the adapter already has that name.
        if(BluetoothAdapter.getDefaultAdapter().getName().equals(name))
            return;
        BluetoothAdapter.getDefaultAdapter().setName(name);
    }

    public static String  BluetoothNameGet(){
        return BluetoothAdapter.getDefaultAdapter().getName();
    }

    /// <summary>
    /// Connects to a device only to read its GATT services
    /// </summary>
    class BleClientDiscoverer extends BleClientBase{
        /**
         * Filled by onServicesDiscovered, and it stays empty if that callback never comes.
         */
        List<BluetoothGattService> _services = new ArrayList<>();

        BleClientDiscoverer(Context ctx, BluetoothDevice dev){
            Init(ctx, dev);
        }

        /**
         * Connection changes go to the base class handler. Service discovery copies the service
         * list and then sets _mreConnect.
         */
        protected BluetoothGattCallback GattCallbackGet(){
            return new BluetoothGattCallback(){
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    ConnectionStateChangedHandler(gatt, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    _services = gatt.getServices();
                    _mreConnect.set();
                }
            };
        }
    }

    /**
     * Each call opens a new GATT client and closes it as soon as Open succeeds, returning the
     * services captured meanwhile. It returns null when Open fails.
     */
    public List<BluetoothGattService>   BleDiscoverServices(BluetoothDevice bd){
        BleClientDiscoverer ble = new BleClientDiscoverer(_ctx, bd);
        if(ble.Open()){
            ble.Close();
            return ble._services;
        }
        return null;
    }

    /**
     * The first matching service in the device's order decides the result. The internal tax
     * service is passed over so a later service can still match, and null means discovery failed
     * or no known service was found.
     */
    public BleDataSourceBase BleTaximeterDataSourceGet(BluetoothDevice bd){
        List<BluetoothGattService> srvs = BleDiscoverServices(bd);
        if(srvs!=null &&srvs.size()>0) {
            for(int i=0;i<srvs.size();i++) {
                if (srvs.get(i).getUuid().equals(BleServer.GATT_TAXBRIDGE_SERVICE))
                    return BleDataSource.BleDataSourceCreateTaxBridge(_ctx, bd);
                else if (srvs.get(i).getUuid().equals(BleServer.GATT_INTERNALTAX_SERVICE)){
                    // no data source for the internal tax service
                }else if (srvs.get(i).getUuid().equals(BleTaxDataSource.GATT_TAXIMETER_SERVICE))
                    return new BleTaxDataSource(_ctx, bd);
                else if (srvs.get(i).getUuid().equals(BleSmartHubDataSource.GATT_SMARTBOX_SERVICE))
                    return new BleSmartHubDataSource(_ctx, bd);

            }
        }
        return null;
    }

    /**
     * Chooses the protocol manager from the client's service UUID: the tax bridge service gets
     * AitpTaxServiceManager, the taximeter service gets ComTax2ProtocolManager2, and any other
     * service, such as a smart hub source, gives null.
     */
    public TaximeterManager BleTaximeterDataSourceGet(ILoggerHandler lh, BleDataSourceBase bbds){
        if (bbds.Client().UUIDServiceGet().equals(BleServer.GATT_TAXBRIDGE_SERVICE))
            return new TaximeterManager(new AitpTaxServiceManager(lh, bbds));
        else if (bbds.Client().UUIDServiceGet().equals(BleTaxDataSource.GATT_TAXIMETER_SERVICE))
            return new TaximeterManager(new ComTax2ProtocolManager2(lh, bbds));
        return null;
    }

    /**
     * Unlike BleTaximeterDataSourceGet, the internal tax service maps to Comtax5AndroidTaxService
     * here. The tax bridge and taximeter services both map to Taximeter, and Unknown means no
     * match or failed discovery.
     */
    public BleGardariaDeviceType BleGardariaDeviceTypeGet(BluetoothDevice bd){
        BleGardariaDeviceType bddt= BleGardariaDeviceType.Unknown;

        List<BluetoothGattService> srvs = BleDiscoverServices(bd);
        if(srvs!=null && srvs.size()>0) {
            for(int i=0;i<srvs.size();i++) {
                if (srvs.get(i).getUuid().equals(BleServer.GATT_TAXBRIDGE_SERVICE))
                    return BleGardariaDeviceType.Taximeter;
                else if (srvs.get(i).getUuid().equals(BleServer.GATT_INTERNALTAX_SERVICE))
                    return BleGardariaDeviceType.Comtax5AndroidTaxService;
                else if (srvs.get(i).getUuid().equals(BleTaxDataSource.GATT_TAXIMETER_SERVICE))
                    return BleGardariaDeviceType.Taximeter;
                else if (srvs.get(i).getUuid().equals(BleSmartHubDataSource.GATT_SMARTBOX_SERVICE))
                    return BleGardariaDeviceType.SmartHub ;
            }
        }

        return bddt;
    }
}
