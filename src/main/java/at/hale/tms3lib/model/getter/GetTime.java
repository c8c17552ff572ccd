/*
 * Requests the device date and time as a Getter with key "time" and no arguments, tagged
 * GET_TIME_TAG.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetTime extends Getter {
    @Override
    protected String getReq() {
        return "time";
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_TIME_TAG;
    }

    @Override
    public String getName() {
        return "Get Date and Time";
    }
}
