/*
 * Tests for OBD2Readings. One checks that a space-separated text answer is decoded into a typed
 * reading. The other checks that answers are stored per mode and PID pair, so one PID used in two
 * modes does not collide.
 */
package com.gardaria.can.Elm327Parser.OBD2Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.gardaria.can.Elm327Parser.Elm327MessageResultBinary;
import com.gardaria.protocols.SendDataResult;

import org.junit.Test;

public class OBD2ReadingsTest {

    @Test
    public void textAnswerReachesTheTypedReading() {
        // As OBD2ManagerCT6 adds a text answer from the ComTax6 OBD2 channel.
        OBD2Readings rs = new OBD2Readings();
        // The bytes 1A F8 decode as in the ELM327 test: 0x1AF8 = 6904, divided by 4 gives 1726
        // rpm.
        rs.Add((byte) 0x01, (byte) 0x0C, new String[]{"41 0C 1A F8"}, SendDataResult.OK);

        assertEquals(1726.0, rs.PID_0C_EngineRpmGet().Rpm().ValueGet(), 0.0);
    }

    @Test
    public void samePidAbove0x7FInTwoModesKeepsBothAnswers() {
        OBD2Readings rs = new OBD2Readings();
        Elm327MessageResultBinary mode1 = new Elm327MessageResultBinary();
        Elm327MessageResultBinary mode2 = new Elm327MessageResultBinary();
        // Cast to byte, 0x80 becomes -128 in Java, so this covers a PID whose byte value is
        // negative.
        rs.Add((byte) 0x01, (byte) 0x80, mode1);
        rs.Add((byte) 0x02, (byte) 0x80, mode2);

        // assertSame checks identity, so each mode must return the exact object added for it.
        assertSame(mode1, rs.OBD2DataGet((byte) 0x01, (byte) 0x80));
        assertSame(mode2, rs.OBD2DataGet((byte) 0x02, (byte) 0x80));
    }
}
