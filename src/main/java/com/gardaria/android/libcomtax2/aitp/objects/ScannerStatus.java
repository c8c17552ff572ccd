/*
 * Reads a scanner status byte as a set of flags. Each accessor hands one flag's bit to the
 * inherited FlagCheck, which tests it against the shared _mask. NoFlags instead compares the whole
 * mask with zero. The nested enum gives the bit values.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;

public class ScannerStatus extends FlagContainerByte {

    /**
     * The named bits are 0x01, 0x02, 0x10, 0x20 and 0x40. Bits 0x04, 0x08 and 0x80 have no
     * constant.
     */
    public enum ScannerStatusFlagsEnum {
        None((byte) 0x00),
        Power((byte) 0x01),
        Shutdown((byte) 0x02),
        LowPower((byte) 0x10),
        Led((byte) 0x20),
        LedsTorchIsOn((byte)0x40);

        private byte _value;

        ScannerStatusFlagsEnum(byte value) {
            _value = value;
        }

        public byte Value() {
            return _value;
        }

        /**
         * Matches a byte against single flag values only. A combined mask such as 0x03 matches no
         * constant and returns None, as does any unnamed bit.
         */
        public static ScannerStatusFlagsEnum Value(byte value) {
            for (ScannerStatusFlagsEnum prop: ScannerStatusFlagsEnum.values()) {
                if (prop.Value() == value)
                    return prop;
            }
            return None;
        }
    }

    /**
     * Tests the whole mask for exactly zero. Any set bit, even an unnamed one such as 0x04, makes
     * this false.
     */
    public boolean NoFlags() {
        return _mask == ScannerStatusFlagsEnum.None.Value();
    }

    public boolean PowerIsOn() {
        return FlagCheck(ScannerStatusFlagsEnum.Power.Value());
    }

    public boolean ShutdownIsOn() {
        return FlagCheck(ScannerStatusFlagsEnum.Shutdown.Value());
    }

    public boolean LowPowerMode() {
        return FlagCheck(ScannerStatusFlagsEnum.LowPower.Value());
    }

    public boolean LedIsOn() {
        return FlagCheck(ScannerStatusFlagsEnum.Led.Value());
    }

    public boolean LedsTorchIsOn() {
        return FlagCheck(ScannerStatusFlagsEnum.LedsTorchIsOn.Value());
    }
}
