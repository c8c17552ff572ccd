/*
 * A Getter sent under GET_GENERAL_REQUEST whose request key is the empty string and which carries
 * no arguments.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetGeneralRequest extends Getter {

    public GetGeneralRequest() {

    }

    @Override
    protected String getReq() {
        return "";
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_GENERAL_REQUEST;
    }

    @Override
    public String getName() {
        return "GET_GENERAL_REQUEST";
    }
}
