/*
 * Lists the engine data codes this parser handles, each member holding its one-byte code, and maps
 * a raw byte back to its member.
 */
package com.gardaria.can.Elm327Parser.OBDData;

public enum PIDEnum
{
    PID_0B_IntakeManifoldAbsolutePressure((byte)0x0B),
    PID_0C_EngineRpm((byte)0x0C),
    PID_0D_VehicleSpeed((byte)0x0D),
    PID_1C_OBDStandards((byte)0x1C),
    PID_1E_AuxiliaryInputStatus((byte)0x1E),
    PID_2F_FuelTankLevelInput((byte)0x2F),
    PID_04_CalculatedEngineLoad((byte)0x04),
    PID_5A_RelativeAcceleratorPedalPosition((byte)0x5A),
    PID_5E_EngineFuelRate((byte)0x5E),
    PID_05_EngineCoolantTemperature((byte)0x05),
    PID_11_ThrottlePosition((byte)0x11),
    PID_21_DistanceTraveledWithMILOn((byte)0x21),
    PID_31_DistanceTraveledSinceCodesCleared((byte)0x31),
    PID_43_AbsoluteLoadValue((byte)0x43),
    PID_45_RelativeThrottlePosition((byte)0x45),
    PID_61_DriversDemandEnginePercentTorque((byte)0x61),
    PID_62_ActualEnginePercentTorque((byte)0x62),
    PID_64_EnginePercentTorqueData((byte)0x64)
    ;

    private byte _value;
    private PIDEnum(byte value){ _value = value; }
    public byte Value(){ return _value; }
    /**
     * Scans values() in order, comparing each stored byte with the argument and returning the
     * first match. A code with no member, such as 0x0F, yields null, so callers must check the
     * result before using it.
     */
    public static PIDEnum Value(byte value)
                          { for(PIDEnum pide : values()){ if(pide.Value() == value) return pide; } return null; }
}
