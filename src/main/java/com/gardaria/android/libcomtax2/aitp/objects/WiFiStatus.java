package com.gardaria.android.libcomtax2.aitp.objects;

/**
 * Plain data holder for WiFi state. Mode, both statuses and the two non-password strings start as
 * Unknown or empty; SwProjectName and SwRelease stay null until set.
 */
public class WiFiStatus
{
    public enum WiFiModeEnum {
        AccessPoint((byte)0),
        Station((byte)1),
        Unknown((byte)0xFF);

        private byte _value;
        WiFiModeEnum(byte value) { _value = value; }
        public byte Value() { return _value; }

        /**
         * Scans every constant and maps any byte without a match to Unknown, so callers never get
         * null. 0xFF, which is -1 as a byte, also maps to Unknown.
         */
        public static WiFiModeEnum Value(byte value) {
            for (WiFiModeEnum wfme : WiFiModeEnum.values()) {
                if (wfme.Value() == value)
                    return wfme;
            }
            return WiFiModeEnum.Unknown;
        }
    }

    public enum WiFiStatusEnum {
        Disabled((byte)0),
        Enabled_NotConnected((byte)1),
        Enabled_Connected((byte)2),
        Enabled_Searching((byte)3),
        Enabled_Connecting((byte)4),
        Unknown((byte)0xFF);

        private byte _value;
        WiFiStatusEnum(byte value) { _value = value; }
        public byte Value() { return _value; }

        /**
         * Same lookup rule as WiFiModeEnum.Value: an unmatched byte gives Unknown, never null.
         */
        public static WiFiStatusEnum Value(byte value) {
            for (WiFiStatusEnum wfse : WiFiStatusEnum.values()) {
                if (wfse.Value() == value)
                    return wfse;
            }
            return WiFiStatusEnum.Unknown;
        }

    }
    
    public WiFiModeEnum Mode = WiFiModeEnum.Unknown; // WiFi mode
    
    public String SSIDName = ""; // SSID Name
    
    public String SSIDPassword = ""; // SSID Password
    
    public WiFiStatusEnum StatusDesired = WiFiStatusEnum.Unknown; // StatusDesired: the desired status of the WiFi
    
    public WiFiStatusEnum Status = WiFiStatusEnum.Unknown; // Status: this is the actual status of the WiFi
    
    public String IPAddress = ""; // IP address as string
    
    public String SwProjectName; // Project name of the WiFi SW
    
    public String SwRelease; // Version (release) of the WiFi SW

}
