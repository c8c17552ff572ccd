package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Firmware identity reported by a device in firmware-programming mode.
 */
public class FwProgInfo {
    public String DeviceName;
    public String CountryName;
    public int ProcessorType;
    public byte DeviceFamily;
    public byte DeviceTypeID;
    public short FwCrc;
    public int ReferenceNumber;
}
