/*
 * A print message whose body is the two-byte printer status request command.
 */
package at.hale.tms3lib.model.print;

public class PrinterStatusV3 extends PrintV3 {

    private static final byte[] sPrintStatusV3Command = {0x04, 0x17};

    public PrinterStatusV3() {
        super(sPrintStatusV3Command);
    }
}
