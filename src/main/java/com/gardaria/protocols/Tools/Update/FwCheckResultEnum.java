/*
 * Result codes of a firmware check, each carrying an integer code: Value() returns the code and
 * Value(int) maps a code back to a constant.
 */
package com.gardaria.protocols.Tools.Update;

public enum FwCheckResultEnum
{
    OK(0),
    Error(1),
    CrcFail(2),
    InvalidFileType(2),
    InvalidFileData(3),
    FirmwareAlreadyProgrammed(4),
    InvalidFileVersion(5),
    OlderFileVersion(6),
    DeviceNotResponding(7),
    InvalidDeviceType(8);
    
    private int _value;
    FwCheckResultEnum(int value) {
        _value = value;
    }
    
    public int Value(){
        return _value;
    }
    /**
     * Scans values() linearly; a code with no constant, such as 9, maps to Error.
     */
    public static FwCheckResultEnum Value(int value) {
        for(FwCheckResultEnum v : values()){
            if(v.Value()==value)
                return v;                                       
        }
        
        return FwCheckResultEnum.Error;
    }
}
