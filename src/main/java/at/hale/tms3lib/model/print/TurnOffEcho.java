/*
 * A print message whose body is the two-byte command that turns echo mode off.
 */
package at.hale.tms3lib.model.print;

public class TurnOffEcho extends PrintV3 {

    //
    // Commands
    //
    private static final byte[] sTurnOffEchoModeCommand = {0x04, 0x1A};

    public TurnOffEcho() {
        super(sTurnOffEchoModeCommand);
    }
}
