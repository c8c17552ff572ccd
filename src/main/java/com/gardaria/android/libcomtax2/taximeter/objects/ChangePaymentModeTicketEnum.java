/*
 * Maps codes 0, 1 and 2 to ticket choices for a payment-mode change.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum ChangePaymentModeTicketEnum {
    DefaultByTariff(0),
    Force(1),
    Skip(2);

    private byte _value;
    ChangePaymentModeTicketEnum(int value){
        _value = (byte) value;
    }
    public byte Value(){
        return _value;
    }

    /**
     * Takes an int and compares it against each stored byte. Any code with no match falls back to
     * DefaultByTariff instead of null, so 7 gives DefaultByTariff.
     */
    public static ChangePaymentModeTicketEnum Value(int value){
        for(ChangePaymentModeTicketEnum cpmte : ChangePaymentModeTicketEnum.values())
        {
            if(cpmte.Value() == value)
                return cpmte;
        }
        return DefaultByTariff;
    }
}
