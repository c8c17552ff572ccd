/*
 * Builds the KP message that sends a button press from the PC to the taximeter as one byte, the
 * TaximeterButtons ButtonMask. The getter wraps the stored byte back into a new TaximeterButtons.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterButtons;

public class KeyPress extends ComTax2Message {

    public static String COMMAND = "KP";

    public KeyPress(TaximeterButtons keyPress) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        _fields[0].value = keyPress.ButtonMask;

    }

    public KeyPress(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        return new MessageField[] { new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0) };

    }

    /*
     * G E T T E R S   A N D   S E T T E R S
     */

    public TaximeterButtons getTaximeterButtons() {
        // Returns a new object on each call, so changing it does not affect the message until it
        // is passed to setTaximeterButtons.
        return new TaximeterButtons((byte) _fields[0].value);
    }

    public void setTaximeterButtons(TaximeterButtons keyPress) {
        _fields[0].value = keyPress.ButtonMask;
    }

}
