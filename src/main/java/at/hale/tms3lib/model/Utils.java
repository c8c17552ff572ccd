package at.hale.tms3lib.model;

public class Utils {

    /**
     * Hex dump of a raw TMS V3 frame for the log. A short frame (an ACK/NAK byte or a frame too small
     * to hold tag, length and CRC) is printed as it is; a full frame is split into tag, length, body and CRC.
     */
    public static String rawTmsv3MsgToHex(byte[] raw, boolean shortFrame) {
        if (raw == null) return "";
        if (shortFrame || raw.length < 6) {
            return toHex(raw, 0, raw.length);
        }
        return toHex(raw, 0, 2) + " | " + toHex(raw, 2, 4) + " | " + toHex(raw, 4, raw.length - 2)
                + " | " + toHex(raw, raw.length - 2, raw.length);
    }

    private static String toHex(byte[] raw, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02X", raw[i] & 0xFF));
        }
        return sb.toString();
    }
}
