/*
 * Maps byte codes 0, 1 and 2 to the three counting modes.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum CountingModes {

    Time(0),
    Distance(1),
    Double(2);

    private byte _value;
    CountingModes(int value){
        _value = (byte)(value);
    }

    public byte getValue(){
        return  _value;
    }

    /**
     * Returns null for codes with no constant, so 3 gives null.
     */
    public static CountingModes getValue(byte value){
        for(CountingModes b : values()){
            if(b.getValue() == value){
                return  b;
            }
        }
        return null;
    }


}
