/*
 * Represents the G1 keep-alive that the taximeter sends to the PC; KeepAliveRequest uses the same
 * command code in the opposite direction. Its body definition is empty. fire raises
 * OnKeepAliveQueryReceived, and shouldFire checks for listeners. getLockStatus derives a
 * LockStatus from the fields on first use and caches it.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.LockStatus;

public class KeepAliveQuery extends ComTax2Message implements ITaximeterMessage {

    public static final String COMMAND = "G1";

    private LockStatus _lock;

    public KeepAliveQuery() {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);

    }

    public KeepAliveQuery(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        return new MessageField[] {};

    }

    @Override
    public void fire(TaximeterManager taximeterManager) {

        taximeterManager.OnKeepAliveQueryReceived.fire(taximeterManager, this);

    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {

        boolean shouldFire = false;
        // True only when at least one listener is registered for the event.
        if (taximeterManager.OnKeepAliveQueryReceived.getRegisteredListenersCount() > 0) shouldFire = true;
        return shouldFire;

    }

    /*
     * G E T T E R S   A N D   S E T T E R S
     */

    public LockStatus getLockStatus() {

        if (_lock == null) {

            // The result is kept, so it reflects _fields as they stood at the first call.
            _lock = LockStatus.fromLockStatusResponse(_fields);

        }

        return _lock;

    }

}
