/*
 * Computes a CRC bit by bit, most significant bit first, from Parameters fixed at construction.
 * The constructor derives the width mask and top-bit test once. calculateCRC shifts each byte into
 * the register, optionally reflecting input bytes and the final register, then applies the final
 * XOR.
 */
package at.hale.tms3lib.model.crc;

/**
 * Table-less CRC of any width up to 32 bits, described by the usual parameters:
 * width, polynomial, initial value, input and output reflection, final XOR.
 */
public class CRC {

    public static class Parameters {
        final int width;
        final long polynomial;
        final long init;
        final boolean reflectIn;
        final boolean reflectOut;
        final long finalXor;

        public Parameters(int width, long polynomial, long init, boolean reflectIn, boolean reflectOut, long finalXor) {
            this.width = width;
            this.polynomial = polynomial;
            this.init = init;
            this.reflectIn = reflectIn;
            this.reflectOut = reflectOut;
            this.finalXor = finalXor;
        }
    }

    private final Parameters parameters;
    private final long mask;
    private final long topBit;

    public CRC(Parameters parameters) {
        this.parameters = parameters;
        // For width 16 the mask is 0xFFFF and topBit is 0x8000. Width 64 is special-cased because
        // a Java long shift by 64 wraps to a shift by 0.
        this.mask = parameters.width == 64 ? -1L : (1L << parameters.width) - 1;
        this.topBit = 1L << (parameters.width - 1);
    }

    public long calculateCRC(byte[] data) {
        // With empty data the result is the masked init, reflected if reflectOut is set, then
        // XORed with finalXor.
        long crc = parameters.init & mask;
        for (byte b : data) {
            long value = b & 0xFF;
            if (parameters.reflectIn) {
                value = reflect(value, 8);
            }
            crc ^= value << (parameters.width - 8);
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & topBit) != 0) {
                    // Masking drops the bit shifted past the width, so polynomial omits the
                    // x^width term.
                    crc = ((crc << 1) ^ parameters.polynomial) & mask;
                } else {
                    crc = (crc << 1) & mask;
                }
            }
        }
        if (parameters.reflectOut) {
            crc = reflect(crc, parameters.width);
        }
        return (crc ^ parameters.finalXor) & mask;
    }

    /**
     * Mirrors the low bits, so reflect(0x01, 8) gives 0x80.
     */
    private static long reflect(long value, int bits) {
        long result = 0;
        for (int i = 0; i < bits; i++) {
            if ((value & (1L << i)) != 0) {
                result |= 1L << (bits - 1 - i);
            }
        }
        return result;
    }
}
