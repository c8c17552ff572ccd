/*
 * Plain data holder for Bluetooth module state: software identity, advertising name and flags,
 * pairing PIN, bonded device counts and connection flag.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

/**
 * Status of the Bluetooth module.
 */
public class BTStatus {
    public String SwProjectName;
    public String SwRelease;
    public String AdvertisingName;
    public int PairingPinCode;
    public byte BondedDevicesMax;
    public byte BondedDevicesNum;
    public boolean AdvertisingEnabled;
    public boolean AdvertisingStarted;
    public boolean Connected;
}
