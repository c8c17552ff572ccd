/*
 * Describes one tariff by its name, index and properties byte. Availability is bit 0 of the
 * properties, and the display code comes from TaximeterUtilities.getTariffCode.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.taximeter.TaximeterUtilities;

public class Tariff {
    public String Name;
    public byte Index;
    public byte PropertiesMask;
    /**
     * The constructor does not set this, so it starts as false.
     */
    public boolean Selected;

    public String getIndexString() {
        return TaximeterUtilities.getTariffCode(Index);
    }

    /**
     * Only bit 0 is tested, e.g. a mask of 0x03 gives 1, so the tariff counts as available.
     */
    public boolean isAvailable() {
        return (PropertiesMask & 0x01) == 1;
    }

    public Tariff(byte properties, byte index, String name) {
        PropertiesMask = properties;
        Index = index;
        Name = name;
    }
}
