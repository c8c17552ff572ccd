/*
 * Round-trip tests for ComTax5 framing. ComTax5Message builds a message with a one-parameter body,
 * and the test checks its command bytes. The frame is then fed byte by byte into ComTax5Parser,
 * whose handler keeps the decoded message. A bit flipped in the body must make the parser deliver
 * nothing, which leaves the result null.
 */
package com.gardaria.protocols.ComTax5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ComTax5FrameTest {

    /** A body with one Int parameter, built the way the managers' bodies are. */
    static class IntBody extends ComTax5Body {
        IntBody(int value) {
            Init(9, 20 + 5 + 3);
            // Parameter slot 7 holds the value, and the test reads the same index back.
            InitParameter(7).Write_Int(value);
        }

        @Override
        public short CommandGet() { return 0x0102; }
    }

    private static byte[] frame() {
        return new ComTax5Message<IntBody>(new IntBody(0x11223344), (short) 7, false).ArrayGet();
    }

    private static ComTax5MessageBase feed(byte[] frame) {
        // A one-element array lets the anonymous handler store the message; it stays null if no
        // frame is delivered.
        final ComTax5MessageBase[] got = new ComTax5MessageBase[1];
        ComTax5Parser p = new ComTax5Parser(1000, 512, null, new IComTax5DataReceivedHandler() {
            @Override
            public void ComTax5MessageReceived(Object sender, ComTax5MessageBase msg) { got[0] = msg; }

            @Override
            public void ComTax5AckReceived(Object sender, ComTax5Message<ComTax5Body_Ack> msg) { }
        });
        for (byte x : frame) p.NewByteReceived(x);
        return got[0];
    }

    @Test
    public void sentMessageIsReadBackByTheParser() throws Exception {
        byte[] frame = frame();
        // command parameter: type byte, then 0x0102 low byte first
        assertEquals(0x02, frame[3]);
        assertEquals(0x01, frame[4]);

        ComTax5MessageBase msg = feed(frame);
        assertEquals(0x0102, msg.Header_CommandGet());
        // 0x11223344 has four distinct bytes, so a swapped byte order would not read back as
        // equal.
        assertEquals(0x11223344, msg.BodyInterfaceGet().ParametersGet()[7].Read_Int());
    }

    @Test
    public void frameWithCorruptedBodyIsDropped() {
        byte[] frame = frame();
        frame[22] ^= 0x01; // inside the Int body parameter, covered by the body CRC16
        assertNull(feed(frame));
    }
}
