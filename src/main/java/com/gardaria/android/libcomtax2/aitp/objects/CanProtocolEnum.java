/*
 * Maps the one-byte CAN protocol selector codes to named constants and back.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum CanProtocolEnum{
    None((byte)0x00),
    FMS((byte)0x01),
    OBD2((byte)0x02),
    GENERIC_250kbps((byte)0x03),
    GENERIC_500kbps((byte)0x04),
    GENERIC_1000kbps((byte)0x05)
    ;
    private byte _value;

    private CanProtocolEnum(byte value){
        _value = value;
    }
    public byte getValue(){
        return _value;
    }

    /**
     * Finds the constant by searching the codes in order. An unlisted code such as 0x07 yields
     * None, the same constant as code 0x00, so callers cannot tell the two apart.
     */
    public static CanProtocolEnum getValue(byte value){
        CanProtocolEnum[] values = CanProtocolEnum.values();
        for(CanProtocolEnum cpe : values){
            if(cpe.getValue() == value)
                return cpe;
        }
        return None;
    }
}
