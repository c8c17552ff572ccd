/*
 * Base type for every message exchanged with the device, holding its tag, encoded body, extra
 * options and any error object from a reply. On the request side, getBody and MessageV3Builder
 * call buildBody, which serializes the subclass's own fields to JSON through the request Gson. On
 * the reply side, MessageV3Factory fills the fields through the response Gson and then sets the
 * response tag and body.
 */
package at.hale.tms3lib.model;

import android.os.Bundle;

import at.hale.tms3lib.model.error.ErrorMessage;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public abstract class MessageV3 {
    public static final String  COMMAND_DELAY   = "delayMs";

    protected MessageTag responseTag;

    protected byte[] body;

    protected Bundle extra;

    public abstract MessageTag getRequestTag();

    /**
     * Only JSON tags are rebuilt here; for a raw-byte tag the body stays whatever setBody stored.
     */
    protected void buildBody() {
        if (getRequestTag().isJson())
            body = getJson().getBytes();
    }

    public void setBody(byte[] bytes) {
        body = bytes;
    }

    /**
     * The request Gson skips fields declared in this class, so the output holds only subclass
     * fields; useNullGson picks whether null ones appear as JSON null.
     */
    private String getJson() {
        return GsonFactory.getRequestGson(useNullGson()).toJson(this);
    }

    protected void setResponseTag(MessageTag tag) {
        responseTag = tag;
    }

    public MessageTag getResponseTag() {
        return responseTag;
    }

    public boolean isValid() {
        return true;
    }

    public boolean useNullGson() {
        return true;
    }

    /**
     * Filled only when a reply is read, from its "error" key; request serialization leaves it out.
     */
    @SerializedName("error")
    JsonObject error;

    public boolean errorContains(String key) {
        if (error == null)
            return false;
        return error.has(key);
    }

    /**
     * Prefers the "desc" entry as text and falls back to the whole error object as JSON.
     */
    public String getErrorMessage() {
        if (error != null) {
            if (error.has("desc")) {
                return error.get("desc").getAsString();
            } else {
                return error.toString();
            }
        }
        return null;
    }

    public byte[] getBody() {
        buildBody();
        return body;
    }

    /**
     * Blocks the calling thread for the milliseconds stored under COMMAND_DELAY in extra; with no
     * extra or no such key it returns at once.
     */
    public void setup() throws InterruptedException {
        if (extra != null && extra.containsKey(COMMAND_DELAY)) {
            Thread.sleep(extra.getLong(COMMAND_DELAY));
        }
    }

    public Bundle getExtra() {
        return extra;
    }

    public boolean isError() {
        return error != null || this instanceof ErrorMessage;
    }

    public MessageTag getErrorTag() {
        return getResponseTag();
    }

    public boolean expectedResponse() {
        return true;
    }

    public abstract String getName();

    public static class Dummy extends MessageV3 {
        private final int value;

        public Dummy(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public MessageTag getRequestTag() {
            return null;
        }

        @Override
        public String getName() {
            return null;
        }
    }

}
