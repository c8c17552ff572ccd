/*
 * Names single-bit flags of the second 16-bit control-signal word; every mask is a positive short,
 * the highest being 0x4000.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum ControlSignalFlagsEnum2 {
    None((short)0x0000),
    PERIPH_POW_ENBL((short)0x0001),
    QuecHub2_Reset((short)0x0002),
    LAN_Reset((short)0x0010),
    PRINTER_POWER((short)0x0040),
    DR_GPS_Reset((short)0x0200),
    DR_GPS_Power((short)0x0400), //Power for The DR/GPS
    DR_GPS_Boot((short)0x0800),
    DisplBacklight_Boost_2((short)0x1000),
    DisplBacklight_Boost((short)0x2000),
    HeadphoneSwitchN((short)0x4000)
    ;
    private short _value;
    private ControlSignalFlagsEnum2(short value){
        _value = value;
    }
    public short Value(){
        return _value;
    }

    /**
     * Looks for an exact match: the short mask widens to int before comparing, so 0x0400 finds
     * DR_GPS_Power. A combination such as 0x0600 finds no constant and yields None.
     */
    public static ControlSignalFlagsEnum2 Value(int value){
        for(ControlSignalFlagsEnum2 csfe : ControlSignalFlagsEnum2.values()){
            if(csfe.Value() == value)
                return csfe;
        }
        return None;
    }
}
