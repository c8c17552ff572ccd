/*
 * Wraps a byte of LockStatuses bits so several lock reasons can be held at once. The getters test
 * one bit through the inherited hasFlag. The setters write the result of setFlag back into Mask.
 * For example, Mask 0x05 means locked by the server and by ping timeout.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.objects.FlagContainer;

/**
 * Extended data for lock status:<br>
 * Lock can be omitted by several different causes.
 */
public class LockStatusFlags extends FlagContainer {
    public byte Mask;

    public LockStatusFlags() {
    }

    public LockStatusFlags(byte mask) {
        Mask = mask;
    }

    /**
     * True for any non-zero mask, including bits with no named reason such as 0x10. It does not
     * call hasFlag.
     */
    public boolean isLocked() {
        return Mask != 0;
    }


    public boolean isLockedByServer() {
        return hasFlag(Mask, LockStatuses.LockedByServer.getValue());
    }

    /**
     * Changes only the LockedByServer bit (0x01), and the other reasons stay as they were. The
     * remaining setters follow the same pattern for their own bits.
     */
    public void setLockedByServer(boolean value) {
        Mask = setFlag(Mask, LockStatuses.LockedByServer.getValue(), value);
    }

    public boolean isLockedByPowerOff() {
        return hasFlag(Mask, LockStatuses.LockedByPowerOff.getValue());
    }

    public void setLockedByPowerOff(boolean value) {
        Mask = setFlag(Mask, LockStatuses.LockedByPowerOff.getValue(), value);
    }

    public boolean isLockedByPingTimeOut() {
        return hasFlag(Mask, LockStatuses.LockedByPingTimeOut.getValue());
    }

    public void setLockedByPingTimeOut(boolean value) {
        Mask = setFlag(Mask, LockStatuses.LockedByPingTimeOut.getValue(), value);
    }

    public boolean isLockedByTaximeterInitialization() {
        return hasFlag(Mask, LockStatuses.LockedByTaximeterInitialization.getValue());
    }

    public void setLockedByTaximeterInitialization(boolean value) {
        Mask = setFlag(Mask, LockStatuses.LockedByTaximeterInitialization.getValue(), value);
    }

}
