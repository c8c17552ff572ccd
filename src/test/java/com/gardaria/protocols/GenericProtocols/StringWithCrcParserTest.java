/*
 * Checks that StringWithCrcParser delivers an NMEA sentence fed to it byte by byte, with $ given
 * as the start byte and * as the byte before the checksum.
 */
package com.gardaria.protocols.GenericProtocols;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class StringWithCrcParserTest {

    @Test
    public void nmeaSentenceWithItsChecksumIsDelivered() {
        final String[] got = new String[1];
        StringWithCrcParser p = new StringWithCrcParser(new StringWithCrcParser.IStringWithCRCMessageListener() {
            @Override
            public void OnMessageReceived(Object sender, StringWithCrcParser.StringWithCRCDataReceivedEventArgs rmc) {
                // Only delivery is checked; the event arguments are not read.
                got[0] = "received";
            }
        }, false, new byte[]{'$'}, null, (byte) '*', true, true);

        String sentence = "$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A";
        // No line ending follows the checksum, so the message must be completed from the checksum
        // characters alone.
        for (byte b : sentence.getBytes(StandardCharsets.US_ASCII)) p.NewByteReceived(b);

        assertEquals("received", got[0]);
    }
}
