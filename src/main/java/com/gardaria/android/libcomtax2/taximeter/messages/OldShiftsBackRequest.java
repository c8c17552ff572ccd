/*
 * Builds the B4 request sent from the PC to the TAX device from an OldTripShiftRequest. The
 * constructor copies the search flag, record count and sequential number into the first three body
 * fields, then spreads FromDate over five one-byte fields. getMessageBodyDefinition fixes the
 * ten-byte layout that those indexes refer to.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.OldTripShiftRequest;

import java.util.Calendar;

public class OldShiftsBackRequest extends ComTax2Message {
    public static final String COMMAND = "B4";

    public OldShiftsBackRequest(OldTripShiftRequest otsr){
        super(
            (byte)COMMAND.charAt(0),
            (byte)COMMAND.charAt(1),
            DestinationDevices.PC,
            DestinationDevices.TAX
        );

        this._fields[0].value = otsr.QuickSearch;
        this._fields[1].value = otsr.MaxRecordToTransmit;
        this._fields[2].value = otsr.RecordSequentialNumber;
        if(otsr.FromDate != null){
            this._fields[3].value = (byte)otsr.FromDate.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, so the +1 turns March (2) into 3; the cast applies to
            // the month before the addition.
            this._fields[4].value = (byte)otsr.FromDate.get(Calendar.MONTH)+1;
            // The year is sent as its offset from 2000 in a single byte.
            this._fields[5].value = (byte)(otsr.FromDate.get(Calendar.YEAR)-2000);
            this._fields[6].value = (byte)otsr.FromDate.get(Calendar.HOUR_OF_DAY);
            this._fields[7].value = (byte)otsr.FromDate.get(Calendar.MINUTE);

        } else {
            // Without a FromDate, all five date bytes are sent as 0.
            this._fields[3].value = 0;
            this._fields[4].value = 0;
            this._fields[5].value = 0;
            this._fields[6].value = 0;
            this._fields[7].value = 0;

        }
    }

    public OldShiftsBackRequest(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        // The trailing comments are byte offsets: the 2-byte field at offset 3 pushes the date
        // bytes to offsets 5 through 9, giving a 10-byte body.
        MessageField[] result = new MessageField[8];
        result[0] = new MessageField(1, FieldType.CT2Bool, true); //0
        result[1] = new MessageField(1, FieldType.CT2Byte, 1); //1
        result[2] = new MessageField(2, FieldType.CT2UInt16, 0); //3
        result[3] = new MessageField(1, FieldType.CT2Byte, 0); //5
        result[4] = new MessageField(1, FieldType.CT2Byte, 0); //6
        result[5] = new MessageField(1, FieldType.CT2Byte, 0); //7
        result[6] = new MessageField(1, FieldType.CT2Byte, 0); //8
        result[7] = new MessageField(1, FieldType.CT2Byte, 0); //9
        return result;
    }
}
