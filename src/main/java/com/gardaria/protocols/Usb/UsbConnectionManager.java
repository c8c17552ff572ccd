package com.gardaria.protocols.Usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.TimerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/// <summary>
/// This class will maintain list of the currently connected usb devices / accessory.
/// </summary>
public class UsbConnectionManager implements IDisposable
{
    
    List<IUsbConnectedListener> _evList=new ArrayList<IUsbConnectedListener>();
    public static UsbConnectionManager Instance;
    
    protected static final String TAG = "USBMNG";
    static final String ACTION_USB_DEVICE_PERMISSION = "com.gardaria.USB_DEVICE_PERMISSION";
    static final String ACTION_USB_ACCESSORY_PERMISSION = "com.gardaria.USB_ACCESSORY_PERMISSION";
    static final String ACTION_USB_SERIAL_PERMISSION = "com.gardaria.USB_SERIAL_PERMISSION";
    
    
    static ManualResetEvent _usbPermRxMre=new ManualResetEvent(false);
    
    /**
     * One static receiver handles all three permission actions. It and its event are shared by
     * every blocking request, so only one such request may be waiting at a time.
     */
    static BroadcastReceiver _usbPermRx = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if(!(
                    intent.getAction().equals(ACTION_USB_DEVICE_PERMISSION)||
                    intent.getAction().equals(ACTION_USB_ACCESSORY_PERMISSION)||
                    intent.getAction().equals(ACTION_USB_SERIAL_PERMISSION))) return;
            boolean granted=intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            Log.i(TAG,intent.getAction()+"USB PERMISSION: "+(granted?"GRANTED":"REFUSED"));
            // This releases the waiting UsbPermissionCheckAskWait call, which then returns the
            // value it reads from the event's Tag.
            _usbPermRxMre.set(granted);
        }
    };

    
    Context _c;
    UsbConnectionBroadcastReceiver _usbBcst;
    UsbManager _manager;
    List<UsbDevice> _usbDev;
    List<UsbAccessory> _usbAcc;
    TimerEx _tmrAcc;

    /**
     * Any attach or detach triggers a full rescan. isConnected and the intent are ignored, and the
     * scan alone decides whether listeners are told.
     */
    UsbConnectionBroadcastReceiver.IUsbDeviceConnected _usbConn=new UsbConnectionBroadcastReceiver.IUsbDeviceConnected() {
        
        @Override
        public void OnUsbDeviceConnectionChanged(boolean isConnected,Intent i) {
            UsbDeviceScan();
        }

        @Override
        public void OnUsbAccessoryConnectionChanged(boolean isConnected,Intent i) {
            UsbAccessoryScan();
        }
    };
    
    public UsbConnectionManager(Context c)
    {
        Log.i(TAG,"UsbConnectionManager: INIT");
        _c=c;
        _manager=(UsbManager) c.getSystemService(Context.USB_SERVICE);
        // Creating the receiver registers it with c at once, but broadcasts only start rescanning
        // once _usbConn is attached on the next line.
        _usbBcst=new UsbConnectionBroadcastReceiver(c);
        _usbBcst.UsbDeviceConnectedListenerAdd(_usbConn);
        
    }
    
    public static interface IUsbConnectedListener
    {
        void OnUsbDeviceConnected(List<UsbDevice> attachedDevices);
        
        void OnUsbAccessoryConnected(List<UsbAccessory> attachedAccessories);
    }
    
    /// <summary>
    /// Event fired when device state was changed 
    /// </summary>
    public void UsbConnectedListenerAdd(IUsbConnectedListener l)
    {
        _evList.add(l);
    }
    
    /// <summary>
    /// Removed listener event created by UsbConnectedListenerAdd()
    /// </summary>
    public void UsbConnectedListenerRemove(IUsbConnectedListener l)
    {
        _evList.remove(l);
    }
    
    /// <summary>
    /// Removed all listeners to event created by UsbConnectedListenerAdd()
    /// </summary>
    public void UsbConnectedListenerRemoveAll()
    {
    	_evList.clear();
    }
    
    void UsbAccessoryConnectedFire(List<UsbAccessory> accessories){
        for(IUsbConnectedListener l:_evList){
            try {
                l.OnUsbAccessoryConnected(accessories);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    void UsbDeviceConnectedFire(List<UsbDevice> devices){
        for(IUsbConnectedListener l:_evList){
            try {
                l.OnUsbDeviceConnected(devices);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public UsbConnectionBroadcastReceiver BroadcastReceiver()
    {
        return _usbBcst;
    }
    
    public Context ContextRef(){
        return _c;
    }

    public List<UsbAccessory> UsbAccessories()
    {
        return _usbAcc;
    }

    /// <summary>
    /// This will force clean accessory cache. it does not disconnect any connected accessory.
    /// If accessory is still attached it will be re-scanned automatically.
    /// This is to be used when normal accessory reconnection is necessary.
    /// </summary>
    public void UsbAccessoryForceDisconnection()
    {
        Log.i(TAG, "UsbAccessoryForceDisconnection");
        if (_tmrAcc != null)
        {
            // This always pushes the next auto scan out, with no flag. With a 2000 ms period the
            // first argument becomes 4000, while the period passed stays 2000.
            _tmrAcc.Change(_tmrAcc.PeriodGet() + AUTOSCAN_DEFAULT_PERIOD, _tmrAcc.PeriodGet());
        }

        // This clears, in place, the same list last passed to listeners and returned by
        // UsbAccessories(). The next scan then fires only if at least one accessory is attached.
        // With none attached, both sizes are 0 and no event follows.
        if (_usbAcc != null) _usbAcc.clear();
    }

    /// <summary>
    /// This will force clean accessory cache. it does not disconnect any connected accessory.
    /// If accessory is still attached it will be re-scanned automatically.
    /// This is to be used when normal accessory reconnection is necessary.
    /// </summary>
    /// <param name="onceDelayed">if set to true, then next accessory scan will be delayed by AUTOSCAN_DEFAULT_PERIOD</param>
    public void UsbAccessoryForceDisconnection(boolean onceDelayed)
    {
        Log.i(TAG, "UsbAccessoryForceDisconnection: "+onceDelayed);
        // Unlike the overload above, the delay applies only when onceDelayed is true. The cache is
        // cleared either way.
        if (_tmrAcc != null && onceDelayed)
        {
            _tmrAcc.Change(_tmrAcc.PeriodGet() + AUTOSCAN_DEFAULT_PERIOD, _tmrAcc.PeriodGet());
        }

        if (_usbAcc != null) _usbAcc.clear();
    }
    
    public static final int AUTOSCAN_DEFAULT_PERIOD = 2000;
    /// <summary>
    /// This will enable / disable auto scan of accessories.
    /// Once enabled event will be fired on accessory connect change.
    /// </summary>
    /// <param name="period">period is in milliseconds. set 0 to disable the timer</param>
    public void UsbAccessoryAutoScan(int period)
    {
        Log.i(TAG, "UsbAccessoryAutoScan: "+period);
        TimerEx t = _tmrAcc;
        // Any period below 499 ms, including 0 and negatives, disables the timer but keeps the
        // object. 499 and above enable scanning.
        if(period<499){
            if(t!=null) t.Disable();
            return;
        } 
        
        if (t == null)
        {
            // The timer and its tick listener are created once. Later calls only change its due
            // time and period.
            t = _tmrAcc = new TimerEx();
            t.TickListenerAdd(new TimerEx.ITimerExTick() {
                
                @Override
                public void OnTimerTick(Object state) {
                    // Ticks pass false so the scan does not call Restart on the timer from inside
                    // its own tick.
                    UsbAccessoryScan(false);
                }
            });
            t.Enable(null,period,period);
        }
        else
        {
            t.Change(period, period);
        }
        
    }

    /// <summary>
    /// This will enable or disable auto scan of accessories.
    /// Use UsbAccessoryAutoScan(int) to set up the perios in milliseconds.
    /// </summary>
    public void UsbAccessoryAutoScan(boolean enable)
    {
        if (enable)
        {
            TimerEx t = _tmrAcc;
            // A missing timer or period, or a stored period of 500 ms or less, is replaced by
            // AUTOSCAN_DEFAULT_PERIOD. For example, a timer set to 499 comes back at 2000, while
            // one set to 3000 keeps 3000.
            UsbAccessoryAutoScan(t == null || t.PeriodGet() == null || t.PeriodGet() <= 500 ? AUTOSCAN_DEFAULT_PERIOD : t.PeriodGet().intValue());
        }
        else
        {
            UsbAccessoryAutoScan(0);
        }
    }

    /// <summary>
    /// This will return true if auto scan is enabled, false otherwise
    /// </summary>
    public boolean UsbAccessoryAutoScanIsEnabled()
    {
        TimerEx t = _tmrAcc;
        return t == null ? false : t.IsEnabled();
    }
    
    @Override
    public void Dispose()
    {
        TimerEx t = _tmrAcc;
        if (t != null) t.Dispose();
    }
    
    /// <summary>
    /// Returns reference to UsbManager used to scan and access usb devices and accessories
    /// </summary>
    public UsbManager UsbManager()
    {
        return _manager;
    }

    /// <summary>
    /// Returns true when usb access has not been granted yet
    /// </summary>
    public boolean UsbPermissionCheck(UsbAccessory device)
    {
        return UsbPermissionCheck(_manager, _c, device);
    }

    /// <summary>
    /// Returns true when usb access has not been granted yet
    /// </summary>
    public boolean UsbPermissionCheck(UsbDevice device)
    {
        return UsbPermissionCheck(_manager, _c, device);
    }

    public static boolean UsbPermissionCheck(UsbManager manager, Context c, UsbAccessory device)
    {
        // Same inverted sense as the instance overloads: true means permission is missing.
        if (!manager.hasPermission(device)) return true;
        return false;
    }

    public static boolean UsbPermissionCheck(UsbManager manager, Context c, UsbDevice device)
    {
        if (!manager.hasPermission(device)) return true;
        return false;
    }


    /// <summary>
    /// This will return true if usb access is currently granted.
    /// If permission is not granted, then dialog will be shown to user
    /// and intent will be fired asking for permission 
    /// </summary>
    public boolean UsbPermissionCheckAsk(UsbAccessory device)
    {
        return UsbPermissionCheckAsk(_manager, _c, device);
    }

    /// <summary>
    /// This will return true if usb access is currently granted.
    /// If permission is not granted, then dialog will be shown to user
    /// and intent will be fired asking for permission 
    /// </summary>
    public boolean UsbPermissionCheckAsk(UsbDevice device)
    {
        return UsbPermissionCheckAsk(_manager, _c, device);
    }

    public static boolean UsbPermissionCheckAsk(UsbManager manager, final Context c, UsbAccessory device)
    {
        // Returns false right after showing the dialog, before the user answers. The one-off
        // receiver only logs the answer and unregisters itself on the first matching broadcast, so
        // a caller must check again or use the Wait variant to learn the outcome.
        if (!manager.hasPermission(device))
        {
            BroadcastReceiver usbReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ACTION_USB_ACCESSORY_PERMISSION))
                    {
                        c.unregisterReceiver(this);
                        boolean r = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                        Boolean o = r;
                        Log.i(TAG, "USB ACCESSORY PERMISSION: " + (o?"GRANTED":"REFUSED"));
                    }
                }
            };
            
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(c, 0, new Intent(ACTION_USB_ACCESSORY_PERMISSION).setPackage(c.getPackageName()), PendingIntent.FLAG_MUTABLE);
            c.registerReceiver(usbReceiver, new IntentFilter(ACTION_USB_ACCESSORY_PERMISSION));
            manager.requestPermission(device, mPermissionIntent);
            
        }
        else return true;
        return false;
    }

    public static boolean UsbPermissionCheckAsk(UsbManager manager, final Context c, UsbDevice device)
    {
        // Same flow as the accessory overload. It uses its own action so device and accessory
        // replies are kept apart.
        if (!manager.hasPermission(device))
        {
            BroadcastReceiver usbReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        if(intent.getAction().equals(ACTION_USB_DEVICE_PERMISSION))
                        {
                            c.unregisterReceiver(this);
                            boolean granted=intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,false);
                            Log.i(TAG,"USB DEVICE PERMISSION: "+(granted?"GRANTED":"REFUSED"));
                        }
                    }
            };
            
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(c, 0, new Intent(ACTION_USB_DEVICE_PERMISSION).setPackage(c.getPackageName()), PendingIntent.FLAG_MUTABLE);
            c.registerReceiver(usbReceiver, new IntentFilter(ACTION_USB_DEVICE_PERMISSION));
            manager.requestPermission(device, mPermissionIntent);
            
        }
        else return true;
        return false;
    }

    /// <summary>
    /// This will return true if usb access is currently granted.
    /// false - otherwise.
    /// If permission is not granted, then dialog will be shown to user
    /// and intent will be fired asking for permission. This is blocking method,
    /// that will stay waiting for permission return from the dialog
    /// </summary>
    public boolean UsbPermissionCheckAskWait(UsbAccessory device)
    {
        return UsbPermissionCheckAskWait(_manager, _c, device);
    }

    /// <summary>
    /// This will return true if usb access is currently granted.
    /// false - otherwise.
    /// If permission is not granted, then dialog will be shown to user
    /// and intent will be fired asking for permission. This is blocking method,
    /// that will stay waiting for permission return from the dialog
    /// </summary>
    public static boolean UsbPermissionCheckAskWait(UsbManager manager, final Context c, UsbAccessory device)
    {
        // Must not be called on the main thread. The receiver is registered without a handler, so
        // its onReceive runs on the main thread and could never release this wait.
        if (!manager.hasPermission(device))
        {
            _usbPermRxMre.Tag=false;
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(c, 0, new Intent(ACTION_USB_ACCESSORY_PERMISSION).setPackage(c.getPackageName()), PendingIntent.FLAG_MUTABLE);
            try{
                // Registration comes before the request so the reply is not missed. Here a failed
                // registration returns false, while the device and serial variants let the
                // exception propagate.
                c.registerReceiver(_usbPermRx, new IntentFilter(ACTION_USB_ACCESSORY_PERMISSION));
            }catch(Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
            // The reset must sit between registration and the request. This way a signal left from
            // an earlier request cannot release waitOne at once, and a fast reply is not wiped.
            _usbPermRxMre.reset();
            manager.requestPermission(device, mPermissionIntent);
            // waitOne is called with no timeout, so this returns only after a permission broadcast
            // arrives.
            _usbPermRxMre.waitOne();
            c.unregisterReceiver(_usbPermRx);
            return (Boolean)_usbPermRxMre.Tag;
            
        }
        else return true;
    }

    /// <summary>
    /// This will return true if usb access is currently granted.
    /// false - otherwise.
    /// If permission is not granted, then dialog will be shown to user
    /// and intent will be fired asking for permission. This is blocking method,
    /// that will stay waiting for permission return from the dialog
    /// </summary>
    public static boolean UsbPermissionCheckAskWait(UsbManager manager, final Context c, UsbDevice device)
    {
        if (!manager.hasPermission(device))
        {
            _usbPermRxMre.Tag = false;
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(c, 0, new Intent(ACTION_USB_DEVICE_PERMISSION).setPackage(c.getPackageName()), PendingIntent.FLAG_MUTABLE);
            // Same ordering rules and main-thread restriction as the accessory variant.
            c.registerReceiver(_usbPermRx, new IntentFilter(ACTION_USB_DEVICE_PERMISSION));
            _usbPermRxMre.reset();
            manager.requestPermission(device, mPermissionIntent);
            _usbPermRxMre.waitOne();
            c.unregisterReceiver(_usbPermRx);
            return (Boolean)_usbPermRxMre.Tag;
        }
        else return true;
    }

    /// <summary>
    /// This will manually rescan usb accessories that are curently attached.
    /// This scan should be used when normal connection and reconnection support is required.
    /// same scan procedure is called automatically by the AUTOSCAN timer
    /// </summary>
    public void UsbAccessoryScan()
    {
        UsbAccessoryScan(true);
    }

    /// <summary>
    /// This will manually rescan usb accessories that are curently attached.
    /// This scan should be used when normal connection and reconnection support is required.
    /// same scan procedure is called automatically by the AUTOSCAN timer
    /// </summary>
    /// <param name="timerUpdate">if set to false then reset of enabled schan timer is skept</param>
    void UsbAccessoryScan(boolean timerUpdate)
    {
        Log.i(TAG, "UsbAccessoryScan START");
        if (timerUpdate)
        {
            TimerEx t = _tmrAcc;
            // Manual scans restart the auto-scan timer; timer ticks skip this.
            if (t != null) t.Restart();
        }
        List<UsbAccessory> r=UsbAccessoriesGet(_c);
        Log.i(TAG, "UsbAccessoryScan res: " + (r==null?"null":r.size()) + " current: "+(_usbAcc !=null?_usbAcc.size():"null"));
        // r is never null, because UsbAccessoriesGet always returns a list. So the first scan
        // always fires, even with no accessories: a null cache against an empty list counts as a
        // change.
        if((_usbAcc ==null&&r==null)) return;
        if((_usbAcc ==null&&r!=null)||(_usbAcc !=null&&r==null)||_usbAcc.size()!=r.size())
        { 
            Log.i(TAG, "UsbAccessoryScan CHANGE Detected");
            _usbAcc = r;
        }
        else
        {
            boolean changed = false;
            // Lists are compared by position and hashCode, so the same accessories in a different
            // order count as a change and fire again.
            for(int i=0;i<_usbAcc.size();i++){
                if(_usbAcc.get(i).hashCode()!=r.get(i).hashCode())
                { 
                    Log.i(TAG, "UsbAccessoryScan CHANGE Detected "+i);
                    _usbAcc = r; 
                    changed = true;
                    break; 
                }
            }
            if (!changed) return;
        }
        
        // Listeners receive the cached list object itself, which UsbAccessoryForceDisconnection
        // later clears in place.
        UsbAccessoryConnectedFire(_usbAcc);

    }
    
    /// <summary>
    /// This will return list of accessories attached.
    /// </summary>
    /// <param name="c">Context from which we are interested in scan parameters</param>
    /// <returns>list of attached usb accessories</returns>
    public static List<UsbAccessory> UsbAccessoriesGet(Context c)
    {
        
        UsbManager usbManager = (UsbManager) c.getSystemService(Context.USB_SERVICE);
        return UsbAccessoriesGet(c, usbManager);
    
    }
    
    /// <summary>
    /// This will return list of accessories attached.
    /// </summary>
    /// <param name="c">Context from which we are interested in scan parameters</param>
    /// <returns>list of attached usb accessories</returns>
    public static List<UsbAccessory> UsbAccessoriesGet(Context c,UsbManager usbManager)
    {
        UsbAccessory[] dl=usbManager.getAccessoryList();
        
        List<UsbAccessory> dd=new ArrayList<UsbAccessory>();
        // A null array yields an empty list, so callers never get null from here.
        if(dl!=null){
            for(int i=0;i<dl.length;i++){
                dd.add(dl[i]);
            }
        }
        return dd;
    }

    /// <summary>
    /// This will return list of devices attached to the device.
    /// </summary>
    /// <param name="c">Context from which we are interested in scan parameters</param>
    /// <returns>list of attached usb devices</returns>
    public static List<UsbDevice> UsbDevicesGet(Context c)
    {
        
        UsbManager usbManager = (UsbManager) c.getSystemService(Context.USB_SERVICE);
        return UsbDevicesGet(c, usbManager);
    
    }
    
    /// <summary>
    /// This will return list of devices attached to the device.
    /// </summary>
    /// <param name="c">Context from which we are interested in scan parameters</param>
    /// <returns>list of attached usb devices</returns>
    public static List<UsbDevice> UsbDevicesGet(Context c,UsbManager usbManager)
    {
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        // The new list's order follows HashMap iteration, and UsbDeviceScan compares by position.
        return new ArrayList<UsbDevice>(deviceList.values());
    }
    
    
    public void UsbDeviceScan()
    {
    	List<UsbDevice> r=UsbDevicesGet(_c, _manager);
        // Same change rule as UsbAccessoryScan. r is never null, so the first call fires even with
        // no devices. Later calls fire on a size change or a positional hashCode mismatch.
        if((_usbDev ==null&&r== null)) return;
        if((_usbDev ==null&&r!= null)||(_usbDev !=null&&r== null)||_usbDev.size()!=r.size())
        { 
            _usbDev = r;
        }
        else
        {
            boolean changed = false;
            for(int i=0;i<_usbDev.size();i++){
                if(_usbDev.get(i).hashCode()!=r.get(i).hashCode())
                {
                    _usbDev = r; changed = true; break; 
                }
            }
            if (!changed) return;
        }
        UsbDeviceConnectedFire(_usbDev);

    }
    
   
 
}
