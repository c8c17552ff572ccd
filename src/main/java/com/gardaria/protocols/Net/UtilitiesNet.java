/*
 * Provides static helpers for IPv4 address parsing and formatting, ping reachability checks, port
 * validation, Wi-Fi state queries and broadcast or hotspot address derivation. It also reads and
 * writes the Ethernet settings kept in a device XML file. The file is touched only when
 * UtilitiesAndroid.DeviceIsGardaria() is true. EthernetConfigRead parses that file into a
 * DeviceAddressConfiguration, and EthernetConfigSave writes a valid configuration back into it.
 * The Wi-Fi helpers each fetch the needed system service from the caller's Context on every call,
 * so the class keeps no state.
 */
package com.gardaria.protocols.Net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;
import com.gardaria.protocols.Utils.UtilitiesFile;
import com.gardaria.protocols.Utils.Xml.XmlDoc;
import com.gardaria.protocols.Utils.Xml.XmlElement;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;

public abstract class UtilitiesNet
{
    /**
     * Fixed location of the device configuration XML shared by EthernetConfigRead and
     * EthernetConfigSave.
     */
    private static final String _pathDevCfg = "/storage/self/primary/SysApps/DeviceConfig.xml";

    /**
     * Resolves a literal address or host name; a lookup failure is printed and turned into null,
     * so callers must check for null.
     */
    public static InetAddress InetAddressGet(String address)
    {
        try
        {
            return InetAddress.getByName(address);
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Validates a dotted IPv4 string and returns its four octets in order; every malformed input
     * is reported as IllegalArgumentException rather than returning null.
     */
    public static byte[] IPV4AddressParse(String address)
    {
        byte[] addr = new byte[4];

        if (Utilities.StringIsNullOrEmpty(address))
            throw new IllegalArgumentException("address must not be empty or null");

        String[] addr_str = Utilities.StringSplit(address, new char[] { '.' });

        if (addr_str.length != 4)
            throw new IllegalArgumentException("IP V4 address must be in xxx.xxx.xxx.xxx format");

        // Each part is parsed as a short so values such as 300 parse and are then caught by the 0
        // to 255 range check, while text like "a" fails the parse.
        for (int n = 0; n < 4; n++)
        {
            short val;

            try
            {
                val = Short.parseShort(addr_str[n]);
            }
            catch (Exception ex)
            {
                throw new IllegalArgumentException("IP V4 address must be in xxx.xxx.xxx.xxx format value " + (n) + " is incorrect it must be a number");
            }

            if ((val < 0) || (val > 255))
                throw new IllegalArgumentException("IP V4 address must be in xxx.xxx.xxx.xxx format value " + (n) + " is incorrect it must be a number between 0 and 255");

            // The octet is stored through Utilities.ToUnsigned, and IPV4AddressToString reads it
            // back through Utilities.Unsigned2Int.
            addr[n] = Utilities.ToUnsigned(val);
        }

        return (addr);
    }

    /**
     * Reverses IPV4AddressParse, printing each of the four bytes as a decimal number to give the
     * dotted form.
     */
    public static String IPV4AddressToString(byte[] address)
    {
        String res;

        if ((address == null) || (address.length != 4))
            throw new IllegalArgumentException("IP V4 must be a byte array of 4 elements");

        res = String.format("%s.%s.%s.%s", Utilities.Unsigned2Int(address[0]), Utilities.Unsigned2Int(address[1])
                , Utilities.Unsigned2Int(address[2]), Utilities.Unsigned2Int(address[3]));

        return (res);
    }

    public static boolean Ping(InetAddress address)
    {
        return(Ping(address.getHostAddress()));
    }

    /**
     * Runs the system ping binary for one echo request and treats exit code 0 as reachable; any
     * other code, an interruption or a failure to start the process yields false.
     */
    public static boolean Ping(String address)
    {
        Runtime runtime = Runtime.getRuntime();
        try
        {
            // the address is passed as a single argument so it cannot add options to the command
            Process  mIpAddrProcess = runtime.exec(new String[] { "/system/bin/ping", "-c", "1", address });
            // Blocks the calling thread until ping exits, so this should not run on a thread that
            // must stay responsive.
            int mExitValue = mIpAddrProcess.waitFor();
            System.out.println(" mExitValue "+mExitValue);
            return (mExitValue == 0);
        }
        catch (InterruptedException ignore)
        {
            ignore.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return(false);
    }

    public static DeviceAddressConfiguration EthernetConfigRead()
    {
        // Returns null when DeviceIsGardaria is false or the config file cannot be read.
        String xml;

        if (!UtilitiesAndroid.DeviceIsGardaria())
            return(null);

        xml = UtilitiesFile.FileReadAsString(_pathDevCfg);
        if(xml!=null)
        {
            // The configuration object is filled from the whole XML text of the file.
            DeviceAddressConfiguration address_configuration = new DeviceAddressConfiguration();
            address_configuration.LoadFromXml(xml);
            return (address_configuration);
        }
        else
            return(null);
    }

    public static boolean EthernetConfigSave(DeviceAddressConfiguration config)
    {
        XmlDoc doc;
        XmlElement ethernet;

        if (!UtilitiesAndroid.DeviceIsGardaria())
            return(false);

        // Only a valid config is written, and only when DeviceIsGardaria is true; otherwise false
        // is returned and the file is left alone.
        if ((config == null) || (!config.IsValid())) return (false);
        // When the file is absent, a new document is built with config.toString() placed inside
        // the config/hardware elements.
        File xml = new File(_pathDevCfg);
        if (!xml.exists())
        {
            String content = "<?xml version=\"1.0\"?>\r\n<deviceConfig version=\"1\">\r\n\t<config>\r\n\t\t<hardware>\r\n\t\t\t";
            content += config.toString();
            content += "\r\n\t\t</hardware>\r\n\t</config>\r\n</deviceConfig>";
            UtilitiesFile.FileWrite(_pathDevCfg, true, content);
        }
        else
        {
            // When the file exists, it is loaded and edited in place so that any other settings in
            // it are kept.
            doc = new XmlDoc();
            doc.Load(_pathDevCfg);
            doc.FirstElement().TextTrim(true);
            // Each missing level is created before the next lookup, because the following
            // ElementGetFirst calls walk the path config, hardware, ethernet from the root.
            if (doc.FirstElement().ElementGetFirst("config") == null)
                doc.FirstElement().ItemAdd(new XmlElement("config"));
            if (doc.FirstElement().ElementGetFirst("config").ElementGetFirst("hardware") == null)
                doc.FirstElement().ElementGetFirst("config").ItemAdd(new XmlElement("hardware"));
            if (doc.FirstElement().ElementGetFirst("config").ElementGetFirst("hardware").ElementGetFirst("ethernet") == null)
                doc.FirstElement().ElementGetFirst("config").ElementGetFirst("hardware").ItemAdd(new XmlElement("ethernet"));
            ethernet = doc.FirstElement().ElementGetFirst("config").ElementGetFirst("hardware").ElementGetFirst("ethernet");
            // Saving always marks the Ethernet entry as STATIC and overwrites the address, mask,
            // gateway and dns attributes with the config's values.
            ethernet.AttributeValueSet("mode", "STATIC");
            ethernet.AttributeValueSet("address", config._ip);
            ethernet.AttributeValueSet("mask", config._subNetMask);
            ethernet.AttributeValueSet("gateway", config._gateway);
            ethernet.AttributeValueSet("dns", config._dns);
            ethernet.ContentSet();
            // The edited document replaces the file at the same path.
            doc.Write(_pathDevCfg);
        }

        return(true);
    }

    public static boolean PortIsValidOrThrow(int port)
        throws RuntimeException
    {
        if (!PortIsValid(port))
            throw new RuntimeException("invalid port value");
        else
            return(true);
    }

    /**
     * Accepts 1 to 65535 inclusive; 0, negatives and 65536 are rejected.
     */
    public static boolean PortIsValid(int port)
    {
        return (((port > 0) && (port <= 65535)));
    }

    public static void WiFiEnableSet(Context context, boolean enabled)
    {
        // The WifiManager is taken from the application context rather than directly from the
        // given context.
        WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(enabled);
    }

    public static boolean WiFiEnableGet(Context context)
    {
        WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return(wifi.isWifiEnabled());
    }

    public static boolean WiFiConnectedGet(Context context)
    {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reports only the legacy TYPE_WIFI network's connected flag.
        return(mWifi.isConnected());
    }

    public static String WiFiConnectedSSIDGet(Context context)
    {
        String ssid;
        WifiManager manager;
        WifiInfo info;

        manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        info = manager.getConnectionInfo();
        // The SSID is returned only once the supplicant has finished associating; at any other
        // state the result is null.
        if(info.getSupplicantState() == SupplicantState.COMPLETED)
            ssid = info.getSSID();
        else
            ssid = null;

        return(ssid);
    }

    public static WifiInfo WiFiInfoGet(Context context)
    {
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        return(manager.getConnectionInfo());
    }

    public static DhcpInfo WiFiDhcpInfoGet(Context context)
    {
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        return(manager.getDhcpInfo());
    }

    /**
     * Derives the gateway address from the current Wi-Fi DHCP data and returns it as dotted text,
     * or null when the bytes cannot form an address.
     */
    public static String HotspotAddressGet(Context context)
    {
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo d = manager.getDhcpInfo();
        int ipAddress = d.gateway;
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
            ipAddress = Integer.reverseBytes(ipAddress);
        // For 0xC0A82B01 the int is negative, so toByteArray returns exactly the four bytes C0 A8
        // 2B 01, which getByAddress reads as 192.168.43.1.
        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();

        String ipAddressString;
        try
        {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        }
        catch (UnknownHostException ex)
        {
            Log.e("","Error getting Hotspot IP address ",ex);
            ipAddressString = null;
        }
        return ipAddressString;
    }

    public static InetAddress WiFiBroadcastAddressGet(Context context)
    {
        int netmask;

        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = manager.getDhcpInfo();

        if (dhcpInfo.netmask == 0)
            netmask = 0x00FFFFFF;
        else
            netmask = dhcpInfo.netmask;

        if (dhcpInfo != null)
        {
            try
            {
                return InetAddress.getByAddress(SerializeData.ToByteArray((dhcpInfo.ipAddress & netmask) | ~netmask));
            }
            catch (UnknownHostException e)
            {
                e.printStackTrace();
                return null;
            }
        }
        else
            return null;
    }

    /**
     * Same calculation as the overload above, but with a mask supplied by the caller in DhcpInfo's
     * byte layout and no replacement when it is zero.
     */
    public static InetAddress WiFiBroadcastAddressGet(Context context, int netmask)
    {
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = manager.getDhcpInfo();
        if (dhcpInfo != null)
        {
            try
            {
                return InetAddress.getByAddress(SerializeData.ToByteArray((dhcpInfo.ipAddress & netmask) | ~netmask));
            }
            catch (UnknownHostException e)
            {
                e.printStackTrace();
                return null;
            }
        }
        else
            return null;
    }
}
