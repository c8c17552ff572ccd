/*
 * Links each PIDEnum member to the AbstractOBDData subclass that decodes it, in both directions,
 * and builds an empty parsed-result wrapper for a given member. The two static maps are filled
 * together by Init on the first call to either getter, so both always hold the same 18 pairs.
 * ResultClass does not use the maps; its own switch wraps a freshly built decoder in
 * Elm327MessageResultParsed. A new member therefore needs an Add line in Init and a case in
 * ResultClass, or one of the two lookups will miss it.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.Elm327MessageResultParsed;
import com.gardaria.can.Elm327Parser.Elm327MessageResultParsedGeneric;

import java.util.HashMap;
import java.util.Map;

public abstract class PIDMap
{
    /**
     * Hands back the shared map itself rather than a copy, so anything a caller puts into it is
     * seen by every later caller.
     */
    public static Map<PIDEnum, Class> PidClass()
    {
        // A null field means Init has not run yet. Init fills both maps in the same call, so
        // checking either one is enough.
        if(_pidClass == null) Init();
        return _pidClass;
    }
    private static Map<PIDEnum, Class> _pidClass;

    public static Map<Class, PIDEnum> ClassPid()
    {
        if(_classPid == null) Init();
        return _classPid;
    }
    private static Map<Class, PIDEnum> _classPid;

    /**
     * Both maps must exist before the first Add, because Add writes into both of them.
     */
    private static void Init()
    {
        _classPid = new HashMap<Class, PIDEnum>();
        _pidClass = new HashMap<PIDEnum, Class>();

        Add(PIDEnum.PID_0B_IntakeManifoldAbsolutePressure, PID_0B_IntakeManifoldAbsolutePressure.class);
        Add(PIDEnum.PID_0C_EngineRpm, PID_0C_EngineRpm.class);
        Add(PIDEnum.PID_0D_VehicleSpeed, PID_0D_VehicleSpeed.class);
        Add(PIDEnum.PID_1C_OBDStandards, PID_1C_OBDStandards.class);
        Add(PIDEnum.PID_1E_AuxiliaryInputStatus, PID_1E_AuxiliaryInputStatus.class);
        Add(PIDEnum.PID_2F_FuelTankLevelInput, PID_2F_FuelTankLevelInput.class);
        Add(PIDEnum.PID_04_CalculatedEngineLoad, PID_04_CalculatedEngineLoad.class);
        Add(PIDEnum.PID_5A_RelativeAcceleratorPedalPosition, PID_5A_RelativeAcceleratorPedalPosition.class);
        Add(PIDEnum.PID_5E_EngineFuelRate, PID_5E_EngineFuelRate.class);
        Add(PIDEnum.PID_05_EngineCoolantTemperature, PID_05_EngineCoolantTemperature.class);
        Add(PIDEnum.PID_11_ThrottlePosition, PID_11_ThrottlePosition.class);
        Add(PIDEnum.PID_21_DistanceTraveledWithMILOn, PID_21_DistanceTraveledWithMILOn.class);
        Add(PIDEnum.PID_31_DistanceTraveledSinceCodesCleared, PID_31_DistanceTraveledSinceCodesCleared.class);
        Add(PIDEnum.PID_43_AbsoluteLoadValue, PID_43_AbsoluteLoadValue.class);
        Add(PIDEnum.PID_45_RelativeThrottlePosition, PID_45_RelativeThrottlePosition.class);
        Add(PIDEnum.PID_61_DriversDemandEnginePercentTorque, PID_61_DriversDemandEnginePercentTorque.class);
        Add(PIDEnum.PID_62_ActualEnginePercentTorque, PID_62_ActualEnginePercentTorque.class);
        Add(PIDEnum.PID_64_EnginePercentTorqueData, PID_64_EnginePercentTorqueData.class);
    }

    /**
     * Each call builds a new decoder and a new wrapper, so results never share state; for example,
     * PID_0C_EngineRpm yields a wrapper around a new PID_0C_EngineRpm. A null pid throws
     * NullPointerException at the switch.
     */
    public static Elm327MessageResultParsedGeneric ResultClass(PIDEnum pid)
    {
        switch(pid)
        {
            case PID_0B_IntakeManifoldAbsolutePressure:
                return new Elm327MessageResultParsed<PID_0B_IntakeManifoldAbsolutePressure>(new PID_0B_IntakeManifoldAbsolutePressure());
            case PID_0C_EngineRpm:
                return new Elm327MessageResultParsed<PID_0C_EngineRpm>(new PID_0C_EngineRpm());
            case PID_0D_VehicleSpeed:
                return new Elm327MessageResultParsed<PID_0D_VehicleSpeed>(new PID_0D_VehicleSpeed());
            case PID_1C_OBDStandards:
                return new Elm327MessageResultParsed<PID_1C_OBDStandards>(new PID_1C_OBDStandards());
            case PID_1E_AuxiliaryInputStatus:
                return new Elm327MessageResultParsed<PID_1E_AuxiliaryInputStatus>(new PID_1E_AuxiliaryInputStatus());
            case PID_2F_FuelTankLevelInput:
                return new Elm327MessageResultParsed<PID_2F_FuelTankLevelInput>(new PID_2F_FuelTankLevelInput());
            case PID_04_CalculatedEngineLoad:
                return new Elm327MessageResultParsed<PID_04_CalculatedEngineLoad>(new PID_04_CalculatedEngineLoad());
            case PID_5A_RelativeAcceleratorPedalPosition:
                return new Elm327MessageResultParsed<PID_5A_RelativeAcceleratorPedalPosition>(new PID_5A_RelativeAcceleratorPedalPosition());
            case PID_5E_EngineFuelRate:
                return new Elm327MessageResultParsed<PID_5E_EngineFuelRate>(new PID_5E_EngineFuelRate());
            case PID_05_EngineCoolantTemperature:
                return new Elm327MessageResultParsed<PID_05_EngineCoolantTemperature>(new PID_05_EngineCoolantTemperature());
            case PID_11_ThrottlePosition:
                return new Elm327MessageResultParsed<PID_11_ThrottlePosition>(new PID_11_ThrottlePosition());
            case PID_21_DistanceTraveledWithMILOn:
                return new Elm327MessageResultParsed<PID_21_DistanceTraveledWithMILOn>(new PID_21_DistanceTraveledWithMILOn());
            case PID_31_DistanceTraveledSinceCodesCleared:
                return new Elm327MessageResultParsed<PID_31_DistanceTraveledSinceCodesCleared>(new PID_31_DistanceTraveledSinceCodesCleared());
            case PID_43_AbsoluteLoadValue:
                return new Elm327MessageResultParsed<PID_43_AbsoluteLoadValue>(new PID_43_AbsoluteLoadValue());
            case PID_45_RelativeThrottlePosition:
                return new Elm327MessageResultParsed<PID_45_RelativeThrottlePosition>(new PID_45_RelativeThrottlePosition());
            case PID_61_DriversDemandEnginePercentTorque:
                return new Elm327MessageResultParsed<PID_61_DriversDemandEnginePercentTorque>(new PID_61_DriversDemandEnginePercentTorque());
            case PID_62_ActualEnginePercentTorque:
                return new Elm327MessageResultParsed<PID_62_ActualEnginePercentTorque>(new PID_62_ActualEnginePercentTorque());
            case PID_64_EnginePercentTorqueData:
                return new Elm327MessageResultParsed<PID_64_EnginePercentTorqueData>(new PID_64_EnginePercentTorqueData());
        }

        // Reached only by a member that has no case above.
        return null;
    }

    /**
     * Writes the pair into both maps so that each map is the inverse of the other. Passing the
     * same class again for a different member would overwrite its reverse entry.
     */
    private static <T extends AbstractOBDData> void Add(PIDEnum pidEnum, Class t)
    {
        _pidClass.put(pidEnum, t);
        _classPid.put(t, pidEnum);
    }
}
