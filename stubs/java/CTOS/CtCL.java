package CTOS;

/**
 * Stand-in for CTOS.CtCL, the contactless (NFC) reader class of the Castles terminal SDK, which
 * Maven Central does not serve. No reader hardware is attached here: the reader powers on, and
 * polling finds no card until one is put in its field with presentCard (tests only).
 * Result codes: 0 is success, any other value is a failure, as in CtMSR and CtSC beside the app.
 */
public class CtCL {

    private static final int ERR_SUCCESS = 0;
    /** Returned by ppPolling when no card is in the field, and by calls made while powered off. */
    private static final int ERR_NO_CARD = 0x201;

    /** The card in the reader's field, shared by every instance as the one reader is. */
    private static volatile byte[] cardInField;

    private boolean poweredOn;
    private int csnLen;

    /** Puts a card with this serial number in the reader's field (tests only). */
    public static void presentCard(byte[] csn) {
        cardInField = csn == null ? null : csn.clone();
    }

    public int powerOn() {
        poweredOn = true;
        return ERR_SUCCESS;
    }

    public int powerOff() {
        poweredOn = false;
        return ERR_SUCCESS;
    }

    /**
     * Looks for a card and copies its serial number into csn (as many bytes as fit). timeout is
     * the time the hardware would wait; with no hardware the answer is immediate.
     */
    public int ppPolling(byte[] csn, int timeout) {
        byte[] card = cardInField;
        if (!poweredOn || card == null) {
            return ERR_NO_CARD;
        }
        int n = Math.min(card.length, csn.length);
        System.arraycopy(card, 0, csn, 0, n);
        csnLen = card.length;
        return ERR_SUCCESS;
    }

    /** Length of the serial number found by the last successful ppPolling. */
    public int getPPPollingCSNLen() {
        return csnLen;
    }

    /** Waits for the card to leave the field; here the card read is taken away at once. */
    public int ppRemoval(int mode) {
        if (!poweredOn) {
            return ERR_NO_CARD;
        }
        cardInField = null;
        return ERR_SUCCESS;
    }
}
