package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;

/**
 * Decodes the single data byte into an OBDStandard constant.
 */
public class PID_1C_OBDStandards extends AbstractOBDData
{
    public PID_1C_OBDStandards()
    {
        Init(0x1C, 1);
    }

    public OBDStandard Standard()
    {
        // Passes the raw byte. Codes with no case, including negative bytes, end up as Missing.
        return byte2OBDStandard(A());
    }

    /**
     * Codes 14 to 16, 22, 27 and anything above 33 have no case and fall through to Missing. Code
     * 0 gives the same result, so Missing alone cannot tell an absent value from an unknown one.
     */
    private static OBDStandard byte2OBDStandard(byte b)
    {
        switch(b)
        {
            case  0: return OBDStandard.Missing;
            case  1: return OBDStandard.OBDII;
            case  2: return OBDStandard.OBD;
            case  3: return OBDStandard.OBD_OBDII;
            case  4: return OBDStandard.OBDI;
            case  5: return OBDStandard.NotOBDCompliant;
            case  6: return OBDStandard.EOBD;
            case  7: return OBDStandard.EOBD_OBDII;
            case  8: return OBDStandard.EOBD_OBD;
            case  9: return OBDStandard.EOBD_OBD_OBDII;
            case 10: return OBDStandard.JOBD;
            case 11: return OBDStandard.JOBD_OBDII;
            case 12: return OBDStandard.JOBD_EOBD;
            case 13: return OBDStandard.JOBD_EOBD_OBDII;
            case 17: return OBDStandard.EMD;
            case 18: return OBDStandard.EMDPlus;
            case 19: return OBDStandard.HDOBDC;
            case 20: return OBDStandard.HDOBD;
            case 21: return OBDStandard.WWHOBD;
            case 23: return OBDStandard.HDEOBDI;
            case 24: return OBDStandard.HDEOBDIN;
            case 25: return OBDStandard.HDEOBDII;
            case 26: return OBDStandard.HDEOBDIIN;
            case 28: return OBDStandard.OBDBr1;
            case 29: return OBDStandard.OBDBr2;
            case 30: return OBDStandard.KOBD;
            case 31: return OBDStandard.IOBDI;
            case 32: return OBDStandard.IOBDII;
            case 33: return OBDStandard.HDEOBDIV;
        }
        return OBDStandard.Missing;
    }

    @Override
    public String toString()
    {
        return Standard().toString();
    }

    /**
     * 0 Missing<br>
     * 1 OBDII<br>
     * 2 OBD<br>
     * 3 OBDI and OBDII<br>
     * 4 OBDI<br>
     * 5 Not OBD compliant<br>
     * 6 EOBD (Europe)<br>
     * 7 EOBD and OBDII<br>
     * 8 EOBD and OBD<br>
     * 9 EOBD, OBD and OBDII<br>
     * 10 JOBD (Japan)<br>
     * 11 JOBD and OBDII<br>
     * 12 JOBD and EOBD<br>
     * 13 JOBD, EOBD, and OBDII<br>
     * 14 Reserved<br>
     * 15 Reserved<br>
     * 16 Reserved<br>
     * 17 Engine Manufacturer Diagnostics (EMD)<br>
     * 18 Engine Manufacturer Diagnostics Enhanced (EMD+)<br>
     * 19 Heavy Duty On-Board Diagnostics (Child/Partial) (HD OBD-C)<br>
     * 20 Heavy Duty On-Board Diagnostics (HD OBD)<br>
     * 21 World Wide Harmonized OBD (WWH OBD)<br>
     * 22 Reserved<br>
     * 23 Heavy Duty Euro OBD Stage I without NOx control (HD EOBD-I)<br>
     * 24 Heavy Duty Euro OBD Stage I with NOx control (HD EOBD-I N)<br>
     * 25 Heavy Duty Euro OBD Stage II without NOx control (HD EOBD-II)<br>
     * 26 Heavy Duty Euro OBD Stage II with NOx control (HD EOBD-II N)<br>
     * 27 Reserved<br>
     * 28 Brazil OBD Phase 1 (OBDBr-1)<br>
     * 29 Brazil OBD Phase 2 (OBDBr-2)<br>
     * 30 Korean OBD (KOBD)<br>
     * 31 India OBD I (IOBD I)<br>
     * 32 India OBD II (IOBD II)<br>
     * 33 Heavy Duty Euro OBD Stage VI (HD EOBD-IV)<br>
     */
    public enum OBDStandard
    {
        /**
         * The constant order follows the codes but skips the reserved ones, so ordinal() equals
         * the code only up to 13. Map codes through byte2OBDStandard, not by ordinal.
         */
        Missing, OBDII, OBD, OBD_OBDII, OBDI, NotOBDCompliant, EOBD, EOBD_OBDII, EOBD_OBD, EOBD_OBD_OBDII, JOBD, JOBD_OBDII, JOBD_EOBD, JOBD_EOBD_OBDII,
        EMD, EMDPlus, HDOBDC, HDOBD, WWHOBD, HDEOBDI, HDEOBDIN, HDEOBDII, HDEOBDIIN, OBDBr1, OBDBr2, KOBD, IOBDI, IOBDII, HDEOBDIV
    }
}
