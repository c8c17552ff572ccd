/*
 * Describes the body of the taximeter's "SN" extended status reply, whose size depends on the
 * received bytes: the definition method receives the raw body and reads a tariff count and a flag
 * from it to size the field array. The layout is twenty fixed fields, then one 3-byte entry per
 * tariff, then five trailing fields when the first body byte is set. The parsed fields become a
 * TaximeterExtendedStatus on demand through the shared response base, which caches the result.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterExtendedStatus;

import java.util.GregorianCalendar;

import static com.gardaria.android.libcomtax2.serialization.FieldType.*;

public class TaximeterExtendedStatusNewResponse extends TaximeterExtendedStatusResponseBase {

    public static final String COMMAND = "SN";

    public TaximeterExtendedStatusNewResponse() {
        // The reply travels from the taximeter to the PC, and the two command bytes are the two
        // characters of COMMAND.
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TaximeterExtendedStatusNewResponse(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength, byte[] bodyData) {

        MessageField[] fields = null;

        // Offset 57 is the byte that the fixed layout below places in field 19. Five single bytes,
        // ten 4-byte amounts, a 6-byte time, two single bytes and a 4-byte trip number add up to
        // 57. The mask reads the count as unsigned, 0 to 255. The body must hold at least 58
        // bytes, or this index throws.
        int TariffsCount = bodyData[57] & 0xFF;

        // A zero first byte means only the fixed fields and the tariffs; otherwise five slots are
        // reserved at the end for the extended fields. Example: 3 tariffs with first byte 1 give
        // 28 slots and an 80-byte body (58 fixed, 9 tariff and 13 extended bytes).
        if (bodyData[0] == 0){
            fields = new MessageField[TariffsCount + 20];
        }
        else {
            fields = new MessageField[TariffsCount + 25];
        }

        //LanguageIndex, 1
        fields[0] = new MessageField<>(1, CT2Byte, (byte)0);

        //WindowIndex, 1
        fields[1] = new MessageField<>(1, CT2Byte, (byte)0);

        //DisplayBrightnessLevel, 1
        fields[2] = new MessageField<>(1, CT2Byte, (byte)0);

        //SoundVolume, 1
        fields[3] = new MessageField<>(1, CT2Byte, (byte)0);

        //0, 1
        fields[4] = new MessageField<>(1, CT2Byte, (byte)0);

        //CurrentFare, 4
        fields[5] = new MessageField<>(4, CT2UInt32, (long)0);

        //CurrentExtras, 4
        fields[6] = new MessageField<>(4, CT2UInt32, (long)0);

        //CurrentDiscounts, 4
        fields[7] = new MessageField<>(4, CT2UInt32, (long)0);

        //CurrentMisc, 4
        fields[8] = new MessageField<>(4, CT2UInt32, (long)0);

        //TotalTripFare 4 Gross Ammount
        fields[9] = new MessageField<>(4, CT2UInt32, (long)0);

        //TotalTripExtras 4
        fields[10] = new MessageField<>(4, CT2UInt32, (long)0);

        //TotalTripDiscounts 4
        fields[11] = new MessageField<>(4, CT2UInt32, (long)0);

        //TotalTripMisc 4
        fields[12] = new MessageField<>(4, CT2UInt32, (long)0);

        //Trip Amount Notax.
        fields[13] = new MessageField<>(4, CT2UInt32, (long)0);

        //FullTripAmount 4
        fields[14] = new MessageField<>(4, CT2UInt32, (long)0);

        //TaximeterTime 6 bytes.
        fields[15] = new MessageField<>(6, CT2Date6ByteFormat, new GregorianCalendar());

        //CarIsBusy
        fields[16] = new MessageField<>(1, CT2Bool, false);

        //profile index.
        fields[17] = new MessageField<>(1, CT2Byte, (byte)0);

        //Trip number.
        fields[18] = new MessageField<>(4, CT2UInt32, (long)0);

        //Tariffs enabled bitmask.
        fields[19] = new MessageField<>(1, CT2Byte, (byte)0);

        // Tariff entries follow the twenty fixed fields, so the extended fields start at index 20
        // + TariffsCount.
        int startingIndex = 20;

        for (int i = 0; i < TariffsCount; i++) {
            //Tariffs.
            fields[startingIndex + i] = new MessageField<>(3, CT2UInt24, 0);
        }

        //If the first body byte is set, append the extended fields.
        if (bodyData[0] > 0){
            //TaxTaximeterStatus.OwnerVATexceeded
            fields[startingIndex + TariffsCount] = new MessageField<>(4, CT2UInt32, (long)0);

            //920 malisetup data
            fields[startingIndex + TariffsCount + 1] = new MessageField<>(4, CT2UInt32, (long)0);

            //Current Fare uncompressed.
            fields[startingIndex + TariffsCount + 2] = new MessageField<>(2, CT2UInt16, 0);

            //Flags for Language, Language special and ThemeSmall
            fields[startingIndex + TariffsCount + 3] = new MessageField<>(2, CT2UInt16, 0);

            //Territory preset
            fields[startingIndex + TariffsCount + 4] = new MessageField<>(1, CT2Byte, (byte)0);
        }

        return fields;
    }

    @Override
    protected TaximeterExtendedStatus initTaximeterExtendedStatus() {
        // Unlike the "SB" reply, no layout version is passed here; the variants differ only in how
        // many fields follow the fixed ones.
        return new TaximeterExtendedStatus(_fields);
    }
}
