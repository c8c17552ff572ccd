/*
 * Checks that ParseRMC turns NMEA ddmm.mmm and dddmm.mmm fields into decimal degrees.
 */
package com.gardaria.protocols.Gps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GpsParserTest {

    @Test
    public void rmcCoordinatesKeepEveryDigitOfTheMinutes() {
        GpsParser.RmcData rmc = new GpsParser().ParseRMC(
                "$GPRMC,123519,A,4807.038,N,01131.001,E,022.4,084.4,230394,003.1,W*6A");

        // 4807.038 is 48 degrees plus 7.038 minutes, and minutes are divided by 60.
        assertEquals(48 + 7.038 / 60, rmc.Latitude_deg, 1e-9);
        // The last minute digit, the 1 in 31.001, must survive to within 1e-9.
        assertEquals(11 + 31.001 / 60, rmc.Longitude_deg, 1e-9);
    }
}
