/*
 * Decodes a "VK" reply's five fields by position into the operation code, executed flag, date and
 * time, daylight-saving flag and a parameter byte.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.util.Calendar;

/**
 * The taximeter's answer to a virtual keystroke operation ("VK").
 */
public class TaximeterOperation {
    public TaximeterOperations Operation;
    public boolean Executed;
    public Calendar DateTime;
    public boolean IsDaylightSaving;
    public byte Parameter;

    public TaximeterOperation(MessageField[] fields) {
        // Values must already be boxed as Byte, Boolean and Calendar; any other type throws
        // ClassCastException.
        Operation = TaximeterOperations.getValue((byte) fields[0].value);
        Executed = (boolean) fields[1].value;
        DateTime = (Calendar) fields[2].value;
        IsDaylightSaving = (boolean) fields[3].value;
        Parameter = (byte) fields[4].value;
    }
}
