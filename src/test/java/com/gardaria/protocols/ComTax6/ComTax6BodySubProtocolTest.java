package com.gardaria.protocols.ComTax6;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ComTax6BodySubProtocolTest {

    @Test
    public void bodyHoldsTheBytesAfterCommandAndVersion() {
        // 7 header bytes, command 0x05, version 0x01, body 10 20 30 40, 2 CRC bytes
        byte[] raw = {30, 0, (byte) 0xC0, 6, 0, 0, 0, 0x05, 0x01, 10, 20, 30, 40, 0, 0};
        ComTax6BodySubProtocol msg = new ComTax6BodySubProtocol(raw) {
            @Override
            byte CMD() { return 0x05; }
        };

        assertArrayEquals(new byte[]{10, 20, 30, 40}, msg.Body());
    }
}
