/*
 * Records which device-track fields an info update carries, as bits of an int mask kept by
 * FlagContainerInt. Each enum constant names one bit, so several can be set together. Each Get and
 * Set pair passes its constant's bit to FlagCheck or FlagSet. NoneSet clears the whole mask.
 */
package com.gardaria.protocols.ComTax5.AitpTaxService;

import com.gardaria.protocols.Utils.FlagContainerInt;

public class DeviceTrackInfoUpdateFlagContainer extends FlagContainerInt {

    /**
     * One bit per field of DeviceTrackInfoUpdateDataObject, from 0x1 to 0x80, so all eight fit in
     * the low byte. None is the empty mask, 0.
     */
    public enum DeviceTrackInfoUpdateFlags{
        None(0x0),
        DestinationLat(0x1),
        DestinationLon(0x2),
        CurrentAddress(0x4),
        TripID(0x8),
        DriverName(0x10),
        DriverSurname(0x20),
        AlarmStatus(0x40),
        Distance(0x80);
        private int _value;

        DeviceTrackInfoUpdateFlags(int value){
            _value = value;
        }

        public int Value(){
            return _value;
        }
        /**
         * Returns the constant whose value matches exactly. A combined mask such as 0x3
         * (DestinationLat plus DestinationLon) or an undefined value such as 0x100 matches nothing
         * and falls through to None, the same result as for 0.
         */
        public static DeviceTrackInfoUpdateFlags Value(int value){
            for (DeviceTrackInfoUpdateFlags e :
                    DeviceTrackInfoUpdateFlags.values()) {
                if (e.Value() == value)
                    return e;
            }
            return None;
        }
    }
    public boolean NoneGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.None.Value());}
    /**
     * Writes the mask directly and clears every bit at once, instead of going through FlagSet one
     * bit at a time.
     */
    public void NoneSet(){ _mask = 0; }

    public boolean DestinationLatGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.DestinationLat.Value());}
    public void DestinationLatSet(boolean value) { FlagSet(DeviceTrackInfoUpdateFlags.DestinationLat.Value(), value);}

    public boolean DestinationLonGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.DestinationLon.Value());}
    public void DestinationLonSet(boolean value){FlagSet(DeviceTrackInfoUpdateFlags.DestinationLon.Value(), value);}

    public boolean CurrentAddressGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.CurrentAddress.Value());}
    public void CurrentAddressSet(boolean value){FlagSet(DeviceTrackInfoUpdateFlags.CurrentAddress.Value(), value);}

    public boolean TripIDGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.TripID.Value());}
    public void TripIDSet(boolean value){FlagSet(DeviceTrackInfoUpdateFlags.TripID.Value(), value);}

    public boolean DriverNameGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.DriverName.Value());}
    public void DriverNameSet(boolean value){FlagSet(DeviceTrackInfoUpdateFlags.DriverName.Value(), value);}

    public boolean DriverSurnameGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.DriverSurname.Value());}
    public void DriverSurnameSet(boolean value){FlagSet(DeviceTrackInfoUpdateFlags.DriverSurname.Value(), value);}

    public boolean AlarmStatusGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.AlarmStatus.Value());}
    public void AlarmStatusSet(boolean value){FlagSet(DeviceTrackInfoUpdateFlags.AlarmStatus.Value(), value);}

    /**
     * Distance uses 0x80, the highest bit defined here. None of these accessors touches any bit
     * above it.
     */
    public boolean DistanceGet(){ return FlagCheck(DeviceTrackInfoUpdateFlags.Distance.Value());}
    public void DistanceSet(boolean value){FlagSet(DeviceTrackInfoUpdateFlags.Distance.Value(), value);}

}
