/*
 * Maps the preferred shift-message format to codes 0x00 to 0x02, with SF_ID_Legacy as the fallback
 * for unknown codes.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum PreferredMessagesShiftEnum {
    SS_ID_Legacy((byte)0x00),
    SF_ID_Legacy((byte)0x01),
    FS((byte)0x02),
    ;

    private byte _value;

    PreferredMessagesShiftEnum(byte value) {
        _value = value;
    }

    public byte Value() {
        return _value;
    }

    /**
     * An unmatched code, such as 0x03, returns SF_ID_Legacy, not null.
     */
    public static PreferredMessagesShiftEnum Value(byte value) {
        for (PreferredMessagesShiftEnum pmse : PreferredMessagesShiftEnum.values()) {
            if (pmse.Value() == value) {
                return pmse;
            }
        }

        return SF_ID_Legacy;
    }
}
