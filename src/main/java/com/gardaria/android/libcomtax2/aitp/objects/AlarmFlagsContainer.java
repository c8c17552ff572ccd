/*
 * Wraps an alarm byte laid out as in AlarmFlags and reports which sources are set through the
 * inherited FlagCheck. Only the external-app bit can be changed.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;

@SuppressWarnings("unused")
public class AlarmFlagsContainer extends FlagContainerByte
{
    public AlarmFlagsContainer(byte mask)
    {
        _mask = mask;
    }

    public boolean isNoInput()
    {
        // Compares the whole mask with 0 instead of testing a bit, so it is true only when no
        // alarm bit is set.
        return _mask == AlarmFlags.NO_INPUT.getValue();
    }

    public boolean isInput1()
    {
        return this.FlagCheck(AlarmFlags.INPUT_1.getValue());
    }

    public boolean isInputX()
    {
        return this.FlagCheck(AlarmFlags.INPUT_X.getValue());
    }

    public boolean isAnalogX()
    {
        return this.FlagCheck(AlarmFlags.ANALOG_X.getValue());
    }

    public boolean isPowCut()
    {
        return this.FlagCheck(AlarmFlags.POWCUT.getValue());
    }

    public boolean isComTax()
    {
        return this.FlagCheck(AlarmFlags.COMTAX.getValue());
    }

    public boolean isExternalApp()
    {
        return this.FlagCheck(AlarmFlags.EXT_APP.getValue());
    }

    public void setExternalApp(boolean value)
    {
        // Sets or clears mask 16 through the inherited FlagSet; no other setter is defined here.
        this.FlagSet(AlarmFlags.EXT_APP.getValue(), value);
    }

    public boolean isAntiTamper()
    {
        return this.FlagCheck(AlarmFlags.ANTI_TAMPER.getValue());
    }
}
