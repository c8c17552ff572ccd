/*
 * Requests the device traits as a Getter that sends the request key "traits" under GET_TRAITS_TAG,
 * with no arguments.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetDeviceTraits extends Getter {
    @Override
    protected String getReq() {
        return "traits";
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_TRAITS_TAG;
    }

    @Override
    public String getName() {
        return "Get Device Traits";
    }
}
