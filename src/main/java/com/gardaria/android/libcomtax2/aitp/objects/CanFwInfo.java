/*
 * Parses a pipe-separated CAN firmware string into up to two type and version pairs, one per CAN
 * channel. Each pair is classified by comparing its type with three fixed names.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.Utilities;

public class CanFwInfo
{
    public static final String FW_TYPE_CAN_GEN = "ISO";
    public static final String FW_TYPE_OBD2 = "OBD2";
    public static final String FW_TYPE_FMS  = "FMS";

    /**
     * Inner (non-static) class whose fields are written directly by the enclosing constructor;
     * every field starts as an empty string.
     */
    public class CanFw
    {
        String _fwInfo = "";
        String _type = "";
        String _ver = "";

        @Override
        public String toString()
        {
            return _fwInfo;
        }

        public String Type()
        {
            return _type;
        }

        public String Version()
        {
            return _ver;
        }
        /**
         * The comparisons are exact and case-sensitive.
         */
        public boolean TypeIsFMS()
        {
            return _type.equals(FW_TYPE_FMS);
        }
        public boolean TypeIsOBD2()
        {
            return _type.equals(FW_TYPE_OBD2);
        }
        public boolean TypeIsCanGen()
        {
            return _type.equals(FW_TYPE_CAN_GEN);
        }
    }

    CanFw _can1 = new CanFw();
    CanFw _can2 = new CanFw();
    String _fwInfo = "";

    public CanFwInfo(String msgField)
    {
        // For null or empty input both channels keep empty strings and toString returns an empty
        // string.
        if (!Utilities.StringIsNullOrEmpty(msgField))
        {
            _fwInfo = msgField;
            String[] sl = Utilities.StringSplit(msgField, new char[]{'|'});
            // Worked split: OBD2|1.2|FMS|3.0 gives channel 1 type OBD2 with version 1.2 and
            // channel 2 type FMS with version 3.0. With a single part, channel 1 gets that part as
            // its type and no version.
            if (sl.length > 0)
            {
                _can1._fwInfo = sl[0];
                _can1._type = sl[0];
            }
            if (sl.length > 1)
            {
                _can1._fwInfo = sl[0] + "|" + sl[1];
                _can1._type = sl[0];
                _can1._ver = sl[1];
            }
            // Channel 2 is filled only when a fourth part exists, so a three-part string ignores
            // its third part.
            if (sl.length > 3)
            {
                _can2._fwInfo = sl[2] + "|" + sl[3];
                _can2._type = sl[2];
                _can2._ver = sl[3];
            }
        }
    }

    public CanFw Can1()
    {
        return _can1;
    }

    public CanFw Can2()
    {
        return _can2;
    }

    @Override
    public String toString()
    {
        return _fwInfo;
    }
}
