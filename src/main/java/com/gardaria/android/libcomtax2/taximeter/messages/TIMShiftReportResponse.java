/*
 * Decodes the taximeter's "IA" shift report reply, whose body layout is chosen by its length. The
 * body is empty when there is no report, holds 15 base fields at 446 bytes, and holds 22 fields
 * otherwise, adding a taximeter item, a TIM request buffer and three CRC32 values. getShiftReport
 * converts the parsed fields into a cached TIMShiftReport, joining paired date and time strings
 * into calendars and trimming each length-prefixed buffer to its stated size. fire delivers the
 * message to listeners of the shift-report event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMShiftReport;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMShiftReportTypes;
import com.gardaria.android.libutility.conversions.StringUtility;

import java.util.Arrays;
import java.util.GregorianCalendar;

public class TIMShiftReportResponse extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "IA";

    /**
     * Cached result of getShiftReport. It stays null while the body is empty.
     */
    private TIMShiftReport _tsi;

    /**
     * Protected, so code outside this package and its subclasses builds the message from a
     * received ComTax2Message instead.
     */
    protected TIMShiftReportResponse()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TIMShiftReportResponse(ComTax2Message msg)
    {
        super(msg);
    }


    @Override
    protected MessageField[] getMessageBodyDefinition(int length)
    {
        // The base fields add up to 1+9+5+4+21+4+9+5+4*5+2+366 = 446 bytes. The extended layout
        // adds 2+84+2+buffer+12, giving 586 with a 40-byte buffer and 606 with a 60-byte buffer.
        MessageField[] fields;
        // A length of 0 gives zero fields, so nothing is parsed and getShiftReport returns null.
        if(length == 0)
        {
            // No Shift Report
            fields = new MessageField[0];
        }
        else if(length == 446)
        {
            // Shift Report with the base fields only
            fields = new MessageField[15];
        }
        else
        {
            // Shift Report with taximeter item, TIM request and CRC32 values
            fields = new MessageField[22];
        }

        // The following fields are available on all cases.
        if(fields.length > 0)
        {
            // Date and time are split into a 9-char and a 5-char string, joined in getShiftReport.
            // Indexes 0 to 14 must keep this order because getShiftReport reads them by position.
            fields[0] = new MessageField<>(1, FieldType.CT2Byte, (byte)0);
            fields[1] = new MessageField<>(9, FieldType.CT2StringFixed, "         ");
            fields[2] = new MessageField<>(5, FieldType.CT2StringFixed, "     ");
            fields[3] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
            fields[4] = new MessageField<>(21, FieldType.CT2StringFixed, "                     ");
            fields[5] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
            fields[6] = new MessageField<>(9, FieldType.CT2StringFixed, "         ");
            fields[7] = new MessageField<>(5, FieldType.CT2StringFixed, "     ");
            fields[8] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
            fields[9] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
            fields[10] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
            fields[11] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
            fields[12] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
            fields[13] = new MessageField<>(2, FieldType.CT2UInt16, 0);
            // The 366-byte buffer is read together with the UInt16 length at index 13, which gives
            // how many of its bytes are used.
            fields[14] = new MessageField<>(366, FieldType.CT2ByteArray, new byte[366]);

            // The extended fields come in length/buffer pairs: index 15 sizes index 16, and index
            // 17 sizes index 18.
            if(length > 446)
            {
                fields[15] = new MessageField<>(2, FieldType.CT2UInt16, 0);
                fields[16] = new MessageField<>(84, FieldType.CT2ByteArray, new byte[84]);
                fields[17] = new MessageField<>(2, FieldType.CT2UInt16, 0);

                // the TIM request buffer size depends on the total length
                if (length == 586)
                {
                    fields[18] = new MessageField<>(40, FieldType.CT2ByteArray, new byte[40]);
                }
                else
                {
                    fields[18] = new MessageField<>(60, FieldType.CT2ByteArray, new byte[60]);
                }

                // The last three fields are the CRC32 values read into CRC32Status, CRC32PublicKey
                // and CRC32Certificate.
                fields[19] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
                fields[20] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
                fields[21] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
            }
        }


        return fields;
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnTIMShiftReportResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnTIMShiftReportResponseReceived.getRegisteredListenersCount() > 0;
    }


    public TIMShiftReport getShiftReport()
    {
        if(_tsi == null)
        {
            // An empty body yields null and nothing is cached, so every call repeats this check.
            if(_body == null || _body.length == 0)
            {
                return null;
            }

            _tsi = new TIMShiftReport();
            _tsi.Type = TIMShiftReportTypes.getValue((byte)_fields[0].value);

            // The date and time strings are trimmed of trailing NULs and joined. Digits 0-3 give
            // the year, 4-5 the month, 6-7 the day, 8-9 the hour and 10-11 the minute. The month
            // is reduced by 1 because GregorianCalendar months start at 0, and seconds are set to
            // 0. Fewer than 12 characters or non-digit text makes this throw.
            String reportDateString = StringUtility.trimEnd((String) _fields[1].value, '\0');
            reportDateString += StringUtility.trimEnd((String) _fields[2].value, '\0');
            _tsi.ReportDate = new GregorianCalendar(
                    Integer.parseInt(reportDateString.substring(0, 4)),
                    Integer.parseInt(reportDateString.substring(4, 6)) - 1,
                    Integer.parseInt(reportDateString.substring(6, 8)),
                    Integer.parseInt(reportDateString.substring(8, 10)),
                    Integer.parseInt(reportDateString.substring(10, 12)),
                    0);
            // DriverNumber, ShiftSequentialNumber and the totals below are 4-byte unsigned values
            // held as long.
            _tsi.DriverNumber = (long) _fields[3].value;
            _tsi.TaximeterID = StringUtility.trimEnd((String) _fields[4].value, '\0');
            _tsi.ShiftSequentialNumber = (long) _fields[5].value;

            // The second date uses the same 12-character layout as the report date above, taken
            // from fields 6 and 7.
            String dateString = StringUtility.trimEnd((String) _fields[6].value, '\0');
            dateString += StringUtility.trimEnd((String) _fields[7].value, '\0');
            _tsi.Date = new GregorianCalendar(
                    Integer.parseInt(dateString.substring(0, 4)),
                    Integer.parseInt(dateString.substring(4, 6)) - 1,
                    Integer.parseInt(dateString.substring(6, 8)),
                    Integer.parseInt(dateString.substring(8, 10)),
                    Integer.parseInt(dateString.substring(10, 12)),
                    0);

            _tsi.TotalDistance = (long) _fields[8].value;
            _tsi.TotalHiredDistance = (long) _fields[9].value;
            _tsi.TotalTrips = (long) _fields[10].value;
            _tsi.TotalFareAmount = (long) _fields[11].value;
            _tsi.TotalExtrasAmount = (long) _fields[12].value;

            // Keeps the first n bytes of the 366-byte buffer, where n is the UInt16 at index 13.
            // For example, n = 100 keeps bytes 0 to 99. An n above 366 pads the copy with zeros.
            _tsi.TimResponse = Arrays.copyOf(((byte[]) _fields[14].value), (int) _fields[13].value);

            // Only the 22-field layouts carry these values. For a 446-byte body the item, request
            // and CRC members are not assigned here.
            if (_fields.length > 15) {
                // Trimmed the same way: the UInt16 at 15 sizes the 84-byte item buffer, and the
                // one at 17 sizes the 40- or 60-byte request buffer.
                _tsi.TimTaximeterItem = Arrays.copyOf(((byte[]) _fields[16].value), (int) _fields[15].value);
                _tsi.TimRequest = Arrays.copyOf(((byte[]) _fields[18].value), (int) _fields[17].value);

                // The three CRC32 values are copied as received from the body.
                _tsi.CRC32Status = (long) _fields[19].value;
                _tsi.CRC32PublicKey = (long) _fields[20].value;
                _tsi.CRC32Certificate = (long) _fields[21].value;
            }
        }

        return _tsi;
    }


}
