/*
 * Reads the taximeter's "D4" device I/O status reply without splitting its body into fields.
 * Instead, getDeviceIoStatus hands the raw body bytes to a DeviceIOStatus object on first use and
 * caches it. fire passes the message to the manager's device-I/O event, and shouldFire reports
 * whether that event has listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.DeviceIOStatus;
import com.gardaria.android.libcomtax2.taximeter.objects.IDeviceIOStatus;

public class DeviceIOStatusResponse extends ComTax2Message implements ITaximeterMessage {
    public DeviceIOStatusResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public DeviceIOStatusResponse(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        // No fields are defined, so no field parsing applies and the whole body stays in _body for
        // DeviceIOStatus.
        return new MessageField[0];
    }

    /**
     * Package-private cache that stays null until getDeviceIoStatus first builds it.
     */
    IDeviceIOStatus _io;
    public IDeviceIOStatus getDeviceIoStatus() {
        if (_io == null) {
            _io = new DeviceIOStatus(_body);
        }
        return _io;
    }

    @Override
    public void fire(TaximeterManager replySender) {
        replySender.OnDeviceIOStatusResponseReceived.fire(replySender, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager replySender) {
        return replySender.OnDeviceIOStatusResponseReceived.getRegisteredListenersCount() > 0;
    }

    public static final String COMMAND = "D4";
}
