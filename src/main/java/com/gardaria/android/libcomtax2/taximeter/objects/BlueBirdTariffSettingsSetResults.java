/*
 * Maps the byte result codes 0 to 5 of a tariff-settings write to named results.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum BlueBirdTariffSettingsSetResults {
    Success(0),
    InvalidTaximeterStatus(1),
    InvalidCt2Message(2),
    InvalidQuestionValues(3),
    ErrorSavingValues(4),
    ErrorUpdatyingTariffCRC(5),
    ;

    private byte _value;
    BlueBirdTariffSettingsSetResults(int value){
        _value = (byte)(value);
    }

    public byte getValue(){
        return  _value;
    }

    /**
     * Scans every constant for a matching code and returns null when none matches, so a code of 6
     * gives null.
     */
    public static BlueBirdTariffSettingsSetResults getValue(byte value){
        for(BlueBirdTariffSettingsSetResults b : values()){
            if(b.getValue() == value){
                return  b;
            }
        }
        return null;
    }

}
