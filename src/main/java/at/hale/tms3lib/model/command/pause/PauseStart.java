/*
 * Pause start command that can carry a passive flag.
 */
package at.hale.tms3lib.model.command.pause;

public class PauseStart extends PauseCommand {

    /**
     * Leaves arg null, so no passive flag is sent.
     */
    public PauseStart() {
    }

    public PauseStart(boolean passive) {
        arg = new Arguments(passive);
    }

    @Override
    public String getName() {
        return "Pause Start";
    }

}
