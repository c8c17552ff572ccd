package com.gardaria.protocols.ComTax6;

import static org.junit.Assert.assertArrayEquals;

import com.gardaria.can.Generic.CanData;

import java.util.Arrays;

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

    @Test
    public void standardCanFrameKeepsItsLengthByte() {
        CanData frame = new CanData() {{ Init(new byte[]{5, 6, 7, 8}, new byte[]{9}, false); }};
        byte[] body = new ComTax6ChannelCanGeneric(ComTax6ChannelEnum.CAN1).new CanMessage(frame).Body();

        // After the frame count and the 2-byte length: length byte, 4 id bytes, data.
        assertArrayEquals(new byte[]{1, 5, 6, 7, 8, 9}, Arrays.copyOfRange(body, 3, 9));
    }
}
