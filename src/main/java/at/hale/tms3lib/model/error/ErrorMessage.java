/*
 * Represents an error reply: its own request tag is always ERROR_TAG, while the numeric tag read
 * from the JSON key "tag" is turned into a MessageTag by getErrorTag.
 */
package at.hale.tms3lib.model.error;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

import com.google.gson.annotations.SerializedName;

public class ErrorMessage extends MessageV3 {
    public MessageTag requestTag;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("tag")
    Integer tag;

    public ErrorMessage(MessageTag requestTag) {
        this.setResponseTag(requestTag);
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.ERROR_TAG;
    }

    @Override
    public String getName() {
        return "Error message";
    }

    @Override
    public MessageTag getErrorTag() {
        // If the reply has no "tag" key, the field stays null, so null is returned instead of
        // attempting a conversion.
        if (tag == null) {
            return null;
        }

        return MessageTag.createFromInt(tag);
    }
}
