/*
 * A print message whose body is the single get-lock command byte.
 */
package at.hale.tms3lib.model.print;

public class PrinterGetLockV3 extends PrintV3 {
    private static final byte[] sGetLockV3Command = { 0x0D };

    public PrinterGetLockV3() {
        super(sGetLockV3Command);

    }
}
