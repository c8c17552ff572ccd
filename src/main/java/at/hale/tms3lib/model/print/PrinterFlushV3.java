/*
 * A print message whose body is the single flush command byte.
 */
package at.hale.tms3lib.model.print;

public class PrinterFlushV3 extends PrintV3 {

    private static final byte[] sPrintFlushV3Command = {0x06};

    public PrinterFlushV3() {
        super(sPrintFlushV3Command);
    }
}
