/*
 * Requests parameter values as a Getter with key "par", whose arg array lists the wanted parameter
 * numbers.
 */
package at.hale.tms3lib.model.getter;

import at.hale.tms3lib.model.MessageTag;

public class GetParameters extends Getter {
    /**
     * Starts out empty, so the no-argument constructor still yields an array.
     */
    int[] arg = new int[0];

    public GetParameters() {

    }

    public GetParameters(int[] parameters) {
        this.setParameters(parameters);
    }

    @Override
    protected String getReq() {
        return "par";
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_PARAMETERS_TAG;
    }

    @Override
    public String getName() {
        return "Get parameters";
    }

    public void setParameters(int[] parameters) {
        // Keeps the caller's array itself rather than a copy, so later edits to that array change
        // the request; null is also accepted.
        this.arg = parameters;
    }
}
