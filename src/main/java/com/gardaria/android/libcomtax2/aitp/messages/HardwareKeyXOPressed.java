package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Models the "KX" message, built with the AITP and PC device arguments, whose body is one unsigned
 * 16-bit mask of the keys F1 to F9. getMessageBodyDefinition declares that field. The
 * isFnKeyPressed helpers each test one bit of it. bodyToString calls all nine helpers to draw a
 * one-line key map. fire raises OnHardwareKeyXOPressedReceived on an AitpManager, and shouldFire
 * reports whether that event has listeners.
 */
public class HardwareKeyXOPressed extends ComTax2Message implements IAitpMessage {
    /*
     * Each of the keys F1 - F9 can be identified by its bit-mask.
     */
    public static String COMMAND = "KX";

    /**
     * F1 to F8 fill bits 0 to 7 of the low byte.
     */
    private static final short XONE_KEY_F1 = 0x01;   // = 0000 0001

    private static final short XONE_KEY_F2 = 0x02;   // = 0000 0010

    private static final short XONE_KEY_F3 = 0x04;   // = 0000 0100

    private static final short XONE_KEY_F4 = 0x08;   // = 0000 1000

    private static final short XONE_KEY_F5 = 0x10;   // = 0001 0000

    private static final short XONE_KEY_F6 = 0x20;   // = 0010 0000

    private static final short XONE_KEY_F7 = 0x40;   // = 0100 0000

    private static final short XONE_KEY_F8 = 0x80;   // = 1000 0000

    /**
     * F9 is bit 8, beyond one byte, which is why the body field is two bytes wide.
     */
    private static final short XONE_KEY_F9 =  0x100;   // = 0001 0000 0000


    public HardwareKeyXOPressed() {
        // The two ASCII characters of COMMAND give the two command bytes.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    public HardwareKeyXOPressed(ComTax2Message message)  { super(message); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        // The CT2UInt16 field with a short default holds all nine key bits; a one-byte field like
        // the MDT messages use would lose F9.
        MessageField[] result = new MessageField[1];
        // Size: 2 bytes
        result[0] = new MessageField(FieldType.CT2UInt16, 2, (short)0);

        return result;
    }

    @Override
    public void fire(AitpManager component) {
        // Hands the message to every listener of the XO pressed-key event.
        component.OnHardwareKeyXOPressedReceived.fire(component, this);
    }

    @Override
    public boolean shouldFire(AitpManager component) { return component.OnHardwareKeyXOPressedReceived.getRegisteredListenersCount() > 0; }

    @Override
    public String bodyToString() {
        // Pressed keys print in brackets and released keys padded with spaces, so every entry is
        // four characters wide and the columns line up from one message to the next. Example: a
        // value of 0x0101 prints "[F1]" first, "[F9]" last, and the plain names " F2 " to " F8 "
        // in between.
        return String.format("%1$s %2$s %3$s %4$s %5$s %6$s %7$s %8$s %9$s",
                (isF1KeyPressed() ? "[F1]" : " F1 "),
                (isF2KeyPressed() ? "[F2]" : " F2 "),
                (isF3KeyPressed() ? "[F3]" : " F3 "),
                (isF4KeyPressed() ? "[F4]" : " F4 "),
                (isF5KeyPressed() ? "[F5]" : " F5 "),
                (isF6KeyPressed() ? "[F6]" : " F6 "),
                (isF7KeyPressed() ? "[F7]" : " F7 "),
                (isF8KeyPressed() ? "[F8]" : " F8 "),
                (isF9KeyPressed() ? "[F9]" : " F9 "));
    }

    // BEGIN helper methods
    public boolean isF1KeyPressed() {
        // Reading through Number.intValue accepts whatever boxed integer type the field holds, so
        // no byte or short cast is needed. Example: 0x0180 gives true only for F8 (0x80) and F9
        // (0x100).
        return (((((Number)_fields[0].value).intValue() & XONE_KEY_F1) == XONE_KEY_F1));
    }

    public boolean isF2KeyPressed() {
        return (((((Number)_fields[0].value).intValue() & XONE_KEY_F2) == XONE_KEY_F2));
    }

    public boolean isF3KeyPressed() {
        return ((((Number)_fields[0].value).intValue() & XONE_KEY_F3) == XONE_KEY_F3);
    }

    public boolean isF4KeyPressed() {
        return ((((Number)_fields[0].value).intValue() & XONE_KEY_F4) == XONE_KEY_F4);
    }

    public boolean isF5KeyPressed() {
        return ((((Number)_fields[0].value).intValue() & XONE_KEY_F5) == XONE_KEY_F5);
    }

    public boolean isF6KeyPressed() {
        return ((((Number)_fields[0].value).intValue() & XONE_KEY_F6) == XONE_KEY_F6);
    }

    public boolean isF7KeyPressed() {
        return ((((Number)_fields[0].value).intValue() & XONE_KEY_F7) == XONE_KEY_F7);
    }

    public boolean isF8KeyPressed() {
        return ((((Number)_fields[0].value).intValue() & XONE_KEY_F8) == XONE_KEY_F8);
    }

    public boolean isF9KeyPressed() {
        // 0x100 survives the int AND intact, so F9 is reported like the lower keys.
        return ((((Number)_fields[0].value).intValue() & XONE_KEY_F9) == XONE_KEY_F9);
    }
    // END helper methods
}
