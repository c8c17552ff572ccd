/*
 * Maps the int feedback codes 0 to 3 to named discount card outcomes. The code is stored as an int
 * rather than a byte.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum DiscountCardFeedback {
    DiscountAccepted(0),
    ERROR_MessageC6WrongLength(1),
    ERROR_NotOnStoppedState(2),
    ERROR_WrongTripNumber(3);

    private int _value;
    DiscountCardFeedback(int value){
        _value = value;
    }

    public int getValue(){
        return _value;
    }

    /**
     * Returns null for codes outside 0 to 3.
     */
    public static DiscountCardFeedback getValue(int value){
        for(DiscountCardFeedback dcf : values()){
            if(dcf.getValue() == value){
                return dcf;
            }
        }
        return null;
    }



}
