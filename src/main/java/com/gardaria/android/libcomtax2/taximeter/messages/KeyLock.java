/*
 * Builds the LN key-lock message from the PC to the taximeter in one of two layouts. The 1-byte
 * layout holds the lock time. The 4-byte layout holds the lock time, a 2-byte unlock time and a
 * mode. Each constructor replaces _fields with the layout that matches its arguments. In both
 * layouts the lock time sits at index 0, where the getter and setter read and write it.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class KeyLock extends ComTax2Message {

    public static String COMMAND = "LN";

    public KeyLock(byte lockTime) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Rebuilding _fields fixes the 1-byte layout before the lock time is stored.
        _fields = getMessageBodyDefinition(1);
        _fields[0].value = lockTime;

    }

    public KeyLock(byte lockTime, short unlockTime, byte mode) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Switches to the 4-byte layout, whose three fields take lock time, unlock time and mode
        // in that order.
        _fields = getMessageBodyDefinition(4);
        _fields[0].value = lockTime;
        _fields[1].value = unlockTime;
        _fields[2].value = mode;

    }

    public KeyLock(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {

        // Only body lengths 1 and 4 are defined, and any other length returns null.
        if (bodyLength == 1) {
            return new MessageField[] { new MessageField<Byte>(FieldType.CT2Byte,1,(byte) 0) };
        }
        else if (bodyLength == 4) {
            return new MessageField[] {
                    new MessageField<Byte>(FieldType.CT2Byte,1,(byte) 0),
                    new MessageField<Byte>(FieldType.CT2Int16,2,(byte) 0),
                    new MessageField<Byte>(FieldType.CT2Byte,1,(byte) 0)
            };
        }

        return null;

    }

    /*
     * G E T T E R S   A N D   S E T T E R S
     */

    public byte getKeyLockTime() {
        return (byte) _fields[0].value;
    }

    public void setKeyLockTime(byte lockTime) {
        _fields[0].value = lockTime;
    }

}
