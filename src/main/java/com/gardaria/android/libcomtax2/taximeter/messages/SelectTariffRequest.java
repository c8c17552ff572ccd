/*
 * Builds the "BT" request, whose body length varies: 1 byte with only the tariff number, 5 with a
 * km value, 10 with km, hrs and homogen. The constructor picks the layout from which optional
 * arguments are non-null and replaces the default _fields with it before filling the values.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SelectTariffRequest extends ComTax2Message
{
    public static String COMMAND = "BT";

    public SelectTariffRequest(int tariffNumber,
                               Long km,
                               Long hrs,
                               Byte homogen)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // All three optionals give the 10-byte layout; km without both others gives 5; no km gives
        // 1.
        if(km != null && hrs != null && homogen != null)
            _fields = getMessageBodyDefinition(10);
        else if(km != null)
            _fields = getMessageBodyDefinition(5);
        else
            _fields = getMessageBodyDefinition(1);
        // The tariff number is narrowed to a byte, so for example 300 is stored as 44.
        _fields[0].value = (byte) tariffNumber;
        if(km != null)
            _fields[1].value = km;
        if(hrs != null)
            _fields[2].value = hrs;
        if(homogen != null)
            _fields[3].value = homogen;
    }

    public SelectTariffRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // A zero-length body has no fields and yields null, not an empty array.
        if(dataLength == 0)
            return null;
        if(dataLength == 1)
            return new MessageField[]{
                    // BYTE - tariff number
                    new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0)
            };
        if(dataLength == 5)
            return new MessageField[]{
                    // BYTE - tariff number
                    new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0),
                    // UINT32 - km
                    new MessageField<Long>(FieldType.CT2UInt32, 4, 0L),
            };
        // Any length other than 0, 1 or 5 falls through to the full layout of 1 + 4 + 4 + 1 = 10
        // bytes.
        return new MessageField[]{
                // BYTE - tariff number
                new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0),
                // UINT32 - km
                new MessageField<Long>(FieldType.CT2UInt32, 4, 0L),
                // UINT32 - hrs
                new MessageField<Long>(FieldType.CT2UInt32, 4, 0L),
                // BYTE - homogen
                new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0)
        };
    }

    //region Get / Set

    public int getTariffNumber()
    {
        // the field may hold a Byte or an Integer
        return ((Number) _fields[0].value).intValue();
    }

    public void setTariffNumber(int value)
    {
        // Stores a boxed Integer, unlike the constructor, which stores a Byte.
        _fields[0].value = value;
    }

    public Long getAmount()
    {
        // Reads field 1, the UINT32 km value, so it needs the 5-byte or 10-byte layout.
        return (Long) _fields[1].value;
    }

    public void setAmount(Long value)
    {
        // Writes the km field, which only the 5-byte and 10-byte layouts contain.
        _fields[1].value = value;

    }

    //endregion Get / Set

}
