/*
 * Requests shift information under the key "shift", with the shift number held in arg.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetShiftInformation extends Getter {

    /**
     * Stays null until setShiftNr is called or the one-argument constructor is used.
     */
    Integer arg;

    public GetShiftInformation() {

    }

    public GetShiftInformation(Integer shiftNr) {
        // The Getter constructor runs first and sets req before the shift number is stored.
        super();
        this.setShiftNr(shiftNr);
    }

    public void setShiftNr(Integer shiftNr) {
        this.arg = shiftNr;
    }

    @Override
    protected String getReq() {
        return "shift";
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_SHIFT_INFO_TAG;
    }

    @Override
    public String getName() {
        return "Get Shift Information";
    }
}
