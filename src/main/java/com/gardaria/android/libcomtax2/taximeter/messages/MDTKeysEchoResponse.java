/*
 * Represents the KT message the taximeter sends to the PC, whose one-byte body is exposed as a
 * KeyEcho. On receipt, shouldFire lets the manager skip it when OnMDTKeysEchoResponseReceived has
 * no registered listener, and fire passes it to that event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.KeyEcho;

public class MDTKeysEchoResponse extends ComTax2Message implements
        ITaximeterMessage {

    public static final String COMMAND = "KT";
    private KeyEcho _keyEcho;

    public MDTKeysEchoResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    /**
     * Re-creates this typed message from a generic ComTax2Message through the base copy
     * constructor.
     */
    public MDTKeysEchoResponse(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]{
            new MessageField<>(1, FieldType.CT2Byte, (byte) 0)};
    }

    @Override
    public void fire(TaximeterManager manager) {
        manager.OnMDTKeysEchoResponseReceived.fire(manager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager manager) {
        return (manager.OnMDTKeysEchoResponseReceived.getRegisteredListenersCount() > 0);
    }

    /**
     * Builds the KeyEcho from the single body byte on the first call and caches it, so later
     * changes to the field are not seen.
     */
    public KeyEcho getKeyEcho() {
        if (_keyEcho == null) {
            _keyEcho = new KeyEcho((byte)_fields[0].value);
        }
        return _keyEcho;
    }
}
