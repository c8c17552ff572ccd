/*
 * Groups the USB power-delivery state: a status flag container, the USB mode, and voltage and
 * current values. The constructor sets the flags to zero and the mode to Unknown. The voltage and
 * current start at the int default of 0 until a caller assigns them.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;

public class USBPDStatus {

    /**
     * A non-static inner class, so creating one needs an enclosing USBPDStatus instance. The
     * constructor here does that with an implicit this.
     */
    public class USBPDStatusFlagContainer extends FlagContainerByte{

        public USBPDStatusFlagContainer(byte mask) {
            super();
            _mask = mask;
        }

        /**
         * True only when the whole mask is zero. Any set bit, including the unnamed 0x08, makes it
         * false.
         */
        public boolean isNoFlagActive() {
            return _mask == USBPDStatus.USBPDStatusFlagsEnum.None.Value();
        }

        public boolean isUSBCableConnected() {
            return FlagCheck(USBPDStatus.USBPDStatusFlagsEnum.USBCableConnected.Value());
        }

        public boolean isUSBIsChangingRole() {
            return FlagCheck(USBPDStatus.USBPDStatusFlagsEnum.USBIsChangingRole.Value());
        }

        public boolean isUSBPDReady() {
            return FlagCheck(USBPDStatusFlagsEnum.USBPDReady.Value());
        }

        public boolean isUSBisSource() {
            return FlagCheck(USBPDStatusFlagsEnum.USBisSource.Value());
        }

        public boolean isUSBisSink() {
            return FlagCheck(USBPDStatusFlagsEnum.USBisSink.Value());
        }

        public boolean isUSBisUFP() {
            return FlagCheck(USBPDStatusFlagsEnum.USBisUFP.Value());
        }

        public boolean isUSBisDFP() {
            return FlagCheck(USBPDStatusFlagsEnum.USBisDFP.Value());
        }

    }

    /**
     * Bits 0x01, 0x02, 0x04 and 0x10 to 0x80 are named, and 0x08 is unused. (byte)0x80 is -128, so
     * a mask compared as a signed byte treats that bit as negative.
     */
    public enum USBPDStatusFlagsEnum {
        None((byte) 0x00),
        USBCableConnected((byte) 0x01),
        USBIsChangingRole((byte) 0x02),
        USBPDReady((byte) 0x04),
        USBisSource((byte) 0x10),
        USBisSink((byte) 0x20),
        USBisUFP((byte) 0x40),
        USBisDFP((byte)0x80);

        private byte _value;

        USBPDStatusFlagsEnum(byte value) {
            _value = value;
        }

        public byte Value() {
            return _value;
        }

        /**
         * Single-value match only. A combined mask or an unnamed bit returns None.
         */
        public static USBPDStatusFlagsEnum Value(byte value) {
            for (USBPDStatusFlagsEnum prop: values()) {
                if (prop.Value() == value)
                    return prop;
            }
            return None;
        }
    }

    /**
     * Public and mutable, and replaced freely by callers. The constructor only guarantees that it
     * starts non-null.
     */
    public USBPDStatusFlagContainer StatusFlags;
    public USBModeEnum USBMode;
    public int USBVoltage_mV;
    public int USBCurrent_mA;

    /**
     * Sets non-null defaults, so readers see a zero mask and Unknown rather than null before any
     * update.
     */
    public USBPDStatus() {
        StatusFlags = new USBPDStatusFlagContainer((byte) 0);
        USBMode = USBModeEnum.Unknown;
    }
}
