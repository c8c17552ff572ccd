/*
 * Decodes the SG message in which the taximeter sends its general information to the PC.
 * getMessageBodyDefinition chooses 25, 27 or 29 fields from the received body length.
 * getGeneralInfo hands the decoded fields and that length to GeneralInfo once and caches the
 * result. fire raises OnGeneralInfoResponseReceived on the manager, and shouldFire reports whether
 * that event has listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.DecimalDigitsForMoney;
import com.gardaria.android.libcomtax2.taximeter.objects.GeneralInfo;
import com.gardaria.android.libcomtax2.taximeter.objects.MeterStatus;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterFamilyID;

public class GeneralInfoResponse extends ComTax2Message implements ITaximeterMessage {

    public static final String COMMAND = "SG";

    /**
     * Equals the byte total of the 25 base fields defined below: 10 + 4 + 7 × 1 + 2 + 3 × 1 + 3 +
     * 3 + 5 + 17 + 5 + 4 + 1 + 2 + 2 + 3 + 3 × 1 + 26 = 98.
     */
    private static final int VER_Old_Len98 = 98;
    private static final int VER_HwID_Len114 = 114;

    private GeneralInfo _generalInfo;

    public GeneralInfoResponse() {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);

    }

    public GeneralInfoResponse(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        MessageField[] messageField;

        // Sizes the array from _body rather than varSize, so _body must hold the received bytes
        // before this runs. The thresholds are cumulative byte totals. The 98 base bytes plus
        // HardwareID and its divider (16 + 1) give 115, and HardwareIDIMEI plus UseIMEI (15 + 1)
        // give 131. For example, a 120-byte body gets 27 fields, and no field covers its bytes
        // past 115.
        if (_body.length >= 131) {

            messageField = new MessageField[29];

        }
        else if(_body.length >= 115){

            messageField = new MessageField[27];

        }
        else{

            messageField = new MessageField[25];

        }

        // The defaults below fill any unset field: meter status Disabled, family F1F3 and money in
        // cents. Other fields default to zero, zero bytes or strings of '0' characters matching
        // their fixed lengths.
        messageField[0] = new MessageField<String>(10, FieldType.CT2StringFixed, "0000000000");
        messageField[1] = new MessageField<Long>(4, 4, 4, FieldType.CT2UInt32, 0L);
        messageField[2] = new MessageField<Byte>(1, FieldType.CT2Byte, MeterStatus.Disabled.getValue());
        messageField[3] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);           // IsPrintingGC
        messageField[4] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);           // ReservedC[0]
        messageField[5] = new MessageField<Byte>(1, FieldType.CT2Byte, TaximeterFamilyID.F1F3.getValue());           // FamilyID
        messageField[6] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);           // PassengerSide
        messageField[7] = new MessageField<Integer>(2, FieldType.CT2UInt16, 0);            // CarID
        messageField[8] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);           // TariffRegIndex
        messageField[9] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);           // BackupBattery
        messageField[10] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);          // LCDContrast
        messageField[11] = new MessageField<byte[]>(3, FieldType.CT2ByteArray, new byte[3]);         // CompanyPhoneNumber
        messageField[12] = new MessageField<byte[]>(3, FieldType.CT2ByteArray, new byte[3]);         // DriverPhoneNumber
        messageField[13] = new MessageField<String>(5, FieldType.CT2StringFixed, "00000");           // DriverCode
        messageField[14] = new MessageField<String>(17, FieldType.CT2StringFixed, "00000000000000000");           // VehicleNumber
        messageField[15] = new MessageField<byte[]>(5, FieldType.CT2ByteArray, new byte[5]);         // ReservedF[5]
        messageField[16] = new MessageField<Long>(4, FieldType.CT2UInt32, 0L);               // SummaryCurrentDriver
        messageField[17] = new MessageField<Byte>(1, FieldType.CT2Byte, DecimalDigitsForMoney.Cents.getValue());          // DecimalDigitsForMoney
        messageField[18] = new MessageField<byte[]>(2, FieldType.CT2ByteArray, new byte[2]);           // AlarmPKToneASCII
        messageField[19] = new MessageField<Integer>(2, FieldType.CT2UInt16, 0);            // DisplayPage
        messageField[20] = new MessageField<Integer>(3, FieldType.CT2UInt24, 0);            // ReservedH
        messageField[21] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);          // DriverCount
        messageField[22] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);          // NmeaDataPeriod
        messageField[23] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);          // "RS/GPS" Baudrate
        messageField[24] = new MessageField<String>(26, FieldType.CT2StringFixed, "00000000000000000000000000");            // Dest

        // Uses the same thresholds as the array sizing above, so indices 25 to 28 are only filled
        // when the chosen array has room for them.
        if (_body.length >= 115) {

            messageField[25] = new MessageField<String>(16, FieldType.CT2StringFixed, "0000000000000000");           // HardwareID
            messageField[26] = new MessageField<Integer>(1, FieldType.CT2Byte, 0);              // HardwareIDDevider

        }

        if (_body.length >= 131) {

            messageField[27] = new MessageField<String>(15, FieldType.CT2StringFixed, "000000000000000");           // HardwareIDIMEI
            messageField[28] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0);            // UseIMEI

        }

        return messageField;
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {

        taximeterManager.OnGeneralInfoResponseReceived.fire(taximeterManager, this);

    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {

        boolean shouldFire = false;
        // True only when at least one listener is registered for the event.
        if (taximeterManager.OnGeneralInfoResponseReceived.getRegisteredListenersCount() > 0) shouldFire = true;
        return shouldFire;
    }

    /*
     * G E T T E R S   A N D   S E T T E R S
     */

    public GeneralInfo getGeneralInfo() {

        if (_generalInfo == null) {

            // Passes the body length along with the fields. The object is created on the first
            // call and reused afterwards, so later changes to _fields are not seen.
            _generalInfo = new GeneralInfo(_fields, _body.length);

        }

        return _generalInfo;

    }

}
