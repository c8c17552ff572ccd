/*
 * Wraps the digital input byte in a FlagContainerByte and offers a getter and setter for each
 * input. Each accessor passes that input's AitpDigitalInputs mask to the inherited FlagCheck or
 * FlagSet. InputStatus does the same for any enum constant passed in.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;

@SuppressWarnings("unused")
public class AitpDigitalInputsFlags extends FlagContainerByte
{
    public AitpDigitalInputsFlags() { _mask = 0; }
    public AitpDigitalInputsFlags(byte mask) { _mask = mask; }


    public boolean getPanic() { return this.FlagCheck((byte) AitpDigitalInputs.Panic.getValue()); }
    public void setPanic(boolean value) { FlagSet((byte) AitpDigitalInputs.Panic.getValue(), value); }

    public boolean getInput_2() { return this.FlagCheck((byte) AitpDigitalInputs.Input_2.getValue()); }
    public void setInput_2(boolean value) { FlagSet((byte) AitpDigitalInputs.Input_2.getValue(), value); }

    /**
     * The Engine accessors read and write the Ignition bit, mask 4.
     */
    public boolean getEngine() { return this.FlagCheck((byte) AitpDigitalInputs.Ignition.getValue()); }
    public void setEngine(boolean value) { FlagSet((byte) AitpDigitalInputs.Ignition.getValue(), value); }

    public boolean getRing() { return this.FlagCheck((byte) AitpDigitalInputs.Ring.getValue()); }
    public void setRing(boolean value) { FlagSet((byte) AitpDigitalInputs.Ring.getValue(), value); }

    public boolean getHookSwitch() { return this.FlagCheck((byte) AitpDigitalInputs.HookSwitch.getValue()); }
    public void setHookSwitch(boolean value) { FlagSet((byte) AitpDigitalInputs.HookSwitch.getValue(), value); }

    public boolean getUpsPowerDisconnected() { return this.FlagCheck((byte) AitpDigitalInputs.UpsPowerDisconnected.getValue()); }
    public void setUpsPowerDisconnected(boolean value) { FlagSet((byte) AitpDigitalInputs.UpsPowerDisconnected.getValue(), value); }

    /**
     * Casting mask 128 to byte gives -128, which keeps the same bit pattern 0x80 for the flag
     * operations.
     */
    public boolean getUpsNotCommunicating() { return this.FlagCheck((byte) AitpDigitalInputs.UpsNotCommunicating.getValue()); }
    public void setUpsNotCommunicating(boolean value) { FlagSet((byte) AitpDigitalInputs.UpsNotCommunicating.getValue(), value); }

    public boolean InputStatus(AitpDigitalInputs input)
    {
        // AllDisconnected passes the two-bit mask 9, so the result depends on how FlagCheck treats
        // a multi-bit mask.
        return this.FlagCheck((byte) input.getValue());
    }
}
