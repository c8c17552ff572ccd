/*
 * Checks the TMS3 frame format end to end: a shared CRC object and two helpers, one that verifies
 * a frame's trailing CRC and one that builds a frame from a tag and JSON, back tests of the CRC
 * check value, of a built GetTime request and of a reply fed into a device. The reply test uses no
 * transport: LoopbackDevice drops writes and reports itself connected, the frame is posted to the
 * device's private read handler by reflection, and the main looper is idled so RecordingListener
 * collects whatever the device parses.
 */
package at.hale.tms3lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import at.hale.tms3lib.device.Tms3Device;
import at.hale.tms3lib.device.Tms3Listener;
import at.hale.tms3lib.model.MessageV3;
import at.hale.tms3lib.model.MessageV3Builder;
import at.hale.tms3lib.model.crc.CRC;
import at.hale.tms3lib.model.getter.GetTime;
import at.hale.tms3lib.model.time.GetTimeResponse;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A library test: it runs on a plain Application, not the app's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Tms3FrameTest {

    /**
     * Shared by both helpers and the check-value test, so a change to these parameters shows up in
     * crcIsCrc16WithPoly8005AndInvertedResult as well as in the framing tests.
     */
    private static final CRC FRAME_CRC = new CRC(new CRC.Parameters(16, 0x8005, 0x0000, false, false, 0xFFFF));

    /** Frame layout: tag (2) | body length (2, big endian) | JSON body | CRC-16 (2). */
    private static boolean crcMatches(byte[] frame) {
        // The CRC covers tag, length and body, everything but the two trailer bytes.
        long crc = FRAME_CRC.calculateCRC(Arrays.copyOf(frame, frame.length - 2));
        // The trailer is read high byte first, masking each byte so that 0xFE counts as 254 rather
        // than -2; bytes 0x12, 0x34 give 0x1234.
        int trailer = ((frame[frame.length - 2] & 0xFF) << 8) | (frame[frame.length - 1] & 0xFF);
        // The int trailer widens to long, so this holds only when calculateCRC returns a value
        // within 16 bits.
        return crc == trailer;
    }

    /**
     * Builds the frame a device would send; tag must be exactly two bytes to fill the four-byte
     * head, and a body longer than 65535 bytes does not fit the length field.
     */
    private static byte[] frame(byte[] tag, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // ByteBuffer writes the length big endian, matching how the tests read it back: a 60-byte
        // body gives 0x00, 0x3C.
        ByteBuffer head = ByteBuffer.allocate(4 + body.length).put(tag).putShort((short) body.length).put(body);
        // head.array() is fully written at this point, so the CRC runs over the whole head.
        long crc = FRAME_CRC.calculateCRC(head.array());
        // The cast keeps the low 16 bits, written high byte first as crcMatches expects.
        return ByteBuffer.allocate(head.capacity() + 2).put(head.array()).putShort((short) crc).array();
    }

    @Test
    public void crcIsCrc16WithPoly8005AndInvertedResult() {
        // CRC-16/UMTS gives 0xFEE8 for "123456789"; the TMS frame CRC inverts it.
        assertEquals(0xFEE8 ^ 0xFFFF, FRAME_CRC.calculateCRC("123456789".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void getTimeRequestIsFramedWithTagLengthBodyAndCrc() {
        // The request is built without any device, so these bytes come straight from the builder.
        byte[] raw = MessageV3Builder.build(new GetTime());

        // A time request carries the tag 4, 8; the reply test below reuses it.
        assertArrayEquals(new byte[]{4, 8}, Arrays.copyOf(raw, 2));
        int length = ((raw[2] & 0xFF) << 8) | (raw[3] & 0xFF);
        // Six bytes of framing: two of tag, two of length, two of CRC.
        assertEquals(raw.length - 6, length);
        String body = new String(raw, 4, length, StandardCharsets.UTF_8);
        // The body is passed as the assertion message so a failure shows what was built.
        assertTrue(body, body.contains("\"req\":\"time\""));
        assertTrue(crcMatches(raw));

        // Flipping the lowest bit of the last CRC byte on a copy must fail the check while raw
        // stays valid.
        byte[] corrupted = raw.clone();
        corrupted[raw.length - 1] ^= 0x01;
        assertFalse(crcMatches(corrupted));
    }

    @Test
    public void timeResponseFrameReachesTheListenerAsGetTimeResponse() {
        List<MessageV3> received = new ArrayList<>();
        Tms3Device device = new LoopbackDevice(new RecordingListener(received));
        // The reply is framed by the local helper, not by the builder under test, with the
        // request's tag.
        byte[] response = frame(new byte[]{4, 8}, "{\"time\":{\"now\":\"2026-12-16T10:00:00\",\"tz\":\"Europe/Lisbon\"}}");
        // Guards the helper itself, so a failure further down points at the device's parsing.
        assertTrue(crcMatches(response));

        // The device takes the frame bytes from message.obj.
        Message message = Message.obtain();
        message.obj = response;
        deliver(device, message);

        // Exactly one callback: the frame must be neither dropped nor reported twice.
        assertEquals(1, received.size());
        // String.valueOf shows the received type on failure and does not throw if the entry is
        // null.
        assertTrue(String.valueOf(received.get(0)), received.get(0) instanceof GetTimeResponse);
        assertFalse(received.get(0).isError());
    }

    /**
     * Stands in for the transport's read path by posting straight to the device's private
     * readHandler.
     */
    private static void deliver(Tms3Device device, Message message) {
        try {
            java.lang.reflect.Field field = Tms3Device.class.getDeclaredField("readHandler");
            field.setAccessible(true);
            ((android.os.Handler) field.get(device)).sendMessage(message);
        } catch (ReflectiveOperationException e) {
            // Turns a renamed or missing field into a test failure without a throws clause on
            // every caller.
            throw new AssertionError(e);
        }
        // Runs what is queued on the main looper; delivery depends on readHandler using that
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device whose transport is the test itself. */
    private static class LoopbackDevice extends Tms3Device {
        LoopbackDevice(Tms3Listener listener) {
            super(listener);
        }

        /**
         * Writes go nowhere; these tests only push data in.
         */
        @Override public void writeOut(MessageV3 executingMessage, byte[] bytes) { }
        /**
         * Reconnecting and connection checks always succeed, so nothing waits on a link.
         */
        @Override public boolean reConnect() { return true; }
        @Override protected String getDeviceAddress() { return "00:00:00:00:00:00"; }
        @Override public boolean isConnected() { return true; }
    }

    private static class RecordingListener implements Tms3Listener {
        private final List<MessageV3> received;

        RecordingListener(List<MessageV3> received) {
            this.received = received;
        }

        /**
         * Every message is recorded, even when causedByError is set; the test checks isError
         * itself.
         */
        @Override public void onTms3MessageReceived(MessageV3 msg, byte[] bytes, Exception causedByError) { received.add(msg); }
        @Override public void onTms3MessageSent(MessageV3 msg, byte[] bytes) { }
        @Override public void onTmsConnectionLost(String macAddress) { }
        @Override public void onTmsConnected() { }
        @Override public void onTmsConnectionFailed() { }
        @Override public void onTmsPrintComplete(Integer jobId) { }
    }
}
