/*
 * Shift end command that adds only its name and leaves the inherited arg null.
 */
package at.hale.tms3lib.model.command.shift;

public class ShiftEnd extends ShiftCommand {

    @Override
    public String getName() {
        return "End shift";
    }
}
