/*
 * Names single-bit flags of the first 16-bit control-signal word. Each constant holds its bit
 * mask, and a reverse lookup maps a raw value back to a constant.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum ControlSignalFlagsEnum1 {
    None((short)0x0000),
    QuecUsb1_Disable((short)0x0001),
    QuecUsb2_Disable((short)0x0002),
    QuecUsb3_Disable((short)0x0004),
    QuecUsb4_Disable((short)0x0008),
    ExtUSBPowerEnbl((short)0x0100),//Enable the external +12V of the unit
    QuecHub_Reset((short)0x0200),
    QuecUarts_NReset((short)0x0400),//Quectel UARTs Active low reset
    LAN_Power((short)0x0800)
    ;
    private short _value;
    private ControlSignalFlagsEnum1(short value){
        _value = value;
    }
    public short Value(){
        return _value;
    }

    /**
     * Matches only a value equal to exactly one constant's mask. A combined word such as 0x0101
     * (ExtUSBPowerEnbl plus QuecUsb1_Disable) matches nothing and returns None, as does 0.
     */
    public static ControlSignalFlagsEnum1 Value(int value){
        for(ControlSignalFlagsEnum1 csfe : ControlSignalFlagsEnum1.values()){
            if(csfe.Value() == value)
                return csfe;
        }
        return None;
    }
}
