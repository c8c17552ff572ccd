/*
 * Lists the setup settings that can be addressed one at a time, each constant pairing a one-byte
 * setting code with the setting's width in bytes. Most settings are one byte wide. The two-byte
 * ones are the analog emergency thresholds, WakeUpAfterMinutesOff and the two SpIn3 times, the
 * same settings EESetupInfo decodes through SerializationUtils. The codes ascend but have gaps.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum EESetupQuestions {
    DimmerValueAtStart((byte)0x11,1),
    IOEventMask((byte)0x15,1),
    IOEventFrontOnOff((byte)0x16,1),
    IOEventFront((byte)0x17,1),
    HookSwitchEventThreshold((byte)0x18,1),
    DelayShutDownSec((byte)0x20,1),
    DelayBattShutDownSec((byte)0x21,1),
    UPSVoltLevelShutDown((byte)0x22,1),
    UPSVoltLevelPowerOff((byte)0x23,1),
    DelayRestartAtPowerOn((byte)0x24,1),
    ExtBatteryIsConnected((byte)0x25,1),
    /**
     * CanProtocol is a single byte that EESetupInfo splits into a CAN1 nibble and a CAN2 nibble.
     */
    CanProtocol((byte)0x26,1),
    LeaveGPSOn((byte)0x27,1),
    LeaveGSMOn((byte)0x28,1),
    WakeUpOnRing((byte)0x29,1),
    EnblStealthOnRing((byte)0x2A,1),
    EnblStealthByPwrBtn((byte)0x2C,1),
    AntiTamperConfiguration((byte)0x2D,1),
    EmergencyBtnConnectedToAnalogX((byte)0x2F,1),
    EmergencyEnablePowerOnAnalogX((byte)0x30,1),
    EmergencyBtnLowThresholdAnalogX((byte)0x32,2),
    EmergencyBtnHighThresholdAnalogX((byte)0x33,2),
    EnablePowerOnByOdometer((byte)0x35,1),
    TurnOnAndroidWhenTaximeterOn((byte)0x37,1),
    TurnOffTaximeterAfterShutdown((byte)0x38,1),
    ForceAndroidOnIfTaximeterIsHired((byte)0x39,1),
    Com1BaudRateSet((byte)0x3A,1),
    Com2BaudRateSet((byte)0x3B,1),
    WakeUpAfterMinutesOff((byte)0x3C,2),
    WakeUpAfterMinutesIsStealth((byte)0x3E,1),
    PowerButtonMode((byte)0x3F,1),
    DisablePowerButton((byte)0x40,1),
    IsSpIn3ConnectedToEngine((byte)0x41,1),
    SpIn3PowerOnTimeSec((byte)0x42,2),
    SpIn3PowerOffTimeSec((byte)0x43,2),
    IsSpIn3SignalNegated((byte)0x44,1),
    StealthEnableOnPwrBySpIn3((byte)0x45,1),
    Mag_TracksEnabled((byte)0x49,1),
    MaxTempToTurnOn((byte)0x4A,1),
    CriticalShutdownTemp((byte)0x4B,1),
    EmergencyBtnConnectedToTaxInX((byte)0x4D,1),
    EmergencyEnablePowerOnTaxInX((byte)0x4E,1),
    EmergencyOnUPSEnabled((byte)0x4F,1),
    EmergencyEnablePowerOnUPS((byte)0x50,1),
    EmergencyBtnConnectedToSpIn1((byte)0x53,1),
    EmergencyEnablePowerOnSpIn1((byte)0x54,1),
    StealthEnableOnEmergencyPwrBySpIn1((byte)0x55,1),
    DisablePowerOffOnEmergency((byte)0x56,1),
    TimeToDeclareEmergency((byte)0x57,1),
    MaskForTemperatureManagement((byte)0x5A,1)
    ;
    /**
     * The code that identifies the setting; every code is at most 0x5A, so none is negative as a
     * byte.
     */
    private byte _value;
    /**
     * Width of the setting in bytes, which is 1 or 2 for every current constant.
     */
    private int _length;

    EESetupQuestions(byte value, int length) {
        _value = value;
        _length = length;
    }

    public byte getValue() {
        return _value;
    }

    public int getLength(){
        return _length;
    }
}
