/*
 * Maps a data-flash test result byte: 0 is OK and 1 is Failed.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum DataFlashTestEnum {
    OK(0),
    Failed(1);

    private byte _value;
    DataFlashTestEnum(int value){
        _value = (byte)(value);
    }

    public byte getValue(){
        return  _value;
    }

    /**
     * Returns null for any code other than 0 or 1.
     */
    public static DataFlashTestEnum getValue(byte value){
        for(DataFlashTestEnum b : values()){
            if(b.getValue() == value){
                return  b;
            }
        }
        return null;
    }

}
