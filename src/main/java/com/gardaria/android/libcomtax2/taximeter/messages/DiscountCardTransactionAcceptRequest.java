/*
 * Builds the PC-to-taximeter "C6" request that accepts a discount card transaction. It copies the
 * trip number, card type, card number, expiry date, authentication code, discount percentage and
 * limit from a DiscountCard into a fixed 33-byte body.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.DiscountCard;
import com.gardaria.android.libutility.conversions.StringUtility;

public class DiscountCardTransactionAcceptRequest extends ComTax2Message {
    /**
     * The card and its DiscountCardNumber must not be null, since the constructor reads the card's
     * fields and calls length() on the number.
     */
    public DiscountCardTransactionAcceptRequest(final DiscountCard card) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        _fields[0].value = card.TripNumber;
        // The enum's numeric value is stored in the one-byte card-type field.
        _fields[1].value = card.DiscountCardType.getValue();
        // The pad count is 16 minus the number's length, for example 10 for a six-digit number,
        // matching the 16-character field width.
        _fields[2].value = StringUtility.padRight(card.DiscountCardNumber, 16 - card.DiscountCardNumber.length());
        _fields[3].value = card.DiscountCardExpiryDate;
        _fields[4].value = card.AuthenticationCode;
        _fields[5].value = card.DiscountPercentage;
        _fields[6].value = card.DiscountLimitAmount;
    }

    public DiscountCardTransactionAcceptRequest(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        return new MessageField[]{
                new MessageField<>(2, FieldType.CT2UInt16, 0),                 // trip number
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),            // card type
                new MessageField<>(16, FieldType.CT2StringFixed, "                "),   // card number
                new MessageField<>(4, FieldType.CT2StringFixed, "0000"),               // card expiry date
                new MessageField<>(4, FieldType.CT2UInt32, 0L),                // authentication code
                new MessageField<>(2, FieldType.CT2UInt16, 0),                 // discount percentage
                new MessageField<>(4, FieldType.CT2UInt32, 0L)                 // discount limit amount
        };
    }

    public static final String COMMAND = "C6";
}
