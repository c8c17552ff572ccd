/*
 * Collects the ELM327 answers from one round of requests, keyed by a 16-bit value with the mode in
 * the high byte and the PID in the low byte. Add either stores a prepared result object or builds
 * one from raw answer lines. When it builds one, it converts each line to bytes and, for generic
 * parsed results, loads the first line into the result's data object. ContainPID and OBD2DataGet
 * look entries up by mode and PID, and their PIDEnum overloads are fixed to mode 1. The typed
 * getters cast the stored result to its PID data class, and ReadingsArray exposes the stored
 * values as an array.
 */
package com.gardaria.can.Elm327Parser.OBD2Manager;

import com.gardaria.can.Elm327Parser.Elm327MessageResultBinary;
import com.gardaria.can.Elm327Parser.Elm327MessageResultParsed;
import com.gardaria.can.Elm327Parser.Elm327MessageResultParsedGeneric;
import com.gardaria.can.Elm327Parser.OBDData.PIDEnum;
import com.gardaria.can.Elm327Parser.OBDData.PIDMap;
import com.gardaria.can.Elm327Parser.OBDData.PID_04_CalculatedEngineLoad;
import com.gardaria.can.Elm327Parser.OBDData.PID_05_EngineCoolantTemperature;
import com.gardaria.can.Elm327Parser.OBDData.PID_0B_IntakeManifoldAbsolutePressure;
import com.gardaria.can.Elm327Parser.OBDData.PID_0C_EngineRpm;
import com.gardaria.can.Elm327Parser.OBDData.PID_0D_VehicleSpeed;
import com.gardaria.can.Elm327Parser.OBDData.PID_11_ThrottlePosition;
import com.gardaria.can.Elm327Parser.OBDData.PID_1C_OBDStandards;
import com.gardaria.can.Elm327Parser.OBDData.PID_1E_AuxiliaryInputStatus;
import com.gardaria.can.Elm327Parser.OBDData.PID_21_DistanceTraveledWithMILOn;
import com.gardaria.can.Elm327Parser.OBDData.PID_2F_FuelTankLevelInput;
import com.gardaria.can.Elm327Parser.OBDData.PID_31_DistanceTraveledSinceCodesCleared;
import com.gardaria.can.Elm327Parser.OBDData.PID_43_AbsoluteLoadValue;
import com.gardaria.can.Elm327Parser.OBDData.PID_45_RelativeThrottlePosition;
import com.gardaria.can.Elm327Parser.OBDData.PID_5A_RelativeAcceleratorPedalPosition;
import com.gardaria.can.Elm327Parser.OBDData.PID_5E_EngineFuelRate;
import com.gardaria.can.Elm327Parser.OBDData.PID_61_DriversDemandEnginePercentTorque;
import com.gardaria.can.Elm327Parser.OBDData.PID_62_ActualEnginePercentTorque;
import com.gardaria.can.Elm327Parser.OBDData.PID_64_EnginePercentTorqueData;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.util.HashMap;
import java.util.Map;

public class OBD2Readings
{
    /**
     * Array view of the map values, filled lazily by ReadingsArray; it stays null until that first
     * call.
     */
    Elm327MessageResultBinary[] _dataRx;
    
    /**
     * Results keyed by (mode << 8 | pid), so mode 0x01 with PID 0x0C gives key 0x010C. A second
     * Add with the same mode and PID replaces the earlier entry.
     */
    Map<Short, Elm327MessageResultBinary> _pids = new HashMap<>();
    
    public OBD2Readings()
    {
        
    }
    
    /**
     * Builds the array from the map only on the first call and returns that same array on every
     * later call. Its order is the HashMap iteration order, not insertion order, and with no
     * entries it is an empty array.
     */
    public Elm327MessageResultBinary[] ReadingsArray()
    {
        if(_dataRx == null)
        {
            // Sizing the array to the map lets toArray fill this array in place rather than
            // allocate another.
            _dataRx = new Elm327MessageResultBinary[_pids.size()];
            _dataRx = _pids.values().toArray(_dataRx);
        }
        
        return _dataRx;
    }
    
