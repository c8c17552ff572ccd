/*
 * Names the alarm sources by their bit mask in a byte, with NO_INPUT as the all-clear value 0.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

@SuppressWarnings("unused")
public enum AlarmFlags
{
    NO_INPUT((byte)0b0),
    INPUT_1((byte) 0b1),
    INPUT_X((byte) 0b10),
    ANALOG_X((byte) 0b100),
    POWCUT((byte) 0b1000),
    EXT_APP((byte) 0b10000),
    ANTI_TAMPER((byte) 0b100000),
    /**
     * (byte)0b10000000 is -128, the top bit; mask 64 has no constant.
     */
    COMTAX((byte) 0b10000000);

    private byte _value;

    AlarmFlags(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    public static AlarmFlags getValue(byte value)
    {
        for (AlarmFlags e : AlarmFlags.values())
            if (e.getValue() == value) return e;
        return null;
    }
}
