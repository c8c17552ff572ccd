/*
 * Decodes a raw I/O status byte array into flag and analogue readers. Bytes 0 through 5 are bit
 * masks, byte 6 is the analogue count, and the analogue values start at offset 7 as unsigned
 * 16-bit fields, two bytes each. The analogue values are decoded once, in the constructor. Every
 * flag method reads the stored array each time it is called.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public class DeviceIOStatus implements IDeviceIOStatus {

    /**
     * Kept by reference, not copied, so later writes to the caller's array show up in the flag
     * methods but not in _analogs.
     */
    byte [] _rawData;
    int [] _analogs;
    public DeviceIOStatus(byte [] rawData){
        _rawData = rawData;
        // The count byte is signed. A value of 0x80 or more is negative, and the array allocation
        // then throws. The data must hold at least 7 + 2 × count bytes. For example, a count of 2
        // reads offsets 7 and 9 and needs 11 bytes.
        _analogs = new int[_rawData[6]];
        for(int i = 0; i < _analogs.length; i++){
            _analogs[i] = SerializeData.UshortDeSer(_rawData, 7 + i * 2);
        }
    }

    /**
     * Byte 0 holds output light states in bits 0 to 4.
     */
    public boolean OutLightTaxi(){ return Utilities.MaskFlagCheck(_rawData[0], (byte)(1 << 0)); }
    public boolean OutLight1(){ return Utilities.MaskFlagCheck(_rawData[0], (byte)(1 << 1)); }
    public boolean OutLight2(){ return Utilities.MaskFlagCheck(_rawData[0], (byte)(1 << 2)); }
    public boolean OutLight3(){ return Utilities.MaskFlagCheck(_rawData[0], (byte)(1 << 3)); }
    public boolean OutLight4(){ return Utilities.MaskFlagCheck(_rawData[0], (byte)(1 << 4)); }

    /**
     * (byte)(1 << 7) is 0x80, the top bit of byte 1.
     */
    public boolean KeyInserted(){ return Utilities.MaskFlagCheck(_rawData[1], (byte)(1 << 7)); }

    /**
     * Byte 2 holds input states in bits 0 to 5, byte 3 holds generic inputs in bits 0 to 3, and
     * byte 4 holds four more inputs in bits 0 to 3.
     */
    public boolean InPio0(){ return Utilities.MaskFlagCheck(_rawData[2], (byte)(1 << 0)); }
    public boolean InPio1(){ return Utilities.MaskFlagCheck(_rawData[2], (byte)(1 << 1)); }
    public boolean InAux1(){ return Utilities.MaskFlagCheck(_rawData[2], (byte)(1 << 2)); }
    public boolean InAux2(){ return Utilities.MaskFlagCheck(_rawData[2], (byte)(1 << 3)); }
    public boolean InPassenger(){ return Utilities.MaskFlagCheck(_rawData[2], (byte)(1 << 4)); }
    public boolean InCarLights(){ return Utilities.MaskFlagCheck(_rawData[2], (byte)(1 << 5)); }

    public boolean InGeneric1(){ return Utilities.MaskFlagCheck(_rawData[3], (byte)(1 << 0)); }
    public boolean InGeneric2(){ return Utilities.MaskFlagCheck(_rawData[3], (byte)(1 << 1)); }
    public boolean InGeneric3(){ return Utilities.MaskFlagCheck(_rawData[3], (byte)(1 << 2)); }
    public boolean InGeneric4(){ return Utilities.MaskFlagCheck(_rawData[3], (byte)(1 << 3)); }


    public boolean InIgnition(){ return Utilities.MaskFlagCheck(_rawData[4], (byte)(1 << 0)); }
    public boolean InPanic(){ return Utilities.MaskFlagCheck(_rawData[4], (byte)(1 << 1)); }
    public boolean InAntiTamper(){ return Utilities.MaskFlagCheck(_rawData[4], (byte)(1 << 2)); }
    public boolean InPowerButton(){ return Utilities.MaskFlagCheck(_rawData[4], (byte)(1 << 3)); }

    /**
     * Reads the same byte 5 whose bits 0 and 1 the two 16-bit checks below test, but selects the
     * bit by an index argument.
     */
    public boolean AnalogueIsAvailable(int analogIndex){ return Utilities.MaskFlagCheckByIndex(_rawData[5], analogIndex); }
    public boolean Analog1Is16bit(){ return Utilities.MaskFlagCheck(_rawData[5], (byte)(1 << 0)); }
    public boolean Analog2Is16bit(){ return Utilities.MaskFlagCheck(_rawData[5], (byte)(1 << 1)); }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this object's
     * values.
     */
    public int[] Analogs(){ return _analogs; }

}
