package com.gardaria.android.libcomtax2.aitp.objects;

/**
 * Progress of a Bluetooth module firmware update: step status and error code (0 = none).
 */
public class BTProgFeedback {
    public byte Status;
    public short Error;
}
