/*
 * Checks that a warning scale of 128 entries keeps its length through Serialize and DeSerialize.
 */
package com.gardaria.protocols.MeritSystem;

import static org.junit.Assert.assertEquals;

import com.gardaria.protocols.Utils.RefInt;

import org.junit.Test;

public class OverSpeedSetupTest {

    @Test
    public void scaleOf128EntriesRoundTrips() {
        OverSpeedSetup setup = new OverSpeedSetup();
        // 128 is one past the largest positive Java byte, so a count held in a signed byte would
        // read back negative.
        setup.WarningScaleOverSpeed = new int[128];
        byte[] buffer = new byte[256];
        setup.Serialize(buffer, new RefInt(0));

        OverSpeedSetup read = new OverSpeedSetup();
        read.DeSerialize(buffer, new RefInt(0));

        assertEquals(128, read.WarningScaleOverSpeed.length);
    }
}
