/*
 * Represents the DY reply from the TAX device to the PC for a dynamic forfait request. It declares
 * an 8-byte body, is passed to listeners of OnForfaitTripDynamicResponseReceived, and exposes its
 * fields through a lazily built ForfaitDynamicResponse.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.ForfaitDynamicResponse;

public class ForfaitTripDynamicResponse extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "DY";

    private ForfaitDynamicResponse _fdr;

    public ForfaitTripDynamicResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    @SuppressWarnings("unused")
    public ForfaitTripDynamicResponse(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        // Declared sizes 1 + 6 + 1 give an 8-byte body whatever msgBodyLength is; the leading byte
        // carries no label here.
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),
                new MessageField<byte[]>(6, FieldType.CT2ByteArray, new byte[6]),  // MesClearMask
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),               // MLNSClear
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnForfaitTripDynamicResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnForfaitTripDynamicResponseReceived.getRegisteredListenersCount() > 0;
    }

    /**
     * Passes the whole field array to ForfaitDynamicResponse on the first call and caches the
     * result, so every later call returns that same object.
     */
    public ForfaitDynamicResponse getDynamicResponse() {
        if (_fdr == null)
            _fdr = new ForfaitDynamicResponse(_fields);

        return _fdr;
    }
}
