/*
 * Builds the DY request from the PC to the TAX device for a dynamic forfait trip. The constructor
 * copies six members of a ForfaitDynamic into the body fields in declared order and keeps the
 * object for later retrieval. ForfaitTripDynamicResponse uses the same command code with the
 * device pair in the opposite order.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.ForfaitDynamic;

public class ForfaitTripDynamicRequest extends ComTax2Message {
    public static final String COMMAND = "DY";

    /**
     * Set only by the first constructor or the setter and never rebuilt from the fields, so a
     * message made through the copying constructor returns null here until it is set.
     */
    private ForfaitDynamic _fd;

    //region Constructors
    public ForfaitTripDynamicRequest(ForfaitDynamic forfaitDynamic) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        _fd = forfaitDynamic;
        // The assignment order must match getMessageBodyDefinition. By declared sizes the layout
        // is a 4-byte fare and a 1-byte ManualBlock, then a 6-byte mask and a 1-byte flag for
        // disable, and the same pair again for clear: 19 bytes in all.
        _fields[0].value = _fd.FareAmount;
        _fields[1].value = _fd.ManualBlock;
        _fields[2].value = _fd.MesDisableMask;
        _fields[3].value = _fd.MLNSDisable;
        _fields[4].value = _fd.MesClearMask;
        _fields[5].value = _fd.MLNSClear;
    }

    @SuppressWarnings("unused")
    public ForfaitTripDynamicRequest(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }
    //endregion

    //region Message definition
    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        return new MessageField[]{
                new MessageField<Long>(4, FieldType.CT2UInt32, 0L),         // FareAmount
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),     // ManualBlock
                new MessageField<byte[]>(6, FieldType.CT2ByteArray, new byte[6]), // MesDisableMask
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),     // MLNSDisable
                new MessageField<byte[]>(6, FieldType.CT2ByteArray, new byte[6]), // MesClearMask
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),     // MLNSClear
        };
    }
    //endregion

    public ForfaitDynamic getDynamicForfaitData() {
        return _fd;
    }

    public void setDynamicForfaitData(ForfaitDynamic fd) {
        _fd = fd;
    }
}
