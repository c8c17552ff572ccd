/*
 * Builds the FF message that the PC sends to the TAX device. It carries a fare amount as a fixed
 * eight-character string, which is checked on construction and again on every set.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ForfaitTrip extends ComTax2Message {
    public static String COMMAND = "FF";

    //region Constructors
    public ForfaitTrip(String fareAmount) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Rejects any length other than 8, so "00001250" is accepted and "1250" throws; a null
        // argument fails with a NullPointerException from length().
        if (fareAmount.length() != 8)
            throw new IllegalArgumentException("FareAmount value must be 8 characters");
        _fields[0].value = fareAmount;
    }

    @SuppressWarnings("unused")
    public ForfaitTrip(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }
    //endregion

    //region Message definition
    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        return new MessageField[]{
                new MessageField<String>(8, FieldType.CT2StringFixed, "00000000"),  // FareAmount
        };
    }

    //endregion

    public String getFareAmount() {
        return (String) _fields[0].value;
    }

    /**
     * Applies the same eight-character check as the constructor, and leaves the stored value
     * unchanged when it throws.
     */
    public void setFareAmount(String fareAmount) {
        if (fareAmount.length() != 8)
            throw new IllegalArgumentException("FareAmount value must be 8 characters");
        _fields[0].value = fareAmount;
    }
}
