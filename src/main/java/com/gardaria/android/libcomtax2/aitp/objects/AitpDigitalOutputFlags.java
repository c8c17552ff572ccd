/*
 * Holds the three digital output bits in a FlagContainerByte. A getter and setter pair for each
 * output passes the nested enum's byte mask to the inherited FlagCheck and FlagSet.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;

@SuppressWarnings("unused")
public class AitpDigitalOutputFlags extends FlagContainerByte
{
    public AitpDigitalOutputFlags() { _mask = 0; }
    public AitpDigitalOutputFlags(byte mask) { _mask = mask; }

    public boolean getOut1()
    {
        return this.FlagCheck(AitpDigitalOutputsEnum.Out1.getValue());
    }

    public void setOut1(boolean value)
    {
        FlagSet(AitpDigitalOutputsEnum.Out1.getValue(), value);
    }

    public boolean getOut2()
    {
        return this.FlagCheck(AitpDigitalOutputsEnum.Out2.getValue());
    }

    public void setOut2(boolean value)
    {
        FlagSet(AitpDigitalOutputsEnum.Out2.getValue(), value);
    }

    public boolean getOut3()
    {
        return this.FlagCheck(AitpDigitalOutputsEnum.Out3.getValue());
    }

    public void setOut3(boolean value)
    {
        FlagSet(AitpDigitalOutputsEnum.Out3.getValue(), value);
    }

    /**
     * Output masks are the single bits 1, 2 and 4; no higher bit has a name here.
     */
    public enum AitpDigitalOutputsEnum
    {
        Out1((byte) 0b1),
        Out2((byte) 0b10),
        Out3((byte) 0b100);

        private byte _value;

        AitpDigitalOutputsEnum(byte value)
        {
            _value = value;
        }

        public byte getValue()
        {
            return _value;
        }

        public static AitpDigitalOutputsEnum getValue(byte value)
        {
            for (AitpDigitalOutputsEnum e : AitpDigitalOutputsEnum.values())
                if (e.getValue() == value) return e;
            return null;
        }
    }
}
