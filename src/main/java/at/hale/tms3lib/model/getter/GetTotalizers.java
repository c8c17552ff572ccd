/*
 * Requests the totalizers as a Getter with key "tots" and no arguments, tagged GET_TOTALIZERS_TAG.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetTotalizers extends Getter {
    @Override
    protected String getReq() {
        return "tots";
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_TOTALIZERS_TAG;
    }

    @Override
    public String getName() {
        return "Get Totalizers";
    }
}
