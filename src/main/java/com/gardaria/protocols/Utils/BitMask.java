/*
 * Wraps a 64-bit mask kept in FlagContainerLong; it is built from 8-, 16-, 32- or 64-bit values,
 * read back cut to those widths, or changed one bit at a time.
 */
package com.gardaria.protocols.Utils;

public class BitMask extends FlagContainerLong
{
    long bitmask;

    public BitMask(byte mask)
    {
        super(Utilities.Unsigned2Long(mask));
    }

    public BitMask(short mask)
    {
        super(Utilities.Unsigned2Long(mask));
    }

    public BitMask(int mask)
    {
        super(Utilities.Unsigned2Long(mask));
    }

    public BitMask(long mask)
    {
        super(mask);
    }



    public byte Mask8Get()
    {
        // Only the low byte is kept: a mask of 0x1234 returns 0x34.
        return (byte)(_mask&0xFF);
    }

    public short Mask16Get()
    {
        return (short)(_mask&0xFFFF);
    }


    public int Mask32Get()
    {
        return (int)(_mask&0xFFFFFFFFL);
    }

    public long Mask64Get()
    {
        return _mask;
    }

    public void BitSet(int bit, boolean on)
    {
        // Java uses only the low six bits of a long shift count, so bit 64 selects bit 0.
        _mask = Utilities.MaskFlagSet(_mask, 1L<<bit, on);
    }

    public boolean BitGet(int bit)
    {
        return Utilities.MaskFlagCheck(_mask, 1L<<bit);
    }
}
