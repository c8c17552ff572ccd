/*
 * Keeps an int bit mask of the driving event kinds to disable. Each kind has one get/set pair,
 * built on the inherited FlagCheck and FlagSet and the _mask field.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.Utils.FlagContainerInt;

public class DrivingEventDisableFlagContainer extends FlagContainerInt
{
    /**
     * Each kind owns its own bit, so kinds combine by OR: disabling Braking and Crash gives 0x2 |
     * 0x20 = 0x22.
     */
    public static final int DrivingEventDisableFlags_None      =    0;
    public static final int DrivingEventDisableFlags_Acceleration    =    0x1;
    public static final int DrivingEventDisableFlags_Braking        =    0x2;
    public static final int DrivingEventDisableFlags_Turning        =    0x4;
    public static final int DrivingEventDisableFlags_Swerve        =    0x8;
    public static final int DrivingEventDisableFlags_OverSpeed    =    0x10;
    public static final int DrivingEventDisableFlags_Crash        =    0x20;

    /**
     * The no-argument form starts with nothing disabled, and the int form takes a ready-made mask
     * as it is.
     */
    public DrivingEventDisableFlagContainer() { _mask = 0;}
    public DrivingEventDisableFlagContainer(int mask) { _mask = mask;}

    /**
     * True only when no bit at all is set, including bits that have no named constant.
     */
    public boolean None() { return _mask == 0;}
    public boolean AccelerationGet() {return FlagCheck(DrivingEventDisableFlags_Acceleration);}
    public void AccelerationSet(boolean value) {FlagSet(DrivingEventDisableFlags_Acceleration, value);}
    public boolean BrakingGet() {return FlagCheck(DrivingEventDisableFlags_Braking);}
    public void BrakingSet(boolean value) {FlagSet(DrivingEventDisableFlags_Braking, value);}
    public boolean TurningGet() {return FlagCheck(DrivingEventDisableFlags_Turning);}
    public void TurningSet(boolean value) {FlagSet(DrivingEventDisableFlags_Turning, value);}
    public boolean SwerveGet() {return FlagCheck(DrivingEventDisableFlags_Swerve);}
    public void SwerveSet(boolean value) {FlagSet(DrivingEventDisableFlags_Swerve, value);}
    public boolean OverSpeedGet() {return FlagCheck(DrivingEventDisableFlags_OverSpeed);}
    public void OverSpeedSet(boolean value) {FlagSet(DrivingEventDisableFlags_OverSpeed, value);}
    public boolean CrashGet() {return FlagCheck(DrivingEventDisableFlags_Crash);}
    public void CrashSet(boolean value) {FlagSet(DrivingEventDisableFlags_Crash, value);}
    /**
     * Sets all 32 bits, so every getter reports disabled and None returns false; DisableNone
     * restores the zero mask.
     */
    public void DisableAll(){_mask = 0xFFFFFFFF;}
    public void DisableNone(){_mask = 0;}
}
