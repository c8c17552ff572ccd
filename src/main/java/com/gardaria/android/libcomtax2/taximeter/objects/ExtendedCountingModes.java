/*
 * Maps the byte codes 48 and 49 to two extended counting modes.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum ExtendedCountingModes {

    WaitingTime(48),
       Distance(49);

    private byte _value;
    ExtendedCountingModes(int value){
        _value = (byte)(value);
    }

    public byte getValue(){
        return  _value;
    }

    /**
     * Returns null for any code other than 48 or 49, so 0 gives null.
     */
    public static ExtendedCountingModes getValue(byte value){
        for(ExtendedCountingModes b : values()){
            if(b.getValue() == value){
                return  b;
            }
        }
        return null;
    }


}
