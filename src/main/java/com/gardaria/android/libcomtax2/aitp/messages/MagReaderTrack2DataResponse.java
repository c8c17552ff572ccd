/*
 * Track 2 variant of MagReaderTrackDataResponseBase, identified by command code M2 and reporting
 * track number 2.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;

/**
 * Data of track 2 read by the magnetic stripe reader.
 */
public class MagReaderTrack2DataResponse extends MagReaderTrackDataResponseBase
{
    public static String COMMAND = "M2";

    /**
     * Builds a new message from the M2 command code.
     */
    public MagReaderTrack2DataResponse() { super(COMMAND); }

    /**
     * Builds the track 2 view of an existing ComTax2Message.
     */
    public MagReaderTrack2DataResponse(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    public int getTrackNumber() { return 2; }
}
