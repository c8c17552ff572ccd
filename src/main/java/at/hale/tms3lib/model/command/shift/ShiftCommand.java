/*
 * Base for shift commands, supplying the shift command name and SHIFT_TAG.
 */
package at.hale.tms3lib.model.command.shift;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.command.Command;

public abstract class ShiftCommand extends Command {

    /**
     * Typed as ShiftStart's argument class; ShiftEnd never sets it, so it stays null there.
     */
    protected ShiftStart.Arguments arg;

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.SHIFT_TAG;
    }

    @Override
    protected String getCmd() {
        return COMMAND_SHIFT;
    }


}
