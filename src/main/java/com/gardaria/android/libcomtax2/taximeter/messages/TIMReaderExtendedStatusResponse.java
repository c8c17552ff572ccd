/*
 * Decodes the taximeter's "I1" extended reader status reply. The base message parses the body with
 * the eleven-field layout below, and getTIMReaderExtendedStatus hands the parsed fields and raw
 * body to TIMReaderExtendedStatus to build the result, caching it on first use. fire targets the
 * dedicated extended-status event, and shouldFire reports whether that event has any listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMReaderExtendedStatus;

public class TIMReaderExtendedStatusResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "I1";
    /**
     * Lazily built result of getTIMReaderExtendedStatus. It is null until the first call.
     */
    private TIMReaderExtendedStatus _status;

    public TIMReaderExtendedStatusResponse()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TIMReaderExtendedStatusResponse(ComTax2Message msg)
    {
        super(msg);
    }


    @Override
    protected MessageField[] getMessageBodyDefinition(int length)
    {
        // Fixed layout whatever the length: three one-byte booleans, one byte, fixed strings of 11
        // and 17 chars, a 4-byte and a 2-byte unsigned integer, a 9-char string and two more
        // 4-byte unsigned integers, for 3+1+11+17+4+2+9+4+4 = 55 bytes. The part from the fourth
        // field through the 9-char string matches the 44-byte "IS" status layout.
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Bool, false),
                new MessageField<>(1, FieldType.CT2Bool, false),
                new MessageField<>(1, FieldType.CT2Bool, false),
                new MessageField<>(1, FieldType.CT2Byte, (byte)0),
                new MessageField<>(11, FieldType.CT2StringFixed, "           "),
                new MessageField<>(17, FieldType.CT2StringFixed, "                 "),
                new MessageField<>(4, FieldType.CT2UInt32, 0L),
                new MessageField<>(2, FieldType.CT2UInt16, 0),
                new MessageField<>(9, FieldType.CT2StringFixed, "         "),
                new MessageField<>(4, FieldType.CT2UInt32, 0L),
                new MessageField<>(4, FieldType.CT2UInt32, 0L),
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager)
    {
        taximeterManager.OnTIMReaderExtendedStatusResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager)
    {
        return taximeterManager.OnTIMReaderExtendedStatusResponseReceived.getRegisteredListenersCount() > 0;
    }

    public TIMReaderExtendedStatus getTIMReaderExtendedStatus()
    {
        if(_status == null)
        {
            // Built once. Later calls return the same instance even if _fields or _body are
            // changed afterwards.
            _status = TIMReaderExtendedStatus.fromTIMReaderExtendedStatusResponse(_fields, _body);
        }
        return _status;
    }
}
