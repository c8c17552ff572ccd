/*
 * Holds the board device type mask and reads or writes its lowest three bits as the taximeter,
 * secure-display and MID capabilities.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public class BoardDeviceInfo
{
    public int DeviceTypeMask;

    BoardDeviceInfo(int deviceTypeMask)
    {
        DeviceTypeMask = deviceTypeMask;
    }

    public Boolean hasTaximeter()
    {
        return (DeviceTypeMask & 0b1) == 0b1;
    }

    /**
     * The setters are package-private, and a null Boolean argument throws on unboxing.
     */
    void setTaximeter(Boolean value)
    {
        if (value)
        {
            DeviceTypeMask |= 0b1;
        }
        else
        {
            // The AND keeps only bits 1 to 7 of the int, so bits above 7 are cleared too: 0x103
            // becomes 0x02.
            DeviceTypeMask &= 0xfe;
        }
    }

    public Boolean isTaximeterSecureDisplay()
    {
        return (DeviceTypeMask & 0b10) == 0b10;
    }

    void setTaximeterSecureDisplay(Boolean value)
    {
        if (value)
        {
            DeviceTypeMask |= 0b10;
        }
        else
        {
            DeviceTypeMask &= 0xfd;
        }
    }

    public Boolean isMID()
    {
        return (DeviceTypeMask & 0b100) == 0b100;
    }

    void setMID(Boolean value)
    {
        if (value)
        {
            DeviceTypeMask |= 0b100;
        }
        else
        {
            DeviceTypeMask &= 0xfb;
        }
    }
}
