package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerShort;

/**
 * Word 1 of the AITP control signals; its bits are those of ControlSignalFlagsEnum1.
 */
public class ControlSignalFlagContainer1 extends FlagContainerShort {
}
