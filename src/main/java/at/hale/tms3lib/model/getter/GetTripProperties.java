/*
 * Requests a trip's properties under the key "properties", with the trip number held in arg.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetTripProperties extends Getter {
    /**
     * Null after the no-argument constructor; it is set by the int constructor or by
     * setTripNumber.
     */
    Integer arg;

    public GetTripProperties() {

    }

    public GetTripProperties(int tripNumber) {
        this.arg = tripNumber;
    }

    @Override
    protected String getReq() {
        return "properties";
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_TRIP_PROPERTIES_TAG;
    }

    @Override
    public String getName() {
        return "Get Trip Properties";
    }

    public void setTripNumber(int tripNumber) {
        // Replaces any earlier number, so one instance can be reused for another trip.
        this.arg = tripNumber;
    }
}