    /**
     * Wraps raw answer lines into a result object and stores it. Byte conversion and data loading
     * only run when result is OK; otherwise the entry keeps the strings and status, and
     * _answerBytes is not set here.
     */
    public void Add(byte mode, byte pid, String[] answerStrings, SendDataResult result)
    {
        // The result class is chosen from the PID byte alone, without the mode. A PID unknown to
        // PIDEnum falls back to a plain binary result that only carries strings, status and bytes.
        PIDEnum pidEnum = PIDEnum.Value(pid);
        Elm327MessageResultBinary dataPid;

        if(pidEnum != null)
        {
            dataPid = PIDMap.ResultClass(pidEnum);
        }
        else
        {
            dataPid = new Elm327MessageResultBinary();
        }
        
        dataPid._answerStrings = answerStrings;
        dataPid._messageResult = result;
        
        if(result == SendDataResult.OK)
        {
            // One byte array per answer line, with indices aligned to _answerStrings.
            dataPid._answerBytes = new byte[dataPid._answerStrings.length][];
            
            for(int index = 0; index < dataPid._answerStrings.length; index++)
            {
                if(Utilities.StringIsNullOrEmpty(dataPid._answerStrings[index]))
                {
                    // Null or empty lines become zero-length arrays so that every index holds an
                    // array for them.
                    dataPid._answerBytes[index] = new byte[0];
                }
                else                
                {
                    try
                    {
                        String hex = dataPid._answerStrings[index].replace(" ", "");
                        
                        int pos = hex.lastIndexOf(':');
                        
                        // multi-frame answer: drop the frame index prefix
                        if(pos >= 0)
                        {
                            hex = Utilities.SubString(hex, 2, hex.length() - 2);
                        }
                        
                        // Only even-length hex is converted. An odd-length line leaves its slot
                        // null, unlike empty or failing lines, which get a zero-length array.
                        if(hex.length() % 2 == 0)
                        {
                            dataPid._answerBytes[index] = SerializeData.HexString2ByteArray(hex);
                        }
                    }
                    catch(Exception ex)
                    {
                        // A conversion failure is printed and turns only that line into an empty
                        // array; the loop carries on with the remaining lines.
                        ex.printStackTrace();
                        dataPid._answerBytes[index] = new byte[0];
                    }
                }
            }

            // The data object gets the first line after its mode and PID characters, as in
            // OBD2ManagerCT6 and Elm327Parser; a load failure marks the entry DEVICE_ERROR.
            if(dataPid instanceof Elm327MessageResultParsedGeneric && dataPid._answerStrings.length > 0 && dataPid._answerStrings[0] != null)
            {
                // Spaces are removed before the first four characters are skipped, so "41 0C 1A
                // F8" becomes "410C1AF8" and Load receives "1AF8".
                String first = dataPid._answerStrings[0].replace(" ", "");
                // A first line of four characters or fewer has nothing after mode and PID. In that
                // case Load is not called and the status stays as passed in.
                if(first.length() > 4)
                {
                    try
                    {
                        ((Elm327MessageResultParsedGeneric)dataPid).ObdDataAbstractGet().Load(first.substring(4));
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                        // The entry is still stored below with its answer bytes, and only the
                        // status changes. Readers must therefore check _messageResult before
                        // trusting the data object.
                        dataPid._messageResult = SendDataResult.DEVICE_ERROR;
                    }
                }
            }
        }

        // The PID is masked to 0..255 because a byte such as 0x80 sign-extends to 0xFFFFFF80 and
        // would otherwise overwrite the mode bits. The short cast keeps only the low 16 bits, so
        // mode 0x01 with PID 0x80 gives 0x0180.
        _pids.put((short)(mode << 8 | (pid & 0xFF)), dataPid);            
    }    
    
    /**
     * Stores a ready result with no parsing and no status change, replacing any entry under the
     * same mode and PID.
     */
    public void Add(byte mode, byte pid, Elm327MessageResultBinary data)
    {
        _pids.put((short)(mode << 8 | (pid & 0xFF)), data);
    }
    
    /**
     * Uses the same key packing as Add, so a lookup matches only if mode and PID bytes are
     * identical to those used when storing.
     */
    public boolean ContainPID(byte mode, byte pid)
    {
        return _pids.containsKey((short)(mode << 8 | (pid & 0xFF)));
    }

    /**
     * PIDEnum lookups always use mode 1 (current data), so entries stored under any other mode are
     * not found through this overload.
     */
    public boolean ContainPID(PIDEnum pid)
    {
        return ContainPID((byte)1, pid.Value());
    }
    
    /**
     * Returns null both when the key is absent and when a null result was stored under it through
     * the second Add overload.
     */
    public Elm327MessageResultBinary OBD2DataGet(byte mode, byte pid)
    {
        if(_pids.containsKey((short)(mode << 8 | (pid & 0xFF))))
        {
            return _pids.get((short)(mode << 8 | (pid & 0xFF)));
        }
        
        return null;
    }

