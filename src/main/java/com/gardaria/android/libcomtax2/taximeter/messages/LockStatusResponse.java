/*
 * Parses the V3 reply, addressed TAX then PC, whose body is three single bytes named enabled,
 * enforce period and warning period. A receiver calls shouldFire to learn whether any listener is
 * registered on OnLockStatusResponseReceived, and fire to hand this message to those listeners.
 * getLockStatus turns the parsed fields into a LockStatus on its first call and keeps it.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.LockStatus;

public class LockStatusResponse extends ComTax2Message implements ITaximeterMessage {

    public static final String COMMAND = "V3";
    /**
     * Cache filled by getLockStatus; it stays null until the first call.
     */
    private LockStatus _lock;

    public LockStatusResponse()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    public LockStatusResponse(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[] {
                /* enabled        */ new MessageField<>(1, FieldType.CT2Byte, (byte) 0x00),
                /* enforce_period */ new MessageField<>(1, FieldType.CT2Byte, (byte) 0x00),
                /* warning_period */ new MessageField<>(1, FieldType.CT2Byte, (byte) 0x00),
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnLockStatusResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        // False when no listener is registered, so the caller can skip dispatch.
        return taximeterManager.OnLockStatusResponseReceived
                .getRegisteredListenersCount()>0;
    }

    public LockStatus getLockStatus()
    {
        // Built once from _fields; later changes to the fields do not show in the cached object.
        if (_lock == null)
            _lock = LockStatus.fromLockStatusResponse(_fields);

        return _lock;
    }
}
