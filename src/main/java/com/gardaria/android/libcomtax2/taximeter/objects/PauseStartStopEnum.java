/*
 * Maps pause commands to codes. Both 0x00 and 0x03 stop an open pause, and NoAction is 0xFF.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum PauseStartStopEnum {
    StopPauseIfOpen_0((byte)0x00), //binary: 00
    OpenPause((byte)0x01), //binary: ..01
    TogglePause((byte)0x02), //binary: ..10
    StopPauseIfOpen_3((byte)0x03), //binary: ..11
    NoAction((byte)0xFF),
    ;

    private byte _value;

    PauseStartStopEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    /**
     * Falls back to NoAction rather than null, so an unknown code such as 0x04 quietly does
     * nothing.
     */
    public static PauseStartStopEnum Value(byte value)
    {
        for(PauseStartStopEnum msg : PauseStartStopEnum.values())
        {
            if(msg.Value() == value)
            {
                return msg;
            }
        }

        return NoAction;
    }
}
