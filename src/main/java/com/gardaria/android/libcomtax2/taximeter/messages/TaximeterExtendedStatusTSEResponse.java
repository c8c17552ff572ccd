/*
 * Parses the taximeter's "E2" TSE extended status reply and converts it into an ExtendedStatusTSE.
 * The body definition chooses a 16-field or an 18-field layout by body length.
 * getTaximeterExtendedStatusTSE later applies the same length threshold, so it reads the trip and
 * shift slots only when they exist. fire passes the message to listeners of the manager's TSE
 * event, and the converted object is cached after the first call.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.ExtendedStatusTSE;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterStatus;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import static com.gardaria.android.libcomtax2.serialization.FieldType.*;

public class TaximeterExtendedStatusTSEResponse extends ComTax2Message implements ITaximeterMessage {

    public static final String COMMAND = "E2";

    /**
     * Cached conversion result, which stays null until getTaximeterExtendedStatusTSE first runs.
     */
    private ExtendedStatusTSE _esTse;

    public TaximeterExtendedStatusTSEResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TaximeterExtendedStatusTSEResponse(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MessageField[] fields = null;

        // The short layout adds up to 59 bytes: 1+1+4+10+4+4+2+1+4 = 31, plus seven 4-byte totals
        // = 28. Only a longer body carries the trip and shift numbers, which make a full body 63
        // bytes; a body of exactly 59 bytes takes the short layout.
        if (bodyLength > 59){
            fields = new MessageField[] {
                    // Event type Byte
                    new MessageField<>(1, CT2Byte, 0),

                    // Taximeter Status Byte
                    new MessageField<>(1, CT2Byte, 0),

                    // Time for taximeter
                    new MessageField<>(4, CT2UInt32, (long)0),

                    // CarID, 10 bytes
                    new MessageField<>(10, CT2ByteArray, new byte[10]),

                    // Driver ID
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //KConstant
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TariffCRC, int16
                    new MessageField<>(2, CT2Int16, 0),

                    //eSeal Event type.
                    new MessageField<>(1, CT2Byte, 0),

                    //eSeal Event time.
                    new MessageField<>(4, CT2UInt32, (long)0),


                    //Totals
                    //Total trips, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //Total meters, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //Total service meters, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TotalfareGross, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TotalExtras Gross, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TotalDiscounts Gross, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TotalVat Total, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                //Current Trip Number
                new MessageField<>(2, CT2UInt16, 0),

                    //Current Shift Number
                    new MessageField<>(2, CT2UInt16, 0)
            };
        }
        else {
            // The sixteen fields here are the same, in the same order, as the first sixteen above,
            // so indices 0 to 15 mean the same thing in both layouts.
            fields = new MessageField[] {
                    // Event type Byte
                    new MessageField<>(1, CT2Byte, 0),

                    // Taximeter Status Byte
                    new MessageField<>(1, CT2Byte, 0),

                    // Time for taximeter
                    new MessageField<>(4, CT2UInt32, (long)0),

                    // CarID, 10 bytes
                    new MessageField<>(10, CT2ByteArray, new byte[10]),

                    // Driver ID
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //KConstant
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TariffCRC, int16
                    new MessageField<>(2, CT2Int16, 0),

                    //Esealing event type
                    new MessageField<>(1, CT2Byte, 0),

                    //eSeal event time.
                    new MessageField<>(4, CT2UInt32, (long)0),


                    //Totals
                    //Total trips, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //Total meters, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //Total service meters, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TotalfareGross, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TotalExtras Gross, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TotalDiscounts Gross, uint32
                    new MessageField<>(4, CT2UInt32, (long)0),

                    //TotalVat Total, uint32
                    new MessageField<>(4, CT2UInt32, (long)0)
            };
        }

        return fields;
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnTaximeterExtendedStatusTSEResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        // Dispatch is skipped when no listener is registered for TSE replies.
        return taximeterManager.OnTaximeterExtendedStatusTSEResponseReceived.getRegisteredListenersCount() > 0;
    }

    public ExtendedStatusTSE getTaximeterExtendedStatusTSE() {

        // The conversion runs once; later calls return the cached object even if the fields change
        // afterwards.
        if (_esTse == null){
            _esTse = new ExtendedStatusTSE();
            // The indices follow the order of the body definition. Each cast must match the value
            // type held in that field, or it throws ClassCastException.
            _esTse.EventTypeTSE = ExtendedStatusTSE.EventTypeTSEEnum.Value((Byte) _fields[0].value);
            _esTse.TaximeterStatus = TaximeterStatus.getValue((Byte) _fields[1].value);
            _esTse.TaximeterLocalTimeRaw = (Long) _fields[2].value;
            // The raw time is an unsigned 32-bit value held in a long; the int cast keeps its low
            // 32 bits for the conversion helper.
            _esTse.TaximeterLocalTime = Utilities.DateTimeTax2Calendar((int) _esTse.TaximeterLocalTimeRaw);
            // The 10-byte car ID array is turned into text by the serialization helper.
            _esTse.CarID = SerializeData.ToString((byte[]) _fields[3].value);
            _esTse.DriverNumber = (Long) _fields[4].value;
            _esTse.KConst = (Long) _fields[5].value;
            _esTse.TariffCRC = (Short) _fields[6].value;
            _esTse.ESealEventCode = ExtendedStatusTSE.ESealEventCodeEnum.Value((Byte) _fields[7].value);
            _esTse.ESealEventTimeRaw = (Long) _fields[8].value;
            _esTse.ESealEventTime = Utilities.DateTimeTax2Calendar((int) _esTse.ESealEventTimeRaw);

            _esTse.TotalTrips = (Long) _fields[9].value;
            _esTse.TotalDistance = (Long) _fields[10].value;
            _esTse.TotalDistanceService = (Long) _fields[11].value;
            _esTse.TotalFareAmountGross = (Long) _fields[12].value;
            _esTse.TotalExtrasAmountGross = (Long) _fields[13].value;
            _esTse.TotalDiscountAmountGross = (Long) _fields[14].value;
            _esTse.TotalVATAmount = (Long) _fields[15].value;

            // This is the same threshold as in the body definition. With a body of 59 bytes or
            // less, slots 16 and 17 do not exist, and TripNumber and ShiftNumber keep whatever
            // values ExtendedStatusTSE starts them with.
            if (_body.length > 59){
                _esTse.TripNumber = (Integer) _fields[16].value;
                _esTse.ShiftNumber = (Integer) _fields[17].value;
            }
        }

        return _esTse;
    }
}
