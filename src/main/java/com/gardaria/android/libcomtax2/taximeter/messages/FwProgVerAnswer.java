/*
 * Decodes the X6 firmware version reply that the AITP device sends to the PC. The body layout is
 * chosen from the received length: a 39-byte short form has six fields, and any other length takes
 * those six plus a 4-byte reference number. getFwProgInfo copies the parsed fields into a
 * FwProgInfo once and caches it, and the message is dispatched to OnFwProgVerAnswerReceived
 * listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.FwProgInfo;
import com.gardaria.protocols.SerializeData;

public class FwProgVerAnswer extends ComTax2Message implements ITaximeterMessage {

    public static String COMMAND = "X6";

    /**
     * Null until getFwProgInfo first runs; afterwards it holds the one FwProgInfo that is returned
     * to every caller.
     */
    private FwProgInfo _fwProg = null;

    public FwProgVerAnswer() {
        super((byte)COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    public FwProgVerAnswer(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        // By declared sizes the short form sums to 39, which is 26 + 5 + 4 + 1 + 1 + 2. A 43-byte
        // body, or any other length, takes the else branch.
        if (msgBodyLength == 39) {
            return new MessageField[] {
                    new MessageField<>(26, 26, 26, FieldType.CT2StringFixed, "                          "),   // device name
                    new MessageField<>(5, 5, 5, FieldType.CT2StringFixed, "     "),     // country name
                    new MessageField<>(4, FieldType.CT2Int32, 0),                       // processor type
                    new MessageField<>(1, FieldType.CT2Byte, (byte)0),    // device series
                    new MessageField<>(1, FieldType.CT2Byte, (byte)0),  // device id
                    new MessageField<>(2, FieldType.CT2Int16, (short)0)           // firmware CRC
            };
        }
        else {
            // This form is identical to the short form up to the CRC, so indices 0 to 5 mean the
            // same in both and getFwProgInfo can read them without checking the length.
            return new MessageField[]{
                    new MessageField<>(26, 26, 26, FieldType.CT2StringFixed, "                          "),   // device name
                    new MessageField<>(5, 5, 5, FieldType.CT2StringFixed, "     "),     // country name
                    new MessageField<>(4, FieldType.CT2Int32, 0),                       // processor type
                    new MessageField<>(1, FieldType.CT2Byte, (byte)0),    // device series
                    new MessageField<>(1, FieldType.CT2Byte, (byte)0),  // device id
                    new MessageField<>(2, FieldType.CT2Int16, (short)0),           // firmware CRC
                    new MessageField<>(4, FieldType.CT2Int32, 0)                // reference number
            };
        }

    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnFwProgVerAnswerReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnFwProgVerAnswerReceived.getRegisteredListenersCount() > 0;
    }

    public FwProgInfo getFwProgInfo(){
        if (_fwProg == null) {
            SerializeData.ToString(this.getBody());
            _fwProg = new FwProgInfo();

            // Each cast must match the field's declared type: String for the two fixed strings,
            // Integer for the 32-bit processor type, Byte for series and id, and Short for the
            // CRC.
            _fwProg.DeviceName = (String) _fields[0].value;
            _fwProg.CountryName = (String) _fields[1].value;
            _fwProg.ProcessorType = (Integer)_fields[2].value;
            _fwProg.DeviceFamily = (Byte)_fields[3].value;
            _fwProg.DeviceTypeID = (Byte)_fields[4].value;
            _fwProg.FwCrc = (Short)_fields[5].value;

            // the short (39 byte) form carries no reference number
            if(_fields.length > 6){
                _fwProg.ReferenceNumber = (Integer)_fields[6].value;
            }
        }

        return _fwProg;
    }
}
