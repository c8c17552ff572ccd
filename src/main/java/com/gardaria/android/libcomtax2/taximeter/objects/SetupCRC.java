/*
 * Unpacks a setup checksum reply from an array of message fields. Field 0 becomes an error bitmask
 * wrapped in CrcErrorsFlags, and fields 1 through 8 (plus 9 when present) become per-area
 * checksums. CrcErrorsFlags tests bits of that mask against the byte values held by
 * CrcErrorsFlagsEnum, so the enum's bit values and the flag accessors must stay in step. Fields
 * are read by position, and that order differs from the declaration order: index 6 fills
 * ProgdatesCrc, index 7 ProgdatesLogoCrc and index 8 ExtendedSetupCrc.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.protocols.Utils.FlagContainerByte;

public class SetupCRC {
    public enum CrcErrorsFlagsEnum {
        NoError((byte)0x00),
        TariffGrid((byte)0x01),
        MES1((byte)0x02),
        MES2((byte)0x04),
        Roof((byte)0x08),
        ExtendedSetup((byte)0x10),
        ProgDates((byte)0x20),
        PrinterReports((byte)0x40);

        private byte _value;

        CrcErrorsFlagsEnum(byte Value) {
            _value = Value;
        }

        public int Value() {
            return _value;
        }

        /**
         * Reverse lookup by exact equality with one entry's value. A value with several bits set,
         * e.g. 0x03 (TariffGrid plus MES1), matches nothing and falls back to NoError, so this can
         * only decode single-bit values, not a full error mask.
         */
        public static CrcErrorsFlagsEnum Value(int Value) {
            for (CrcErrorsFlagsEnum n : CrcErrorsFlagsEnum.values()) {
                if (n.Value() == Value) return n;
            }
            return NoError;
        }
    }

    public CrcErrorsFlags CrcErrors;
    public int TotalCrc, TariffCRC, Mes1Crc, Mes2Crc, RoofSignCrc, ExtendedSetupCrc, ProgdatesCrc, ProgdatesLogoCrc, PrinterReportsTextsCrc;

    /**
     * Needs at least nine fields, or the fixed-index reads throw ArrayIndexOutOfBoundsException.
     */
    public SetupCRC(MessageField[] fields) {
        CrcErrors= new CrcErrorsFlags((byte)fields[0].value);
        TotalCrc = (int)fields[1].value;
        TariffCRC = (int)fields[2].value;
        Mes1Crc = (int)fields[3].value;
        Mes2Crc = (int)fields[4].value;
        RoofSignCrc = (int)fields[5].value;
        ProgdatesCrc = (int)fields[6].value;
        ProgdatesLogoCrc = (int)fields[7].value;
        ExtendedSetupCrc = (int)fields[8].value;
        // The tenth field is optional; when it is missing, PrinterReportsTextsCrc keeps its
        // default of 0.
        if (fields.length > 9) PrinterReportsTextsCrc = (int)fields[9].value;
    }

    /**
     * Inner, non-static class, so it can only be built through a SetupCRC instance, as the
     * constructor above does. The raw mask goes straight into the inherited _mask that FlagCheck
     * reads.
     */
    public class CrcErrorsFlags extends FlagContainerByte {
        CrcErrorsFlags(byte mask) {
            super();
            super._mask= mask;
        }

        /**
         * Compares the whole mask with 0 instead of testing a bit, because "no error" has no bit
         * of its own. It is true only when no error bit at all is set.
         */
        public boolean NoError() {
            return this._mask == SetupCRC.CrcErrorsFlagsEnum.NoError._value;
        }

        public boolean TariffGrid() {
            return this.FlagCheck(SetupCRC.CrcErrorsFlagsEnum.TariffGrid._value);
        }

        public boolean MES1() {
            return this.FlagCheck(SetupCRC.CrcErrorsFlagsEnum.MES1._value);
        }

        public boolean MES2() {
            return this.FlagCheck(SetupCRC.CrcErrorsFlagsEnum.MES2._value);
        }

        public boolean Roof() {
            return this.FlagCheck(SetupCRC.CrcErrorsFlagsEnum.Roof._value);
        }

        public boolean ExtendedSetup() {
            return this.FlagCheck(SetupCRC.CrcErrorsFlagsEnum.ExtendedSetup._value);
        }

        public boolean ProgDates() {
            return this.FlagCheck(SetupCRC.CrcErrorsFlagsEnum.ProgDates._value);
        }

        public boolean PrinterReports() {
            return this.FlagCheck(SetupCRC.CrcErrorsFlagsEnum.PrinterReports._value);
        }
    }
}