    public Elm327MessageResultBinary OBD2DataGet(PIDEnum pid)
    {
        return OBD2DataGet((byte)1, pid.Value());
    }

    /**
     * Each typed getter returns null when the PID has no entry. When an entry exists, it must be
     * an Elm327MessageResultParsed whose ObdDataGet object is the matching class, or the casts
     * throw ClassCastException.
     */
    public PID_0B_IntakeManifoldAbsolutePressure PID_0B_IntakeManifoldAbsolutePressureGet()
    {
        PID_0B_IntakeManifoldAbsolutePressure pid = null;
        
        if(ContainPID(PIDEnum.PID_0B_IntakeManifoldAbsolutePressure))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_0B_IntakeManifoldAbsolutePressure);
            pid = (PID_0B_IntakeManifoldAbsolutePressure)res.ObdDataGet();
        }
                
        return pid;
    }    
    
    /**
     * The getter does not look at _messageResult, so an entry marked DEVICE_ERROR by Add still
     * returns its data object; check the status through OBD2DataGet first.
     */
    public PID_0C_EngineRpm PID_0C_EngineRpmGet()
    {
        PID_0C_EngineRpm pid = null;
        
        if(ContainPID(PIDEnum.PID_0C_EngineRpm))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_0C_EngineRpm);
            pid = (PID_0C_EngineRpm)res.ObdDataGet();
        }
                
        return pid;
    }

    public PID_0D_VehicleSpeed PID_0D_VehicleSpeedGet()
    {
        PID_0D_VehicleSpeed pid = null;
        
        if(ContainPID(PIDEnum.PID_0D_VehicleSpeed))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_0D_VehicleSpeed);
            pid = (PID_0D_VehicleSpeed)res.ObdDataGet();
        }
                
        return pid;
    }
    
    /**
     * With a DEVICE_ERROR status this returns the object in whatever state Load reached before it
     * threw.
     */
    public PID_1C_OBDStandards PID_1C_OBDStandardsGet()
    {
        PID_1C_OBDStandards pid = null;
        
        if(ContainPID(PIDEnum.PID_1C_OBDStandards))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_1C_OBDStandards);
            pid = (PID_1C_OBDStandards)res.ObdDataGet();
        }
                
        return pid;
    }    

    public PID_1E_AuxiliaryInputStatus PID_1E_AuxiliaryInputStatusGet()
    {
        PID_1E_AuxiliaryInputStatus pid = null;
        
        if(ContainPID(PIDEnum.PID_1E_AuxiliaryInputStatus))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_1E_AuxiliaryInputStatus);
            pid = (PID_1E_AuxiliaryInputStatus)res.ObdDataGet();
        }
                
        return pid;
    }
    
    /**
     * Presence is tested with the mode 1 key before the cast, so this getter and
     * ContainPID(PIDEnum) always agree on which entries exist.
     */
    public PID_2F_FuelTankLevelInput PID_2F_FuelTankLevelInputGet()
    {
        PID_2F_FuelTankLevelInput pid = null;
        
        if(ContainPID(PIDEnum.PID_2F_FuelTankLevelInput))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_2F_FuelTankLevelInput);
            pid = (PID_2F_FuelTankLevelInput)res.ObdDataGet();
        }
                
        return pid;
    }    
    
    public PID_04_CalculatedEngineLoad PID_04_CalculatedEngineLoadGet()
    {
        PID_04_CalculatedEngineLoad pid = null;
        
        if(ContainPID(PIDEnum.PID_04_CalculatedEngineLoad))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_04_CalculatedEngineLoad);
            pid = (PID_04_CalculatedEngineLoad)res.ObdDataGet();
        }
                
        return pid;
    }

    public PID_5A_RelativeAcceleratorPedalPosition PID_5A_RelativeAcceleratorPedalPositionGet()
    {
        PID_5A_RelativeAcceleratorPedalPosition pid = null;
        
        if(ContainPID(PIDEnum.PID_5A_RelativeAcceleratorPedalPosition))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_5A_RelativeAcceleratorPedalPosition);
            pid = (PID_5A_RelativeAcceleratorPedalPosition)res.ObdDataGet();
        }
                
        return pid;
    }

    public PID_5E_EngineFuelRate PID_5E_EngineFuelRateGet()
    {
        PID_5E_EngineFuelRate pid = null;
        
        if(ContainPID(PIDEnum.PID_5E_EngineFuelRate))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_5E_EngineFuelRate);
            pid = (PID_5E_EngineFuelRate)res.ObdDataGet();
        }
                
        return pid;
    }

    public PID_05_EngineCoolantTemperature PID_05_EngineCoolantTemperatureGet()
    {
        PID_05_EngineCoolantTemperature pid = null;
        
        if(ContainPID(PIDEnum.PID_05_EngineCoolantTemperature))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_05_EngineCoolantTemperature);
            pid = (PID_05_EngineCoolantTemperature)res.ObdDataGet();
        }
                
        return pid;
    } 
    
    public PID_11_ThrottlePosition PID_11_ThrottlePositionGet()
    {
        PID_11_ThrottlePosition pid = null;
        
        if(ContainPID(PIDEnum.PID_11_ThrottlePosition))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_11_ThrottlePosition);
            pid = (PID_11_ThrottlePosition)res.ObdDataGet();
        }
                
        return pid;
    }

    /**
     * An entry added through the second Add overload is returned as given, since that path never
     * calls Load on its data object.
     */
    public PID_21_DistanceTraveledWithMILOn PID_21_DistanceTraveledWithMILOnGet()
    {
        PID_21_DistanceTraveledWithMILOn pid = null;
        
        if(ContainPID(PIDEnum.PID_21_DistanceTraveledWithMILOn))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_21_DistanceTraveledWithMILOn);
            pid = (PID_21_DistanceTraveledWithMILOn)res.ObdDataGet();
        }

        return pid;
    }
    
    public PID_31_DistanceTraveledSinceCodesCleared PID_31_DistanceTraveledSinceCodesClearedGet()
    {
        PID_31_DistanceTraveledSinceCodesCleared pid = null;
        
        if(ContainPID(PIDEnum.PID_31_DistanceTraveledSinceCodesCleared))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_31_DistanceTraveledSinceCodesCleared);
            pid = (PID_31_DistanceTraveledSinceCodesCleared)res.ObdDataGet();
        }

        return pid;
    }    
    
    public PID_43_AbsoluteLoadValue PID_43_AbsoluteLoadValueGet()
    {
        PID_43_AbsoluteLoadValue pid = null;
        
        if(ContainPID(PIDEnum.PID_43_AbsoluteLoadValue))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_43_AbsoluteLoadValue);
            pid = (PID_43_AbsoluteLoadValue)res.ObdDataGet();
        }
                
        return pid;
    }

    public PID_45_RelativeThrottlePosition PID_45_RelativeThrottlePositionGet()
    {
        PID_45_RelativeThrottlePosition pid = null;
        
        if(ContainPID(PIDEnum.PID_45_RelativeThrottlePosition))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_45_RelativeThrottlePosition);
            pid = (PID_45_RelativeThrottlePosition)res.ObdDataGet();
        }
                
        return pid;
    }

    
    /**
     * The torque getters below follow the same contract: null when absent, and a cast that
     * requires the parsed result type when present.
     */
    public PID_61_DriversDemandEnginePercentTorque PID_61_DriversDemandEnginePercentTorqueGet()
    {
        PID_61_DriversDemandEnginePercentTorque pid = null;
        
        if(ContainPID(PIDEnum.PID_61_DriversDemandEnginePercentTorque))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_61_DriversDemandEnginePercentTorque);
            pid = (PID_61_DriversDemandEnginePercentTorque)res.ObdDataGet();
        }

        return pid;     
    }
    
    public PID_62_ActualEnginePercentTorque PID_62_ActualEnginePercentTorqueGet()
    {
        PID_62_ActualEnginePercentTorque pid = null;
        
        if(ContainPID(PIDEnum.PID_62_ActualEnginePercentTorque))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_62_ActualEnginePercentTorque);
            pid = (PID_62_ActualEnginePercentTorque)res.ObdDataGet();
        }

        return pid;     
    }
    
    /**
     * Returns the same data object instance held by the stored result, so changes made by a caller
     * are visible to later readers of this collection.
     */
    public PID_64_EnginePercentTorqueData PID_64_EnginePercentTorqueDataGet()
    {
        PID_64_EnginePercentTorqueData pid = null;
        
        if(ContainPID(PIDEnum.PID_64_EnginePercentTorqueData))
        {
            Elm327MessageResultParsed res =  (Elm327MessageResultParsed)OBD2DataGet(PIDEnum.PID_64_EnginePercentTorqueData);
            pid = (PID_64_EnginePercentTorqueData)res.ObdDataGet();
        }

        return pid;
    }
}
