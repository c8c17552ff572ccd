/*
 * Shared base for the "SB" and "SN" extended status replies. Both send the same manager event, and
 * each subclass decides how its parsed fields become a TaximeterExtendedStatus. That object is
 * built on the first request and cached.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterExtendedStatus;

abstract public class TaximeterExtendedStatusResponseBase extends ComTax2Message implements ITaximeterMessage {

    /**
     * Null until getExtendedTaximeterStatus first runs; after that, the same object is returned.
     */
    private TaximeterExtendedStatus _taxStatus = null;

    public TaximeterExtendedStatusResponseBase(byte cmd1, byte cmd2, DestinationDevices source, DestinationDevices dest) {
        super(cmd1, cmd2, source, dest);
    }

    public TaximeterExtendedStatusResponseBase(ComTax2Message message) {
        super(message);
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnTaximeterExtendedStatusResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        // Lets the manager skip dispatch when no listener is registered for extended status
        // replies.
        return taximeterManager.OnTaximeterExtendedStatusResponseReceived.getRegisteredListenersCount() > 0;
    }

    abstract protected TaximeterExtendedStatus initTaximeterExtendedStatus();

    public TaximeterExtendedStatus getExtendedTaximeterStatus() {
        // The subclass converts the fields only on the first call; later calls reuse the result.
        if (_taxStatus == null) {
            _taxStatus = initTaximeterExtendedStatus();
        }

        return _taxStatus;
    }
}
