/*
 * Base for command messages, where each subclass supplies its command name through getCmd and the
 * cmd field captures it once at construction.
 */
package at.hale.tms3lib.model.command;

import at.hale.tms3lib.model.MessageV3;

public abstract class Command extends MessageV3 {

    protected static final String COMMAND_TRIP = "trip";
    protected static final String COMMAND_SHIFT = "shift";
    protected static final String COMMAND_PAUSE = "pause";
    protected static final String COMMAND_EXTRA = "extra";
    /**
     * Runs the overridden getCmd before any subclass constructor body, so the value must not
     * depend on subclass fields; the shown overrides return constants.
     */
    String cmd = getCmd();

    protected abstract String getCmd();

    public static String getDescription() {
        return "Command decription";
    }

}
