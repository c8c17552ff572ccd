package at.hale.tms3lib.device.spooler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JobTest {

    private static PrinterStatus emptyBuffer() {
        PrinterStatus status = new PrinterStatus();
        status.bufferFree = true;
        status.freeSpace = 1000;
        return status;
    }

    @Test
    public void lastChunkIsSentWholeThenFlushed() {
        // A printout that fills the empty 1000-byte buffer exactly goes out in one chunk, then flushes.
        byte[] full = new byte[1000];
        Job job = new Job(full, 0, 1);
        job.getNextAction(null); // echo off
        assertArrayEquals(full, job.getNextAction(emptyBuffer()).getMessageV3().getBody());
        assertEquals(Action.Command.FLUSH, job.getNextAction(emptyBuffer()).getCommand());

        // A printout that ends with ESC keeps that byte in its last chunk.
        byte[] endsWithEsc = {0x41, 0x1B};
        job = new Job(endsWithEsc, 0, 2);
        job.getNextAction(null);
        assertArrayEquals(endsWithEsc, job.getNextAction(emptyBuffer()).getMessageV3().getBody());
    }
}
