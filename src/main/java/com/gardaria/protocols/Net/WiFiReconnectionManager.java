/*
 * Tries to keep the device on a chosen Wi-Fi network by reacting to connectivity and scan
 * broadcasts. The constructor registers both receivers and attaches TmrTick as the timer's tick
 * listener, and Dispose must be called to unregister them and release the timer. When a target
 * SSID is set and Wi-Fi reports disconnected, the connectivity receiver enables the timer if it is
 * not already running, and each tick requests a Wi-Fi scan. The scan receiver then looks for the
 * target SSID in the results and changes the timer to 10000 when it is missing or 5000 when the
 * scan did not update.
 */
package com.gardaria.protocols.Net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.gardaria.android.libutility.logging.Log;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;

import java.util.List;

public class WiFiReconnectionManager implements IDisposable
{
    private static final String TAG = "WIFIMNG";
    WifiManager _wmng;
    ConnectivityManager _cmng;
    TimerEx _tmr;
    /**
     * Target SSID in the quoted form WifiInfo.getSSID returns; null or empty disables all
     * reconnection scheduling.
     */
    String _ssID;
    /**
     * The context is kept so Dispose can unregister the receivers registered on it.
     */
    Context _c;

    public String TargetSSIDGet()
    {
        return(_ssID);
    }

    /**
     * Captures the SSID of the currently connected Wi-Fi network as the target and returns it,
     * clearing the target to null first so a disabled, disconnected or not yet associated Wi-Fi
     * leaves no target.
     */
    public String TargetSSIDSet()
    {
        WifiInfo info;
        NetworkInfo ninfo;

        _ssID = null;
        if (_wmng.isWifiEnabled())
        {
            Network[] networks = _cmng.getAllNetworks();
            for (int i = 0; i < networks.length; i++)
            {
                ninfo = _cmng.getNetworkInfo(networks[i]);
                if (ninfo.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    if (ninfo.isConnected())
                    {
                        info = _wmng.getConnectionInfo();
                        if (info.getSupplicantState() == SupplicantState.COMPLETED)
                            _ssID = info.getSSID();
                    }
                    // The loop stops at the first Wi-Fi network found, whether or not it is
                    // connected.
                    break;
                }
            }
        }
        android.util.Log.i(TAG,"TargetSSIDSet: " + (_ssID == null ? "null" : _ssID));

        return(_ssID);
    }

    public void TargetSSIDSet(String ssID)
    {
        _ssID = ssID;
    }

    public WiFiReconnectionManager(Context c)
    {
        _c = c;
        _wmng = (WifiManager)c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        _cmng = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        _tmr = new TimerEx();
        _tmr.TickListenerAdd(this::TmrTick);
        // Both receivers stay registered until Dispose; skipping Dispose leaves them registered on
        // this context.
        c.registerReceiver(_wrec, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        c.registerReceiver(_wrecScn, new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    BroadcastReceiver _wrec = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean connected;

            // Uses the legacy TYPE_WIFI connected flag, independent of which network triggered the
            // broadcast.
            connected = _cmng.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            Log.i(TAG,"Wifi: " + _cmng.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
            // The timer is only enabled when it is not already running, so repeated disconnect
            // broadcasts do not restart it.
            if ((!Utilities.StringIsNullOrEmpty(_ssID)) && (!connected) && (!_tmr.IsEnabled()))
                _tmr.Enable(null, 10000);
        }
    };

    BroadcastReceiver _wrecScn = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            List<ScanResult> results;
            boolean success;
            boolean found;

            // With no target SSID, as TargetSSIDSet() leaves it when Wi-Fi is not connected,
            // nothing is compared or scheduled.
            if (Utilities.StringIsNullOrEmpty(_ssID))
                return;
            // EXTRA_RESULTS_UPDATED is false when the scan did not produce fresh results, which
            // leads to the shorter 5000 interval below.
            success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
            if (success)
            {
                found = false;
                results = _wmng.getScanResults();
                for (int n = 0; n < results.size(); n++)
                {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        // Its text form is quoted like WifiInfo.getSSID, which TargetSSIDSet stores.
                        found = _ssID.equals(String.valueOf(results.get(n).getWifiSsid()));
                    else
                        // SSID has no quotes, so it is quoted to match the stored form.
                        found = _ssID.equals("\"" + results.get(n).SSID + "\"");
                    if (found) break;
                }
                // When the target is present nothing is changed here, so the timer keeps its
                // current setting.
                if (!found)
                    _tmr.Change(10000);
            }
            else
                _tmr.Change(5000);
        }
    };

    /**
     * Each timer tick only requests a scan; the outcome arrives later through the scan-results
     * receiver.
     */
    void TmrTick(Object o)
    {
        _wmng.startScan();
    }

    @Override
    public void Dispose()
    {
        _c.unregisterReceiver(_wrec);
        _c.unregisterReceiver(_wrecScn);
        if (_tmr != null) _tmr.Dispose();
    }
}
