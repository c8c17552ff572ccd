package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Models the AITP reply carrying the state of eight inputs and eight outputs, each as one byte
 * bitmask. The body is always two bytes, the input mask first and the output mask second. The raw
 * masks can be read whole, or the numbered helpers each test a single bit. fire raises
 * OnIOStatusResponseReceived on an AitpManager, and shouldFire reports whether that event has
 * listeners.
 */
public class IOStatusResponse extends ComTax2Message implements IAitpMessage {
    /**
     * Bit masks for inputs 0 to 7 of the first body byte.
     */
    private static final byte INPUT_0 = 0b00000001;
    private static final byte INPUT_1 = 0b00000010;
    private static final byte INPUT_2 = 0b00000100;
    private static final byte INPUT_3 = 0b00001000;
    private static final byte INPUT_4 = 0b00010000;
    private static final byte INPUT_5 = 0b00100000;
    private static final byte INPUT_6 = 0b01000000;
    /**
     * 0b10000000 is 128, outside the byte range, so the cast is needed and the stored value is
     * -128.
     */
    private static final byte INPUT_7 = (byte) 0b10000000;

    /**
     * The same eight bit positions, applied to the second body byte.
     */
    private static final byte OUTPUT_0 = 0b00000001;
    private static final byte OUTPUT_1 = 0b00000010;
    private static final byte OUTPUT_2 = 0b00000100;
    private static final byte OUTPUT_3 = 0b00001000;
    private static final byte OUTPUT_4 = 0b00010000;
    private static final byte OUTPUT_5 = 0b00100000;
    private static final byte OUTPUT_6 = 0b01000000;
    private static final byte OUTPUT_7 = (byte) 0b10000000;

    /**
     * Shares the command string "IR" with IOStatusRequest; the two classes give their device
     * arguments in opposite order.
     */
    public static String COMMAND = "IR";

    public IOStatusResponse() {
        // Device arguments AITP then PC, the reverse of the request.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    public IOStatusResponse(ComTax2Message message)  { super(message); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MessageField[] result;
        // Only a default branch exists, so every body length yields the same two-field layout.
        switch (bodyLength) {
            default:
                // Needed, if setting value for field object required.
                result = new MessageField[] {
                        new MessageField(FieldType.CT2Byte, 1, (byte)0),//input mask
                        new MessageField(FieldType.CT2Byte, 1, (byte)0)//output mask
                };
                break;
        }
        return result;
    }

    @Override
    public void fire(AitpManager component) {
        // Delivers the status to every listener of the I/O status event.
        component.OnIOStatusResponseReceived.fire(component, this);
    }

    /**
     * Returning false lets the caller skip firing when no listener is registered.
     */
    @Override
    public boolean shouldFire(AitpManager component) { return component.OnIOStatusResponseReceived.getRegisteredListenersCount() > 0; }


    // BEGIN helper methods
    public byte getInputStatusMask() { return (byte) _fields[0].value; }

    /**
     * The raw output byte; bit n corresponds to getStatusOutput(n+1).
     */
    public byte getOutputStatusMask() { return (byte)_fields[1].value; }

    /**
     * Helpers count from 1 while the masks count from 0, so getStatusInputN tests INPUT_(N-1);
     * here input 1 is bit 0.
     */
    public boolean getStatusInput1() {return (((byte)_fields[0].value & INPUT_0) == INPUT_0); }

    public boolean getStatusInput2() {return (((byte)_fields[0].value & INPUT_1) == INPUT_1); }

    public boolean getStatusInput3() {return (((byte)_fields[0].value & INPUT_2) == INPUT_2); }

    public boolean getStatusInput4() {return (((byte)_fields[0].value & INPUT_3) == INPUT_3); }

    public boolean getStatusInput5() {return (((byte)_fields[0].value & INPUT_4) == INPUT_4); }

    public boolean getStatusInput6() {return (((byte)_fields[0].value & INPUT_5) == INPUT_5); }

    public boolean getStatusInput7() {return (((byte)_fields[0].value & INPUT_6) == INPUT_6); }

    /**
     * Both sides sign-extend to int: a field of (byte)0x80 becomes 0xFFFFFF80, ANDs with INPUT_7's
     * 0xFFFFFF80 to the same value, and so returns true.
     */
    public boolean getStatusInput8() {return (((byte)_fields[0].value & INPUT_7) == INPUT_7); }

    /**
     * Output helpers read the second field; everything else matches the input helpers.
     */
    public boolean getStatusOutput1() {return (((byte)_fields[1].value & OUTPUT_0) == OUTPUT_0); }

    public boolean getStatusOutput2() {return (((byte)_fields[1].value & OUTPUT_1) == OUTPUT_1); }

    public boolean getStatusOutput3() {return (((byte)_fields[1].value & OUTPUT_2) == OUTPUT_2); }

    public boolean getStatusOutput4() {return (((byte)_fields[1].value & OUTPUT_3) == OUTPUT_3); }

    public boolean getStatusOutput5() {return (((byte)_fields[1].value & OUTPUT_4) == OUTPUT_4); }

    public boolean getStatusOutput6() {return (((byte)_fields[1].value & OUTPUT_5) == OUTPUT_5); }

    public boolean getStatusOutput7() {return (((byte)_fields[1].value & OUTPUT_6) == OUTPUT_6); }

    /**
     * Same sign-extension case as input 8: the top bit compares against -128 on both sides.
     */
    public boolean getStatusOutput8() {return (((byte)_fields[1].value & OUTPUT_7) == OUTPUT_7); }
    // END helper methods
}
