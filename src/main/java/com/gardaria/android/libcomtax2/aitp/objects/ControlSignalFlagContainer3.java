package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerShort;

/**
 * Word 3 of the AITP control signals; its bits are those of ControlSignalFlagsEnum3.
 */
public class ControlSignalFlagContainer3 extends FlagContainerShort {
}
