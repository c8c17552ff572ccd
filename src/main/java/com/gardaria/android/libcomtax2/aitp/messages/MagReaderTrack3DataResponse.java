/*
 * Track 3 variant of MagReaderTrackDataResponseBase, identified by command code M3 and reporting
 * track number 3.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;

/**
 * Data of track 3 read by the magnetic stripe reader.
 */
public class MagReaderTrack3DataResponse extends MagReaderTrackDataResponseBase
{
    public static String COMMAND = "M3";

    /**
     * Builds a new message from the M3 command code.
     */
    public MagReaderTrack3DataResponse() { super(COMMAND); }

    /**
     * Builds the track 3 view of an existing ComTax2Message.
     */
    public MagReaderTrack3DataResponse(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    public int getTrackNumber() { return 3; }
}
