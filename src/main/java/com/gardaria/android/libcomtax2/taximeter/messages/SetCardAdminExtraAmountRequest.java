/*
 * Builds the "V2" request: a 4-byte body holding a card sub-type byte, a 16-bit extra amount and a
 * reconnect byte. The constructor fills them in the same order the body definition declares.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SetCardAdminExtraAmountRequest extends ComTax2Message
{
    public final static String COMMAND = "V2";

    public SetCardAdminExtraAmountRequest(byte cardSubtype,
                                          int extraAmount,
                                          byte reconnect)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        _fields[0].value = cardSubtype;
        // The amount goes into a UINT16 field, so it must lie in the range 0 to 65535.
        _fields[1].value = extraAmount;
        _fields[2].value = reconnect;
    }

    public SetCardAdminExtraAmountRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // The body totals 1 + 2 + 1 = 4 bytes, and the constructor's indexes 0 to 2 follow this
        // order.
        return new MessageField[]{
                // BYTE - card sub-type
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),
                // UINT16 - extra amount
                new MessageField<Integer>(2, FieldType.CT2UInt16, 0),
                // BYTE - re-connect - 0 / 1 - false / true
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0)
        };
    }
}
