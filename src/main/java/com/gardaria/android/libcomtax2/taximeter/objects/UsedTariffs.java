/*
 * Gives each of the seven tariffs its own bit (1, 2, 4 up to 64) so several can share one int
 * mask; getValue(int) matches only one exact bit, so a combined mask such as 3 returns null.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum UsedTariffs {
    Tariff1(1),
    Tariff2(2),
    Tariff3(4),
    Tariff4(8),
    Tariff5(16),
    Tariff6(32),
    Tariff7(64);

    private int _value;

    private UsedTariffs(final int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    public static UsedTariffs getValue(final int value) {
        for (final UsedTariffs item : UsedTariffs.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }
}
