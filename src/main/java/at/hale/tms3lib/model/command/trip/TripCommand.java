/*
 * Base for trip commands, supplying the trip command name and TRIP_TAG for the cancel, flat-rate
 * and entry-level subclasses.
 */
package at.hale.tms3lib.model.command.trip;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.command.Command;

public abstract class TripCommand extends Command {

    @Override
    protected String getCmd() {
        return COMMAND_TRIP;
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.TRIP_TAG;
    }

}
