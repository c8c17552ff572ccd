/*
 * Cuts one printout into chunks that fit the printer's reported buffer space, using a four-state
 * machine. START turns echo off, IN_PROGRESS prints chunks or waits, FLUSHING flushes until the
 * buffer is reported empty, and COMPLETE reports the finished job. Each getNextAction call yields
 * one step, and only a Print advances the index, so the caller must pass in the latest
 * PrinterStatus each time.
 */
package at.hale.tms3lib.device.spooler;

import at.hale.tms3lib.model.TmsLog;

import java.util.Arrays;

class Job {

    public static final int PAPER_OUT_DELAY_MS = 5000;
    public static final int STATUS_REQUEST_DELAY_MS = 500;
    public static final byte[] GRAPHICS_LINE = {0x04, 0x18};

    private final byte[] printoutBytes;
    private final int delayMs;
    private final int jobId;
    private State state;
    private int index;

    public Job(byte[] printoutBytes, int delayMs, int jobId) {
        this.printoutBytes = printoutBytes;
        this.delayMs = delayMs;
        this.jobId = jobId;
        state = State.START;
        index = 0;
    }

    public int getJobId() {
        return jobId;
    }

    public Action getNextAction(PrinterStatus status) {

        int chunkSize;
        int remaining;

        switch (state) {
            case START:
                state = State.IN_PROGRESS;
                return new Action.EchoOff();
            case IN_PROGRESS:
                // A null status means no fresh status is known, as right after a Print; Wait(0)
                // asks for status again without delay.
                if(status == null) {
                    return new Action.Wait(0);
                }
                if(status.paperOut) {
                    return new Action.Wait(PAPER_OUT_DELAY_MS);
                }
                if(!status.bufferFree && status.freeSpace < 0) {
                    return status.mustGetLock ? new Action.GetLock() : new Action.Wait(STATUS_REQUEST_DELAY_MS);
                }

                // An empty buffer allows a full 1000-byte chunk; otherwise the reported free space
                // is used, so 0 free bytes gives a chunk of 0, which takes the wait below.
                chunkSize = status.bufferFree ? 1000 : status.freeSpace;

                if (chunkSize < 14) {
                    TmsLog.d("Job TAG", "TmsV3[prt] skipped, buffer free: " + status.freeSpace);
                    return new Action.Wait(STATUS_REQUEST_DELAY_MS);
                }

                // E.g. 300 bytes left with 1000 allowed: the chunk becomes 300, the job moves to
                // FLUSHING, and the cuts below are skipped because no data follows.
                remaining = printoutBytes.length - index;
                if (remaining <= chunkSize) {
                    state = State.FLUSHING;
                    chunkSize = remaining;
                }

                /* cut block before the last graphics line marker if more data follows */
                if (printoutBytes.length > index + chunkSize) {
                    int graphicBlockStart = lastIndexOfGraphics(printoutBytes, index, index + chunkSize);
                    if (graphicBlockStart > -1) {
                        chunkSize = graphicBlockStart - index;
                    }
                }

                /* cut block at ESC */
                if (chunkSize > 1 && printoutBytes.length > index + chunkSize
                        && printoutBytes[index + chunkSize - 1] == 0x1B) {
                    chunkSize--;
                }

                byte[] chunk = Arrays.copyOfRange(printoutBytes, index, index + chunkSize);
                index += chunkSize;
                return new Action.Print(chunk);
            case FLUSHING:
                // Only after a status with an empty buffer does the final flush carry the job's
                // own delay.
                if(status == null || !status.bufferFree) {
                    return new Action.Flush(STATUS_REQUEST_DELAY_MS);
                }
                state = State.COMPLETE;
                return new Action.Flush(delayMs);
            case COMPLETE:
                return new Action.Complete(jobId);
        }
        return null;
    }

    /**
     * Scans back from end, which is the first byte after the chunk, so a marker that straddles the
     * boundary is still found. It returns at least begin+1, so the chunk never becomes empty.
     * Example: begin 0, end 1000, marker at 600 gives 600.
     */
    private static int lastIndexOfGraphics(byte[] bytes, int begin, int end) {
        while (end > begin + 1) {

            if (bytes[end] == GRAPHICS_LINE[1] && bytes[end - 1] == GRAPHICS_LINE[0])
                return end - 1;

            end--;
        }

        return -1;
    }

    private enum State {
        START, IN_PROGRESS, FLUSHING, COMPLETE
    }
}
