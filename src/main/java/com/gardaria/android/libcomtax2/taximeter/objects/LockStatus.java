package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Remote lock settings of the taximeter: whether the lock is enabled and its enforce and
 * warning periods.
 */
public class LockStatus {
    public LockEnableStatuses Enabled;
    public byte EnforcePeriod;
    public byte WarningPeriod;

    /**
     * Reads the enabled, enforce period and warning period bytes. A message without them (a "G1"
     * keep-alive query has no body) gives a LockStatus with none set.
     */
    public static LockStatus fromLockStatusResponse(MessageField[] fields) {
        LockStatus v = new LockStatus();
        if (fields.length >= 3) {
            v.Enabled = LockEnableStatuses.getValue((byte) fields[0].value);
            v.EnforcePeriod = (byte) fields[1].value;
            v.WarningPeriod = (byte) fields[2].value;
        }
        return v;
    }
}
