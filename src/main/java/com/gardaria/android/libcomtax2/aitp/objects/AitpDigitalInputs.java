/*
 * Maps each digital input to its bit mask and looks up an enum constant from an exact mask value.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum AitpDigitalInputs
{
    Panic(0b1),
    Input_2(0b10),
    Ignition(0b100),
    Ring(0b1000),
    HookSwitch(0b10000),
    /**
     * AllDisconnected is the combination 0b1001, the Panic plus Ring bits, not a bit of its own.
     */
    AllDisconnected(0b1001),
    UpsPowerDisconnected(0b1000000),
    UpsNotCommunicating(0b10000000);

    private int _value;

    AitpDigitalInputs(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    public static AitpDigitalInputs getValue(int value)
    {
        for (AitpDigitalInputs e : AitpDigitalInputs.values())
            if (e.getValue() == value) return e;
        return null;
    }
}
