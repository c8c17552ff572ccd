/*
 * Shared base for pause start and end commands, sending the pause command name under PAUSE_TAG
 * with an optional passive flag in arg.
 */
package at.hale.tms3lib.model.command.pause;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.command.Command;

public abstract class PauseCommand extends Command {

    /**
     * Stays null unless a subclass constructor sets it, and PauseEnd never does.
     */
    protected Arguments arg;

    @Override
    protected String getCmd() {
        return COMMAND_PAUSE;
    }

    protected class Arguments {
        boolean passive;

        public Arguments(boolean passive) {
            this.passive = passive;
        }
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.PAUSE_TAG;
    }

}
