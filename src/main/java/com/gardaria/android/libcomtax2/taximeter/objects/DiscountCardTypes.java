/*
 * Maps byte 0 to SSC and byte 1 to Presidential.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum DiscountCardTypes {
    SSC(0),
    Presidential(1)
    ;
    private byte _value;
    DiscountCardTypes(int value) {
        _value = (byte)value;
    }
    public byte getValue(){
        return _value;
    }
    /**
     * Returns null for any byte other than 0 or 1.
     */
    public static DiscountCardTypes getValue(byte value){
        for(DiscountCardTypes b : values()){
            if(b.getValue() == value){
                return  b;
            }
        }
        return null;
    }
}
