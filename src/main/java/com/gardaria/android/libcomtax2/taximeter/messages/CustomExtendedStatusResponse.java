/*
 * Reads the taximeter's "E1" extended status reply, a fixed layout of 39 fields. These cover shift
 * counters, trip numbers, fares, mode flags, eighteen three-byte amounts (a total, sixteen
 * numbered extras and one unnamed), distance and menu states. getExtendedStatusData wraps the
 * parsed field array in a CustomExtendedStatus object once and reuses it. fire passes the message
 * to the manager's extended-status event, and shouldFire reports whether that event has listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.CustomExtendedStatus;

public class CustomExtendedStatusResponse extends ComTax2Message implements ITaximeterMessage {
    public CustomExtendedStatusResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public CustomExtendedStatusResponse(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        // The layout ignores bodyLength and always spans 92 bytes: 29 for the counters, fares and
        // flags up to the print flag, 54 for the eighteen three-byte amounts, 4 for distance and 5
        // for the menu bytes. Defaults are typed by size: byte for one-byte fields, long for
        // four-byte fields and int for two- and three-byte fields. Field indexes follow this
        // order, so inserting or removing an entry shifts every later index in the array passed to
        // CustomExtendedStatus.
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // daily bitmask
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // shift number
                new MessageField<>(4, FieldType.CT2UInt32, 0L),        // daily counter
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),
                new MessageField<>(4, FieldType.CT2UInt32, 0L),
                new MessageField<>(4, FieldType.CT2UInt32, 0L),        // driver taxi card fare
                new MessageField<>(2, FieldType.CT2UInt16, 0),        // trip number
                new MessageField<>(2, FieldType.CT2UInt16, 0),        // previous trip number
                new MessageField<>(4, FieldType.CT2UInt32, 0L),        // total fare
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // vip mode
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // free ride
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // meter on
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // meter ready
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // dont emit print
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // total extras
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra1 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra2 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra3 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra4 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra5 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra6 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra7 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra8 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra9 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra10 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra11 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra12 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra13 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra14 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra15 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),        // extra16 amount
                new MessageField<>(3, FieldType.CT2UInt24, 0),
                new MessageField<>(4, FieldType.CT2UInt32, 0L),        // distance in cabin
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // menu power idle
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // menu rate idle
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // menu tariff
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),          // menu tariff selected
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0)           // menu rate selected
        };
    }

    /**
     * Cached wrapper built by getExtendedStatusData; it stays null until the first call.
     */
    private CustomExtendedStatus _extendedStatus;

    public CustomExtendedStatus getExtendedStatusData() {
        // The wrapper is created on the first call from this message's field array, and every
        // later call returns that same instance, so all callers share one object.
        if (_extendedStatus == null) {
            _extendedStatus = new CustomExtendedStatus(_fields);
        }

        return _extendedStatus;
    }

    @Override
    public void fire(TaximeterManager replySender) {
        // Passes both the manager and this message to the extended-status event's listeners.
        replySender.OnCustomExtendedStatusResponseReceived.fire(replySender, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager replySender) {
        // True only when the extended-status event has at least one registered listener.
        return replySender.OnCustomExtendedStatusResponseReceived.getRegisteredListenersCount() > 0;
    }

    public static final String COMMAND = "E1";
}
