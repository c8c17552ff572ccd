/*
 * Identifies the get-time reply by its tag and display name; the parsed Time value stays in the
 * package-private time field.
 */
package at.hale.tms3lib.model.time;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

@SuppressWarnings("unused")
public class GetTimeResponse extends MessageV3 {
    Time time;

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_TIME_TAG;
    }

    @Override
    public String getName() {
        return "Get Time";
    }
}
