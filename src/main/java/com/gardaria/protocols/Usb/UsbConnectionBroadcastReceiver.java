/*
 * Turns Android USB attach and detach broadcasts for devices and accessories into callbacks on
 * registered listeners. The constructor registers the inner receiver for four actions. Each
 * broadcast is routed by action to one of two fire methods, which call every listener in the
 * shared list in the order they were added. Dispose clears the listeners and unregisters the
 * receiver from the context kept at construction.
 */
package com.gardaria.protocols.Usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.gardaria.protocols.IDisposable;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// This that will monitor if new usb device is connected or removed. 
/// </summary>
public class UsbConnectionBroadcastReceiver implements IDisposable
{
    
    private List<IUsbDeviceConnected> _evList=new ArrayList<IUsbDeviceConnected>();
    private Context _c;
    
    public UsbConnectionBroadcastReceiver(Context c)
    {
        _c=c;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        // Field initializers run before the constructor body, so _rec is already built when it is
        // registered here.
        c.registerReceiver(_rec,intentFilter);
        Log.d("", "mUsbReceiver Registered");
    }
    
    BroadcastReceiver _rec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            Log.d("USBDEV", "onReceive: " + action);
            
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // Attach events are forwarded without checking the intent for a device extra.
                UsbDeviceConnectedFire(true,intent);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // A detach is forwarded only when the intent carries the device extra; otherwise
                // it is silently dropped.
                if (device != null) {
                    
                    UsbDeviceConnectedFire(false,intent);

                }
            }else if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
                UsbAccessoryConnectedFire(true,intent);
            } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                if (accessory != null) {
                    
                    UsbAccessoryConnectedFire(false,intent);

                }
            }
            

        }
    };

    @Override
    public void Dispose()
    {
        _evList.clear();
        // Unregisters from the same context that registered the receiver.
        _c.unregisterReceiver(_rec);
        Log.d("", "mUsbReceiver Unregistered");
    }


    
    public static interface IUsbDeviceConnected
    {
        /**
         * isConnected is true for attach and false for detach; intent is the raw broadcast, so
         * listeners read the extras themselves.
         */
        void OnUsbDeviceConnectionChanged(boolean isConnected,Intent intent);
        
        void OnUsbAccessoryConnectionChanged(boolean isConnected,Intent intent);
    }

    
    /// <summary>
    /// Event fired when device state was changed 
    /// </summary>
    public void UsbDeviceConnectedListenerAdd(IUsbDeviceConnected l)
    {
        // Duplicates are allowed, and a listener added twice is called twice per event.
        _evList.add(l);
    }
    
    /// <summary>
    /// this removed listener event created by UsbDeviceConnectedListenerAdd()
    /// </summary>
    public void UsbDeviceConnectedListenerRemove(IUsbDeviceConnected l)
    {
        _evList.remove(l);
    }
    
    private void UsbDeviceConnectedFire(boolean status,Intent intent){
        // A callback must not add or remove listeners, since changing the ArrayList during this
        // for-each throws ConcurrentModificationException.
        for(IUsbDeviceConnected l:_evList){
            try {
                l.OnUsbDeviceConnectionChanged(status, intent);
            } catch (Exception ex) {
                // The exception is caught per listener, so one failing listener does not stop
                // later ones from being called.
                ex.printStackTrace();
            }
        }
    }
    
    
    private void UsbAccessoryConnectedFire(boolean status,Intent intent){
        for(IUsbDeviceConnected l:_evList){
            try {
                l.OnUsbAccessoryConnectionChanged(status, intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
