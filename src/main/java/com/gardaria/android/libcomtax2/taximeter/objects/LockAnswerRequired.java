/*
 * Maps whether a lock command needs a server reply to a byte code of 0x00 or 0x01. Any other code
 * looks up to null.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Does lock command requires answer
 */
public enum LockAnswerRequired {
    NoAnswerRequired((byte)0x00),
    ServerConfirmation((byte)0x01),
    ;

    private byte _value;

    LockAnswerRequired(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Uses exact byte comparison, and unmatched values return null rather than a default.
     */
    public static LockAnswerRequired getValue(byte value)
    {
        for(LockAnswerRequired msg : LockAnswerRequired.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
