package com.gardaria.android.libcomtax2.aitp.objects;

/**
 * Result of a 1-Wire device read or write: the operation result, the device ROM code and the
 * data read (null for a write).
 */
public class OneWireData {
    public OneWireOperationResults Result;
    public byte[] RomCode;
    public byte[] Data;

    public OneWireData(byte result, byte[] romCode, byte[] data) {
        Result = OneWireOperationResults.getValue(result);
        RomCode = romCode;
        Data = data;
    }
}
