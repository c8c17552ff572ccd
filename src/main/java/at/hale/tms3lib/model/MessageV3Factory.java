/*
 * Turns a received frame into a MessageV3. getTag reads the first two bytes as the tag.
 * fromDataResponse strips the framing, picks JSON or raw-byte parsing from the tag, and stamps the
 * result with its tag and stripped body.
 */
package at.hale.tms3lib.model;

import at.hale.tms3lib.model.status.StatusV3;

import com.google.gson.JsonSyntaxException;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageV3Factory {

    public static MessageTag getTag(byte[] body) {
        return MessageTag.createFromBytes(new byte[]{body[0], body[1]});
    }

    /**
     * Returns null when the tag is null, the tag has no message class, or parsing yields no
     * object; the body stored on the message is the stripped payload, not the whole frame.
     */
    public static MessageV3 fromDataResponse(byte[] dataBody, MessageTag responseTag) throws JsonSyntaxException {
        if (responseTag == null) return null;
        if (responseTag.messageV3Class == null) return null;
        if (responseTag == MessageTag.GET_TRAITS_TAG) {
            TmsLog.d("", "fromDataResponse MessageTag.GET_TRAITS_TAG");
        }
        dataBody = trimMessageV3Body(dataBody);

        MessageV3 message = null;
        if (responseTag.isJson()) {
            String json = getMessageV3JsonBody(dataBody);
            message = fromJson(json, responseTag.messageV3Class);
        } else {
            message = fromBytes(dataBody, responseTag.messageV3Class);
        }
        if (message != null) {
            message.setResponseTag(responseTag);
            message.setBody(dataBody);
        }
        return message;
    }

    /**
     * Gson builds the instance from an empty JSON object, so no field is read from the bytes; the
     * raw payload is only attached as the body.
     */
    private static MessageV3 fromBytes(byte[] body, Class<? extends MessageV3> responseType) {
        MessageV3 messageV3 = GsonFactory.getResponseGson().fromJson("{}", responseType);
        messageV3.setBody(body);
        return messageV3;
    }

    public static MessageV3 fromJson(String json, Class<? extends MessageV3> responseType) throws JsonSyntaxException {
        if (responseType == StatusV3.class) {
            return StatusV3.fromJson(json, responseType);
        }
        return GsonFactory.getResponseGson().fromJson(json, responseType);
    }

    /**
     * Text that parses as a JSON object is returned unchanged; text that does not is logged and
     * replaced by an empty string.
     */
    public static String getMessageV3JsonBody(byte[] bytes) {
        try {
            String json = new String(bytes);
            new JSONObject(json);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        } catch (ArrayIndexOutOfBoundsException e) {
            return new String(bytes);
        }
    }

    /**
     * Drops the two tag bytes and two length bytes in front and the two checksum bytes at the end;
     * a 16-byte frame yields bytes 4 to 13, its 10-byte payload.
     */
    public static byte[] trimMessageV3Body(byte[] bytes) throws ArrayIndexOutOfBoundsException {
        return Arrays.copyOfRange(bytes, 4, bytes.length - 2);
    }
}
