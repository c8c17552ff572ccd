/*
 * Names the single-bit values of the GPS device status mask. getValue(int) maps one exact bit back
 * to its constant.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum GPSDeviceStatuses {

    GpsAntennaFailure(0x00000001),
    DeadReckoningEstimatedFix(0x00000002),
    DeadReckoningCoarseCalibrated(0x00000004),
    DeadReckoningFineCalibrated(0x00000008),
    OdometerDisconnected(0x00000010),
    OdometerFalsePulses(0x00000020),
    GpsNotCommunicating(0x00000040),
    InertialSensorMoveDetected(0x00000080),
    OdometerWrongCalibration(0x00000100),
    OdometerDisconnectedWarning(0x00000200),
    MeterStatusChange(0x00001000),
    EmergencyStatus(0x00002000),
    ServerOffline(0x00008000),
    EngineStatus(0x00010000),
    Accident(0x00020000),
    MainPowerDisconnected(0x00040000),
    GenericFlag1(0x10000000),
    GenericFlag2(0x20000000),
    GenericFlag3(0x40000000),
    /**
     * As an int, 0x80000000 is Integer.MIN_VALUE. Any widening to long sign-extends it to
     * 0xFFFFFFFF80000000.
     */
    GenericFlag4(0x80000000);

    private int _value;

    private GPSDeviceStatuses(int value) 
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Compares the whole argument, so a combined mask such as 0x3, or an unnamed bit such as
     * 0x400, returns null.
     */
    public static GPSDeviceStatuses getValue(int val) 
    {
        for (GPSDeviceStatuses status : GPSDeviceStatuses.values()) 
        {
            if (status.getValue() == val) 
            {
                return status;
            }
        }

        return null;
    }
}
