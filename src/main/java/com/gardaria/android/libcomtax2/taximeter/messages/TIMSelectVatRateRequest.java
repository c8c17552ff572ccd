/*
 * Builds the "IG" request from the PC to the taximeter carrying one VAT-rate byte. The constructor
 * writes the rate into the single body field, and setVatRate and getVatRate change and read that
 * same field afterwards.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TIMSelectVatRateRequest extends ComTax2Message {

    public static final String COMMAND = "IG";

    public TIMSelectVatRateRequest(byte vatRate) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Overwrites the default of 0 from the body definition. This relies on _fields already
        // existing once the super constructor returns.
        _fields[0].value = vatRate;
    }

    public TIMSelectVatRateRequest(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int length) {
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0)
        };
    }

    public void setVatRate(byte vatRate) {
        _fields[0].value = vatRate;
    }

    public byte getVatRate() {
        // The cast expects a Byte, which both the default and setVatRate provide.
        return (byte) _fields[0].value;
    }
}
