/*
 * Wraps raw printer bytes as a message body sent under PRINTING_TAG; subclasses supply fixed
 * command bytes.
 */
package at.hale.tms3lib.model.print;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

public class PrintV3 extends MessageV3 {

    //
    // Report codes
    //
    static public final byte[] HEADER = new byte[]{0x04, 0x30};
    /**
     * FOOTER, GRAPHICS_LINE and HEADER are public two-byte constants that this class never reads
     * itself.
     */
    static public final byte[] FOOTER = new byte[]{0x04, 0x31};
    static public final byte[] GRAPHICS_LINE = new byte[]{0x04, 0x18};

    public PrintV3(byte[] bytes) {
        // Hands the given bytes to setBody unchanged.
        this.setBody(bytes);
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.PRINTING_TAG;
    }

    @Override
    public String getName() {
        return "PrintV3";
    }
}
