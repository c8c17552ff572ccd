/*
 * Requests the device's current status as a Getter whose request key is "status", sent under
 * GET_STATUS_TAG.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetCurrentStatus extends Getter {

    public GetCurrentStatus() {
        super();
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_STATUS_TAG;
    }

    @Override
    protected String getReq() {
        // The Getter constructor stores this value in the req field.
        return "status";
    }

    @Override
    public String getName() {
        return "Get Current Status";
    }
}
