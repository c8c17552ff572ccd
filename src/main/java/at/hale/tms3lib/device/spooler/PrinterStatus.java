/*
 * Parses a printer status reply into flags and a free buffer size, which Job uses to size its
 * print chunks.
 */
package at.hale.tms3lib.device.spooler;

public class PrinterStatus {

    private static final int BUFFER_SIZE = 1000;

    boolean mustGetLock;
    boolean busy;
    boolean bufferFree;
    boolean paperOut;
    int freeSpace;

    public static final int BUFFER_EMPTY_BIT = 0x02;
    public static final int PAPER_OUT_BIT = 0x08;
    public static final int BUSY_BIT = 0x10;

    /**
     * Reads the flags from bit masks on byte 4; here free space can only be all 1000 bytes or 0.
     */
    static PrinterStatus fromBase(byte[] data) {
        PrinterStatus status = new PrinterStatus();
        status.bufferFree = (data[4] & BUFFER_EMPTY_BIT) != 0;
        status.paperOut = (data[4] & PAPER_OUT_BIT) != 0;
        status.busy = (data[4] & BUSY_BIT) != 0;
        status.freeSpace = status.bufferFree ? BUFFER_SIZE : 0;
        return status;
    }

    static PrinterStatus fromExtended(byte[] data) {
        PrinterStatus status = fromBase(data);
        // When byte 5 is 2, free space is read big-endian from bytes 6 and 7, e.g. 0x01 0x2C gives
        // 300; when byte 5 is 0, mustGetLock is set instead.
        if (data[5] == 2) {
            status.freeSpace = getFreeSpace(data);
        }
        status.mustGetLock = data[5] == 0;
        return status;
    }

    private static int getFreeSpace(byte[] extendedStatus) {
        return ((extendedStatus[6] & 0xff) << 8) + (extendedStatus[7] & 0xff);
    }

    @Override
    public String toString() {
        return "PrinterStatus{" +
                "freeSpace=" + freeSpace +
                ", mustGetLock=" + mustGetLock +
                ", busy=" + busy +
                ", bufferFree=" + bufferFree +
                ", paperOut=" + paperOut +
                '}';
    }
}
