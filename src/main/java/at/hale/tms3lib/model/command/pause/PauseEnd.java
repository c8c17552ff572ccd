/*
 * Pause end command that adds only its name and leaves arg null.
 */
package at.hale.tms3lib.model.command.pause;

public class PauseEnd extends PauseCommand {

    @Override
    public String getName() {
        return "Pause end";
    }

}
