/*
 * Maps the byte feedback codes 0 to 3 that follow a discount card submission to named outcomes.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum DiscountCardAcceptedFeedback {
    DiscountAccepted(0),
    ERROR_MessageC6WrongLenght(1),
    ERROR_NotOnSptoppedState(2),
    ERROR_WrongTripNumber(3)
    ;
    private byte _value;

    DiscountCardAcceptedFeedback(int value){
        _value = (byte)value;
    }

    public byte getValue(){
        return _value;
    }

    /**
     * Returns null for any code above 3 or below 0.
     */
    public static DiscountCardAcceptedFeedback getValue(byte value){
        for(DiscountCardAcceptedFeedback b : values()){
            if(b.getValue() == value){
                return b;
            }
        }
        return null;
    }
}
