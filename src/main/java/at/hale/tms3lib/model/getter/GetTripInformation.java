/*
 * Requests one trip's information under the key "trip", with the trip id held in arg.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetTripInformation extends Getter {
    /**
     * Stays null after the no-argument constructor until setTripId is called.
     */
    Integer arg;

    public GetTripInformation(Integer tripId) {
        super();
        this.arg = tripId;
    }

    public GetTripInformation() {

    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_TRIP_TAG;
    }

    @Override
    public String getName() {
        return "Get Trip";
    }

    @Override
    protected String getReq() {
        return "trip";
    }

    public void setTripId(int tripId) {
        // The int is boxed into the Integer field, so this setter can never set the id back to
        // null.
        this.arg = tripId;
    }
}
