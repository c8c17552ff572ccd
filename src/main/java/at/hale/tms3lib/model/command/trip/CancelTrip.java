/*
 * Trip cancel command whose arg field is fixed at null.
 */
package at.hale.tms3lib.model.command.trip;

public class CancelTrip extends TripCommand {

    Object arg = null;

    @Override
    public String getName() {
        return "Cancel prepared TripV3";
    }

}
