/*
 * Checks that BleDongleMessageBuilder writes !@, the command, =, the parameters joined by commas,
 * and CR LF, keeping the comma when the first parameter is empty.
 */
package com.gardaria.protocols.Bluetooth.BleDongle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class BleDongleMessageBuilderTest {

    @Test
    public void emptyFirstParameterKeepsTheDivider() {
        byte[] msg = new BleDongleMessageBuilder().Build("BNAME", "", "x");

        assertEquals("!@BNAME=,x\r\n", new String(msg, StandardCharsets.US_ASCII));
    }
}
