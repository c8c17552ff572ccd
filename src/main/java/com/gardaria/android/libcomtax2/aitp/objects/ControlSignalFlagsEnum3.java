/*
 * Names single-bit flags of the third control-signal word: three camera power bits in the low
 * nibble and three extra I/O bits from 0x10 to 0x40.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum ControlSignalFlagsEnum3 {
    None((short)0x0000),
    CAMERA1_POWON((short)0x0001),
    CAMERA2_POWON((short)0x0002),
    CAMERA3_POWON((short)0x0004),
    EXTRA_IO_0((short)0x0010),
    EXTRA_IO_1((short)0x0020),
    EXTRA_IO_2((short)0x0040)
    ;
    private short _value;
    private ControlSignalFlagsEnum3(short value){
        _value = value;
    }
    public short Value(){
        return _value;
    }

    /**
     * Returns None for 0, for an unlisted bit and for any multi-bit mask such as 0x0003.
     */
    public static ControlSignalFlagsEnum3 Value(int value){
        for(ControlSignalFlagsEnum3 csfe : ControlSignalFlagsEnum3.values()){
            if(csfe.Value() == value)
                return csfe;
        }
        return None;
    }
}
