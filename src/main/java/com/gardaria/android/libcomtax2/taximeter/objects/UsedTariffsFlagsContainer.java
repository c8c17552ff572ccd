/*
 * Wraps an int bit mask of used tariffs and exposes a getter and setter pair per tariff, each
 * passing the mask and that tariff's bit from UsedTariffs to the inherited hasFlag and setFlag
 * helpers. Each setter stores the mask returned by setFlag back into Mask, so a change only takes
 * effect through that returned value.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.objects.FlagContainer;

public class UsedTariffsFlagsContainer extends FlagContainer {

    /**
     * Public and mutable, so code can read or replace the whole mask directly; value 1 is Tariff1
     * and value 64 is Tariff7.
     */
    public int Mask;

    /**
     * Package-private, so only code in this package can build a container from a raw mask.
     */
    UsedTariffsFlagsContainer(int mask)
    {
        super();
        Mask = mask;
    }

    public boolean isTariff1()
    {
        return hasFlag(Mask, UsedTariffs.Tariff1.getValue());
    }
    public void setTariff1(boolean value)
    {
        Mask = setFlag(Mask, UsedTariffs.Tariff1.getValue(), value);
    }

    public boolean isTariff2()
    {
        return hasFlag(Mask, UsedTariffs.Tariff2.getValue());
    }
    public void setTariff2(boolean value)
    {
        Mask = setFlag(Mask, UsedTariffs.Tariff2.getValue(), value);
    }

    public boolean isTariff3()
    {
        return hasFlag(Mask, UsedTariffs.Tariff3.getValue());
    }
    public void setTariff3(boolean value)
    {
        Mask = setFlag(Mask, UsedTariffs.Tariff3.getValue(), value);
    }

    public boolean isTariff4()
    {
        return hasFlag(Mask, UsedTariffs.Tariff4.getValue());
    }
    public void setTariff4(boolean value)
    {
        Mask = setFlag(Mask, UsedTariffs.Tariff4.getValue(), value);
    }

    public boolean isTariff5()
    {
        return hasFlag(Mask, UsedTariffs.Tariff5.getValue());
    }
    public void setTariff5(boolean value)
    {
        Mask = setFlag(Mask, UsedTariffs.Tariff5.getValue(), value);
    }

    public boolean isTariff6()
    {
        return hasFlag(Mask, UsedTariffs.Tariff6.getValue());
    }
    public void setTariff6(boolean value)
    {
        Mask = setFlag(Mask, UsedTariffs.Tariff6.getValue(), value);
    }

    public boolean isTariff7()
    {
        return hasFlag(Mask, UsedTariffs.Tariff7.getValue());
    }
    public void setTariff7(boolean value)
    {
        Mask = setFlag(Mask, UsedTariffs.Tariff7.getValue(), value);
    }
}
