/*
 * Wraps a 96-byte setup block and exposes each setting as a getter at a fixed byte index.
 * Single-byte settings come back unsigned in 0..255, and two-byte settings are decoded by
 * SerializationUtils. Packed bytes are split into nibbles (the CAN protocols) or tested bit by bit
 * against the class's mask constants (temperature and anti-tamper management). The constructor
 * checks only the length, and the getters read straight from the array it received, so the object
 * reflects any later change to that array.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.android.libcomtax2.serialization.SerializationUtils;

public class EESetupInfo {
    /**
     * Bit masks tested against the anti-tamper management byte at index 44; bits 0x04 to 0x20 have
     * no constant here.
     */
    public static final int ANTI_TAMPER_ENABLED = 0x01;
    public static final int ANTI_TAMPER_MAG_KEY_ENABLED = 0x02;
    public static final int ANTI_TAMPER_POWERON_BY_ALARM = 0x40;
    public static final int ANTI_TAMPER_POWERON_STEALTH = 0x80;

    /**
     * Bit masks tested against the temperature-management byte at index 94; bit 0x01 has no
     * constant here.
     */
    public static final int POWERDOWN_FORHIRE = 0x02;
    public static final int POWERDOWN_HIRED = 0x04;
    public static final int INHIBIT_POWERON = 0x08;

    /**
     * Exactly 96 bytes, as enforced by the constructor; it is the caller's own array, not a copy.
     */
    private byte[] _rawData;

    /**
     * Returns the same array the getters read, so writing through it changes their results.
     */
    public byte[] getRawData() {
        return _rawData;
    }

    public int getDimmerValueAtStart() {
        // The & 0xFF undoes byte sign extension, here and in every single-byte getter: a stored
        // 0xC8 reads as 200, not -56.
        return _rawData[16] & 0xFF;
    }

    public int getIOEventMask() {                   //Mask for IO events that will be used. Bitmap like ENGINE_ON byte.
        return _rawData[20] & 0xFF;
    }

    public int getIOEventFrontOnOff() {            //IO event type (Front on, Front off)
        return _rawData[21] & 0xFF;
    }

    public int getIOEventFront() {                  //Type of Front. Bitmap like ENGINE_ON byte
        return _rawData[22] & 0xFF;
    }

    public int getHookSwitchEventThreshold() {
        return _rawData[23] & 0xFF;
    }

    public int getTaximeterIOTriggerEnabled() {     //enable Taximeter on and off
        return _rawData[24] & 0xFF;
    }

    public int getDelayShutDownSec() {
        return _rawData[31] & 0xFF;
    }

    public int getDelayBattShutDown() {
        return _rawData[32] & 0xFF;
    }

    public int getUpsVoltLevelShutDown() {
        return _rawData[33] & 0xFF;
    }

    public int getUpsVoltLevelPowerOff() {
        return _rawData[34] & 0xFF;
    }

    public int getDelayRestartAtPowerOn() {
        return _rawData[35] & 0xFF;
    }

    public int getExtBatteryIsConnected() {
        return _rawData[36] & 0xFF;
    }

    public byte getCan1Protocol()                   //CAN1 protocol in the low nibble
    {
        // Example: a byte of 0x21 gives CAN1 = 1 here and CAN2 = 2 in the getter below.
        return (byte) ( _rawData[37] & 0x0F);
    }

    public byte getCan2Protocol() {                 //CAN2 protocol in the high nibble
        // The shift sign-extends a negative byte, but the mask keeps only the four former high
        // bits, so 0xF3 yields 15.
        return (byte) ( (_rawData[37] >> 4 ) & 0x0F);
    }

    public int getLeaveGPSOn() {
        return _rawData[38] & 0xFF;
    }

    public int getLeaveGSMOn() {
        return _rawData[39] & 0xFF;
    }

    public int getWakeUpOnRing() {
        return _rawData[40] & 0xFF;
    }

    public int getEnableStealthOnRing() {
        return _rawData[41] & 0xFF;
    }

    public int getEnableStealthByPwrBtn() {
        return _rawData[43] & 0xFF;
    }

    public int getEmergencyBtnConnectedToAnalogX() {
        return _rawData[49] & 0xFF;
    }

    public int getEmergencyPowerEnableOnAnalogX() {
        return _rawData[50] & 0xFF;
    }

    public int getEmergencyBtnLowThresholdAnalogX() {
        // The field starts at index 51 and is decoded by SerializationUtils; the matching setup
        // question also declares a length of 2.
        return SerializationUtils.deserializeUshortFromByteArray(_rawData, 51);
    }

    public int getEmergencyBtnHighThresholdAnalogX() {
        return SerializationUtils.deserializeUshortFromByteArray(_rawData, 53);
    }

    public int getPowerOnByOdometerEnable() {
        return _rawData[55] & 0xFF;
    }

    public int getCom1BaudRate() {
        return _rawData[60] & 0xFF;
    }

    public int getCom2BaudRate() {
        return _rawData[61] & 0xFF;
    }

    public int getWakeUpAfterMinutesOff() {
        return SerializationUtils.deserializeUshortFromByteArray(_rawData, 62);
    }

    public int getWakeUpAfterMinutesIsStealth() {
        return _rawData[64] & 0xFF;
    }

    public int getPowerButtonMode() {
        return _rawData[65] & 0xFF;
    }

    public int getDisablePowerButton() {
        return _rawData[66] & 0xFF;
    }

    /**
     * Returns the unsigned byte itself, not a boolean, as does isSpIn3SignalNegated.
     */
    public int isSpIn3ConnectedToEngine() {
        return _rawData[67] & 0xFF;
    }

    public int getSpIn3PowerOnTimeSec() {
        return SerializationUtils.deserializeUshortFromByteArray(_rawData, 68);
    }

    public int getSpIn3PowerOffTimeSec() {
        return SerializationUtils.deserializeUshortFromByteArray(_rawData, 70);
    }

    public int isSpIn3SignalNegated() {
        return _rawData[72] & 0xFF;
    }

    public int getStealthEnableOnPwrBySpIn3() {
        return _rawData[73] & 0xFF;
    }

    public int getMaxTemperatureForPowerOn() {
        return _rawData[78] & 0xFF;
    }

    public int getCriticalTemperatureForShutdown() {
        return _rawData[79] & 0xFF;
    }

    public int getEmergencyBtnConnectedToTaxInX() {
        return _rawData[81] & 0xFF;
    }

    public int getEmergencyEnablePowerOnTaxInX() {
        return _rawData[82] & 0xFF;
    }

    public int getEmergencyOnUPSEnabled() {
        return _rawData[83] & 0xFF;
    }

    public int getEmergencyEnablePowerOnUPS() {
        return _rawData[84] & 0xFF;
    }

    public int getEmergencyBtnConnectedToSpIn1() {
        return _rawData[87] & 0xFF;
    }

    public int getEmergencyEnablePowerOnSpIn1() {
        return _rawData[88] & 0xFF;
    }

    public int getStealthEnableOnEmergencyPwrBySpIn1() {
        return _rawData[89] & 0xFF;
    }

    public int getDisablePowerOffOnEmergency() {
        return _rawData[90] & 0xFF;
    }

    public int getTimeToDeclareEmergency() {
        return _rawData[91] & 0xFF;
    }

    /**
     * Reads the same byte 55 as getPowerOnByOdometerEnable, so the two always return the same
     * value.
     */
    public int getEnablePowerOnByOdometer() {
        return _rawData[55] & 0xFF;
    }

    public int getTurnOnAndroidWhenTaximeterOn() {
        return _rawData[57] & 0xFF;
    }

    public int getTurnOffTaximeterAfterShutdown() {
        return _rawData[58] & 0xFF;
    }

    public int getForceAndroidOnIfTaximeterIsHired() {
        return _rawData[59] & 0xFF;
    }

    public int getTemperatureManagement() {
        return _rawData[94] & 0xFF;
    }

    public boolean getCriticalTempShutdownForHireEnabled() {
        // Example: a management byte of 0x0A sets POWERDOWN_FORHIRE and INHIBIT_POWERON. This
        // method and isPowerOnInhibitedOverTemperature then return true, while
        // getCriticalTempShutdownHiredEnabled returns false.
        return (getTemperatureManagement() & POWERDOWN_FORHIRE) == POWERDOWN_FORHIRE;
    }

    public boolean getCriticalTempShutdownHiredEnabled() {
        return (getTemperatureManagement() & POWERDOWN_HIRED) == POWERDOWN_HIRED;
    }

    public boolean isPowerOnInhibitedOverTemperature() {
        return (getTemperatureManagement() & INHIBIT_POWERON) == INHIBIT_POWERON;
    }

    public int getAntiTamperManagement() {
        return _rawData[44] & 0xFF;
    }

    public boolean getAntiTamperEnabled() {
        // Example: a byte of 0xC1 makes getAntiTamperEnabled, getAntiTamperPowerOnByAlarm and
        // getAntiTamperPowerOnInStealth true, and getAntiTamperMagKeyEnabled false.
        return (getAntiTamperManagement() & ANTI_TAMPER_ENABLED) == ANTI_TAMPER_ENABLED;
    }

    public boolean getAntiTamperMagKeyEnabled() {
        return (getAntiTamperManagement() & ANTI_TAMPER_MAG_KEY_ENABLED) == ANTI_TAMPER_MAG_KEY_ENABLED;
    }

    public boolean getAntiTamperPowerOnByAlarm() {
        return (getAntiTamperManagement() & ANTI_TAMPER_POWERON_BY_ALARM) == ANTI_TAMPER_POWERON_BY_ALARM;
    }

    public boolean getAntiTamperPowerOnInStealth() {
        return (getAntiTamperManagement() & ANTI_TAMPER_POWERON_STEALTH) == ANTI_TAMPER_POWERON_STEALTH;
    }

    /**
     * Reads the final byte of the block, index 95.
     */
    public  int getLRC(){ return _rawData[95] & 0xFF; }

    /**
     * Rejects any length other than 0x60 (96) with IllegalArgumentException, so every fixed index
     * up to 95 is in range. A null array fails with NullPointerException at the length check. The
     * array is kept by reference, not copied.
     */
    public EESetupInfo(byte[] rawData) {
        if (rawData.length != 0x60) {
            throw new IllegalArgumentException("setup byte[] must be 96 byte long");
        }
        _rawData = rawData;
    }

}
