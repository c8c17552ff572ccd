package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerShort;

/**
 * Word 2 of the AITP control signals; its bits are those of ControlSignalFlagsEnum2.
 */
public class ControlSignalFlagContainer2 extends FlagContainerShort {
}
