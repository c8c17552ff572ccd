/*
 * Tests for the FMS text messages. decode builds an output message frame of a given type with
 * space-separated fields, all "-" except one, decodes it and returns its OutputMsg. A third test
 * only checks that a set-operative-mode message encodes.
 */
package com.gardaria.can.FMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FMSMessageTest {

    /** An output message of the given type with fields 0..count-1 set to "-" except the given ones. */
    private static OutputMsg decode(char type, int count, int field, String value) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // No separator goes before the first field, and one space goes before every other
            // field.
            body.append(i == 0 ? "" : " ").append(i == field ? value : "-");
        }
        FMSMessage_OutputMessage_F msg = new FMSMessage_OutputMessage_F(
                ("~" + type + "0" + body + "*00\r\n").getBytes(StandardCharsets.US_ASCII));
        msg.Decode();
        return msg.OutputObject();
    }

    @Test
    public void subFieldsAreSplitAtSemicolons() {
        assertEquals(50.5, decode('F', 22, 4, "50.5;0;1;0;0").CCVS.VehicleSpeed, 0.001);
    }

    @Test
    public void busGearsTakeTheOffset() {
        OutputMsg msg = decode('B', 26, 23, "130;125");
        // The sub-fields 130 and 125 lose an offset of 125: 130 gives gear 5, and 125 gives 0,
        // which reads as Neutral.
        assertEquals(5, msg.ETC2.SelectedGear);
        assertEquals(OutputMsg.ElectronicTransmissionController.Neutral, msg.ETC2.CurrnetGear);
    }

    @Test
    public void operativeModeIsEncoded() {
        FMSMessage_SetOperativeMode_O msg = new FMSMessage_SetOperativeMode_O(1);
        msg.Encode();
        assertTrue(msg.Encoded());
    }
}
