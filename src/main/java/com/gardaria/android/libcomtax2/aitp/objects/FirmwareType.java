/*
 * Decodes a packed firmware-type byte: bits 0x01, 0x02 and 0x04 are capability flags, and bits 3
 * to 5 hold a display position.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.Utilities;

public class FirmwareType {
    private byte _data;

    public FirmwareType(byte data){
        _data = data;
    }

    public boolean isTaximeter(){
        return Utilities.MaskFlagCheck(_data, (byte)0x01);
    }

    public boolean isTaximeterSecureDisplay(){
        return Utilities.MaskFlagCheck(_data, (byte)0x02);
    }

    public boolean isMID() { return Utilities.MaskFlagCheck(_data, (byte)0x04); }

    public int getDisplayPosition(){
        // Example: 0x1D gives position 3, with isTaximeter and isMID true. The & 0x07 discards the
        // sign extension of a negative byte.
        return (_data >> 3) & 0x07;
    }
}
