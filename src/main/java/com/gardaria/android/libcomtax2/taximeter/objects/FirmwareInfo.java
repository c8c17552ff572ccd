/*
 * Copies the first five decoded reply fields into firmware identity values: three strings passed
 * through StringUtility.trimEnd with a NUL character, and two CRC integers.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libutility.conversions.StringUtility;

/**
 * Firmware identity of the taximeter, from a "ZW" reply. Strings lose their NUL padding.
 */
public class FirmwareInfo {
    public String FirmwareName;
    public String FirmwareVersion;
    public String FirmwareDate;
    public int FirmwareCrc;
    public int SetupCrc;

    public FirmwareInfo(MessageField[] fields) {
        FirmwareName = StringUtility.trimEnd((String) fields[0].value, '\0');
        FirmwareVersion = StringUtility.trimEnd((String) fields[1].value, '\0');
        FirmwareDate = StringUtility.trimEnd((String) fields[2].value, '\0');
        // Both CRCs are stored as read; nothing here compares them with a computed value.
        FirmwareCrc = (int) fields[3].value;
        SetupCrc = (int) fields[4].value;
    }
}
