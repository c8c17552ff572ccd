/*
 * Maps payment types to codes 0x30 to 0x35, which are the ASCII digits '0' to '5'.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum PaymentTypes {
    Cash((byte) 0x30),
    CommercialCreditCard((byte)0x31),
    PrepaidBadge((byte)0x32),
    CorporateCreditCard((byte)0x33),
    CommercialDebitCard((byte)0x34),
    RRCodePayment((byte)0x35),
    ;

    private byte _value;

    PaymentTypes(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Any unmatched code falls back to Cash, so an unknown payment type cannot be told apart from
     * a real cash code.
     */
    public static PaymentTypes getValue(byte value)
    {
        for(PaymentTypes msg : PaymentTypes.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return Cash;
    }
}
