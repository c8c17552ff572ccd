/*
 * Tests for the scan receiver of WiFiReconnectionManager and for TcpListener disposal. The scan
 * tests seed the Robolectric Wi-Fi shadow with one "Depot" scan result and call the receiver
 * _wrecScn directly with a scan-results intent. Each then checks that the retry timer _tmr is off
 * afterwards: once when the target is found, once through the pre-API 33 SSID field, and once with
 * no target set. The last test binds a listener to a free port, disposes it and expects a new
 * connection to be refused.
 */
package com.gardaria.protocols.Net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WiFiReconnectionManagerTest {

    @Test
    public void targetFoundInScanResultsSchedulesNoFurtherScan() {
        Context context = RuntimeEnvironment.getApplication();
        ScanResult result = new ScanResult();
        // setWifiSsid fills the network name representation used from API 33 on, as bytes without
        // quotes.
        result.setWifiSsid(WifiSsid.fromBytes("Depot".getBytes(StandardCharsets.UTF_8)));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(result));
        WiFiReconnectionManager manager = new WiFiReconnectionManager(context);
        // The form WifiInfo.getSSID gives, as TargetSSIDSet() stores it.
        manager.TargetSSIDSet("\"Depot\"");

        // EXTRA_RESULTS_UPDATED set to true marks these as fresh results.
        manager._wrecScn.onReceive(context, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));

        assertFalse(manager._tmr.IsEnabled());
        // Dispose is called so the manager does not outlive the test.
        manager.Dispose();
    }

    @Test
    public void targetFoundInScanResultsBeforeApi33SchedulesNoFurtherScan() {
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API level 32, so the code takes the path for releases before 33, where the name
        // comes from the plain SSID field.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            Context context = RuntimeEnvironment.getApplication();
            ScanResult result = new ScanResult();
            // The legacy public field holds the name without quotes, while the target keeps its
            // quotes.
            result.SSID = "Depot";
            shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(result));
            WiFiReconnectionManager manager = new WiFiReconnectionManager(context);
            manager.TargetSSIDSet("\"Depot\"");

            manager._wrecScn.onReceive(context, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));

            assertFalse(manager._tmr.IsEnabled());
            manager.Dispose();
        } finally {
            // The value is restored in finally, so a failed assertion does not leave the faked SDK
            // level in place for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void scanResultsWithoutTargetAreIgnored() {
        Context context = RuntimeEnvironment.getApplication();
        ScanResult result = new ScanResult();
        result.setWifiSsid(WifiSsid.fromBytes("Depot".getBytes(StandardCharsets.UTF_8)));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(result));
        // No target, as TargetSSIDSet() leaves it when Wi-Fi is not connected.
        WiFiReconnectionManager manager = new WiFiReconnectionManager(context);

        manager._wrecScn.onReceive(context, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));

        assertFalse(manager._tmr.IsEnabled());
        manager.Dispose();
    }

    @Test
    public void disposedTcpListenerNoLongerAcceptsConnections() throws IOException {
        // Port 0 asks the operating system for any free port, and the actual port is read back
        // from the server socket.
        TcpListener listener = new TcpListener(0, "127.0.0.1");
        int port = listener._sSoc.getLocalPort();
        listener.StartListen();

        listener.Dispose();

        // A refused connection raises ConnectException; if the connection succeeds instead, fail
        // runs and try-with-resources closes the socket.
        try (Socket client = new Socket("127.0.0.1", port)) {
            fail("The port is still listening after Dispose");
        } catch (ConnectException expected) {
        }
    }
}
