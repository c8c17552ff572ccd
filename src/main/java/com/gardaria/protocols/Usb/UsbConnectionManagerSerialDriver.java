package com.gardaria.protocols.Usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// This class will maintain list of the currently connected usb devices / accessory.
/// </summary>
public class UsbConnectionManagerSerialDriver extends UsbConnectionManager
{
    
    /**
     * A separate list from the base class's _evList. Base listeners and serial listeners are added
     * and fired independently.
     */
    private List<IUsbSerialDriverConnectedListener> _evList=new ArrayList<IUsbSerialDriverConnectedListener>();
    public static UsbConnectionManagerSerialDriver Instance;
    
    /**
     * Stays null until the first scan. After a change it holds the same list object handed to
     * listeners.
     */
    List<UsbSerialDriver> _usbSer;

    /**
     * This also hides the base field, so both listeners end up on the same broadcast receiver. The
     * base one is added first, so on a device attach the base device scan runs before this serial
     * scan.
     */
    UsbConnectionBroadcastReceiver.IUsbDeviceConnected _usbConn=new UsbConnectionBroadcastReceiver.IUsbDeviceConnected() {
        
        @Override
        public void OnUsbDeviceConnectionChanged(boolean isConnected,Intent i) {
            UsbSerialDriverScan();
        }

        @Override
        public void OnUsbAccessoryConnectionChanged(boolean isConnected,Intent i) {
            
        }
    };
    
    public UsbConnectionManagerSerialDriver(Context c)
    {
        super(c);
        // Subclass fields are initialized only after super(c) returns, so _usbConn is ready here.
        // Broadcasts arriving before this line reach only the base listener.
        _usbBcst.UsbDeviceConnectedListenerAdd(_usbConn);
        
    }
    
    public static interface IUsbSerialDriverConnectedListener
    {
        void OnUsbSerialDriverConnected(List<UsbSerialDriver> attachedDevices);
    }
    
    /// <summary>
    /// Event fired when device state was changed 
    /// </summary>
    public void UsbSerialDriverConnectedListenerAdd(IUsbSerialDriverConnectedListener l)
    {
        _evList.add(l);
    }
    
    /// <summary>
    /// Removed listener event created by UsbSerialDriverConnectedListenerAdd()
    /// </summary>
    public void UsbSerialDriverConnectedListenerRemove(IUsbSerialDriverConnectedListener l)
    {
        _evList.remove(l);
    }
    
    /// <summary>
    /// Removed all listeners to event created by UsbSerialDriverConnectedListenerAdd()
    /// </summary>
    public void UsbSerialDriverConnectedListenerRemoveAll()
    {
    	_evList.clear();
    }
    
    
    private void UsbSerialDriverConnectedFire(List<UsbSerialDriver> d){
        for(IUsbSerialDriverConnectedListener l:_evList){
            try {
                l.OnUsbSerialDriverConnected(d);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /// <summary>
    /// Returns lits of the currently available serial device drivers
    /// </summary>
    public List<UsbSerialDriver> UsbSerialDrivers()
    {
        return _usbSer;
    }

    /// <summary>
    /// This will manually rescan usb serial drivers that are curently attached.
    /// Event will be fired only when the list of drivers changes
    /// </summary>
    public void UsbSerialDriverScan()
    {
        // Resolves its own UsbManager from _c rather than using _manager.
        List<UsbSerialDriver> r=UsbSerialPortDriversGet(_c);
        if((_usbSer ==null&&r== null)) return;
        // A null cache with a non-null result counts as a change, so the first scan fires even for
        // an empty driver list.
        if((_usbSer ==null&&r!= null)||(_usbSer !=null&&r== null)||_usbSer.size()!=r.size())
        { 
            _usbSer = r;
        }
        else
        {
            boolean changed = false;
            for(int i=0;i<_usbSer.size();i++){
                // Drivers are matched by position and device name, so the same devices probed in a
                // different order count as a change.
                if(false==_usbSer.get(i).getDevice().getDeviceName().equals(r.get(i).getDevice().getDeviceName()))
                { 
                    _usbSer = r; changed = true; break; 
                }
            }
            if (!changed) return;
        }
        UsbSerialDriverConnectedFire(_usbSer);

    }

    /// <summary>
    /// Returns true when usb access has not been granted yet
    /// </summary>
    public boolean UsbPermissionCheck(UsbSerialDriver device)
    {
        return UsbPermissionCheck(_manager, _c, device);
    }

    public static boolean UsbPermissionCheck(UsbManager manager, Context c, UsbSerialDriver device)
    {
        // true means permission is missing, the reverse of hasPermission.
        if (!manager.hasPermission(device.getDevice())) return true;
        else return false;
    }


    /// <summary>
    /// This will return true if usb access is currently granted.
    /// If permission is not granted, then dialog will be shown to user
    /// and intent will be fired asking for permission 
    /// </summary>
    public boolean UsbPermissionCheckAsk(UsbSerialDriver device)
    {
        return UsbPermissionCheckAsk(_manager, _c, device);
    }

    public static boolean UsbPermissionCheckAsk(UsbManager manager, final Context c, UsbSerialDriver device)
    {
        // Returns false right after showing the dialog. The receiver only logs the answer and
        // unregisters itself on the first broadcast with this action.
        if (!manager.hasPermission(device.getDevice()))
        {
            BroadcastReceiver usbReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ACTION_USB_SERIAL_PERMISSION))
                    {
                        c.unregisterReceiver(this);
                        boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                        Log.i(TAG, "USB PERMISSION: " + (granted?"GRANTED":"REFUSED"));
                    }
                }
            };
            
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(c, 0, new Intent(ACTION_USB_SERIAL_PERMISSION).setPackage(c.getPackageName()), PendingIntent.FLAG_MUTABLE);
            c.registerReceiver(usbReceiver, new IntentFilter(ACTION_USB_SERIAL_PERMISSION));
            manager.requestPermission(device.getDevice(), mPermissionIntent);
            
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
    public boolean UsbPermissionCheckAskWait(UsbSerialDriver device)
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
    public static boolean UsbPermissionCheckAskWait(UsbManager manager, final Context c, UsbSerialDriver device)
    {
        // Shares the static receiver and event with the base class waits, so it must not overlap
        // with them. It also must not run on the main thread, where onReceive is delivered.
        if (!manager.hasPermission(device.getDevice()))
        {
            _usbPermRxMre.Tag=false;
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(c, 0, new Intent(ACTION_USB_SERIAL_PERMISSION).setPackage(c.getPackageName()), PendingIntent.FLAG_MUTABLE);
            c.registerReceiver(_usbPermRx, new IntentFilter(ACTION_USB_SERIAL_PERMISSION));
            // The reset sits after registration and before the request, so neither a stale signal
            // nor a fast reply is lost.
            _usbPermRxMre.reset();
            manager.requestPermission(device.getDevice(), mPermissionIntent);
            _usbPermRxMre.waitOne();
            c.unregisterReceiver(_usbPermRx);
            return (Boolean)_usbPermRxMre.Tag;
        }
        else return true;
    }

    
    /// <summary>
    /// This will return list of serial port drivers found on the attached usb devices.
    /// </summary>
    /// <param name="c">Context from which we are interested in scan parameters</param>
    /// <returns>list of attached usb serial port Drivers</returns>
    public static List<UsbSerialDriver> UsbSerialPortDriversGet(Context c)
    {
        // Find all available drivers from attached devices.
        UsbManager manager = (UsbManager) c.getSystemService(Context.USB_SERVICE);
        return UsbSerialProber.getDefaultProber().findAllDrivers(manager);

    }
}
