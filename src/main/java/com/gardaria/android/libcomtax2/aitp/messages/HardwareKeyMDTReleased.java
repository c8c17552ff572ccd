package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Models the "KR" message, the release counterpart of "KT", built with the AITP and PC device
 * arguments. Its body is one byte whose low five bits flag the MDT keys T1 to T5 as released. The
 * isTnKeyReleased helpers each test one bit of that byte after the message is built or wrapped
 * around a received ComTax2Message. fire raises OnHardwareKeyMDTReleasedReceived on an
 * AitpManager, and shouldFire reports whether that event has any listener.
 */
public class HardwareKeyMDTReleased extends ComTax2Message implements IAitpMessage {
    /*
     * Each of the keys T1 - T5 can be identified by its bit-mask.
     */
    public static String COMMAND = "KR";

    /**
     * One bit per key, T1 at bit 0 through T5 at bit 4, the same layout as the pressed message so
     * one mask table serves both.
     */
    private static final short MDT_KEY_T1 = 0x01;   // = 0 0 0 0 0 0 0 1

    private static final short MDT_KEY_T2 = 0x02;   // = 0 0 0 0 0 0 1 0

    private static final short MDT_KEY_T3 = 0x04;   // = 0 0 0 0 0 1 0 0

    private static final short MDT_KEY_T4 = 0x08;   // = 0 0 0 0 1 0 0 0

    private static final short MDT_KEY_T5 = 0x10;   // = 0 0 0 1 0 0 0 0


    public HardwareKeyMDTReleased() {
        // Command bytes come straight from the two ASCII characters of COMMAND.
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    /**
     * Used when a received generic message is recognised as "KR"; the field parsed there is what
     * the helpers read.
     */
    public HardwareKeyMDTReleased(ComTax2Message message)  { super(message); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        // A single one-byte field means every helper reads index 0.
        MessageField[] result = new MessageField[1];
        // Byte offset: 0
        // Bitmask: 1 byte
        result[0] = new MessageField(FieldType.CT2Byte, 1, (byte)0);
        return result;
    }

    @Override
    public void fire(AitpManager component) {
        // Delivers this message to every listener of the released-key event on the given manager.
        component.OnHardwareKeyMDTReleasedReceived.fire(component, this);
    }
    /**
     * Lets the caller skip fire when the released-key event has no listener.
     */
    @Override
    public boolean shouldFire(AitpManager component) { return component.OnHardwareKeyMDTReleasedReceived.getRegisteredListenersCount() > 0; }

    // BEGIN helper methods
    public boolean isT1KeyReleased() {
        // These helpers report which bits this release mask holds. For example,
        // 0x12 marks T2 and T5.
        return (((byte) _fields[0].value & MDT_KEY_T1) == MDT_KEY_T1);
    }
    /**
     * Like the other helpers, this unboxes the field through a byte cast, so the value must be a
     * Byte. The AND leaves only the T2 bit: 0x03 gives 0x02, which equals the mask, so the result
     * is true.
     */
    public boolean isT2KeyReleased() {
        return (((byte) _fields[0].value & MDT_KEY_T2) == MDT_KEY_T2);
    }
    public boolean isT3KeyReleased() {
        return (((byte) _fields[0].value & MDT_KEY_T3) == MDT_KEY_T3);
    }
    public boolean isT4KeyReleased() {
        return (((byte) _fields[0].value & MDT_KEY_T4) == MDT_KEY_T4);
    }
    public boolean isT5KeyReleased() {
        return (((byte) _fields[0].value & MDT_KEY_T5) == MDT_KEY_T5);
    }
    // END helper methods
}
