/*
 * Track 1 variant of MagReaderTrackDataResponseBase, identified by command code M1 and reporting
 * track number 1.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;

/**
 * Data of track 1 read by the magnetic stripe reader.
 */
public class MagReaderTrack1DataResponse extends MagReaderTrackDataResponseBase
{
    public static String COMMAND = "M1";

    /**
     * Builds a new message from the M1 command code.
     */
    public MagReaderTrack1DataResponse() { super(COMMAND); }

    /**
     * Builds the track 1 view of an existing ComTax2Message.
     */
    public MagReaderTrack1DataResponse(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    public int getTrackNumber() { return 1; }
}
